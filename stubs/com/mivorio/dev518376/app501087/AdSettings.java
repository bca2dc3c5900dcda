/*
 * Offers the single placement CONTENT.
 */
package com.mivorio.dev518376.app501087;

/**
 * Stand-in for the ad network's settings: where on a screen an ad goes.
 */
public final class AdSettings {
    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}
