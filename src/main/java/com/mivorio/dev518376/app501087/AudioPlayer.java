/*
 * Holds only the PlaybackState enum; the private constructor keeps the outer class from being
 * instantiated.
 */
package com.mivorio.dev518376.app501087;

public final class AudioPlayer {
    private AudioPlayer() {
    }

    public enum PlaybackState {
        Paused
    }
}
