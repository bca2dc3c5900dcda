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
     * Whether an app offers the system's wallpaper picker to fall back on.
     */
    public static boolean hasFallbackHandler() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void runFallbackHandler(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
