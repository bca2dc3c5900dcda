/*
 * Ad banner entry point whose method does nothing with its arguments.
 */
package com.mivorio.dev518376.app501087;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network: it loads no ad and leaves the ad layout empty.
 */
public final class AdHelper {
    private AdHelper() {
    }

    public static void loadBannerAd(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
    }
}
