/*
 * Checks for, and launches, alternatives to setting the wallpaper directly. The Set as chooser is
 * gated on API level, and the system wallpaper picker on whether its intent resolves.
 */
package com.mivorio.dev518376.app501087;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The ways a photo can become the wallpaper besides WallpaperManager.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Whether the "Set as" chooser (ACTION_ATTACH_DATA) can take the photo: from API 9 on.
     */
    public static boolean isSetAsSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Whether an app offers the wallpaper picker that runFallbackHandler opens.
     */
    public static boolean hasFallbackHandler() {
        // Needs MivorioApplication.onCreate to have run first. resolveActivity returns null when
        // no installed app handles ACTION_SET_WALLPAPER.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void runFallbackHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
