/*
 * Static helpers for wallpaper and link handling: a device check through WallpaperManager, plus
 * intents that view a URL, open one of this app's screens from a link, and handle sms links.
 */
package com.mivorio.dev518376.app501087;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Whether the wallpaper can be set, and the intents that hand links to other screens and apps.
 */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /**
     * True where the device, or a policy on it, lets no app set the wallpaper.
     */
    public static boolean isDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // The version test comes first, so the two WallpaperManager queries, added in API 24, are
        // skipped on older devices; there the result is always false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !(manager.isWallpaperSupported() && manager.isSetWallpaperAllowed());
    }

    /**
     * Opens the URL in whichever app views it; ActivityNotFoundException when none does.
     */
    public static void openDownloadFallback(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the screen of this app that an app link names: its host is the activity's class
     * name, its path (if any) the page to show there. False when the app has no such screen.
     */
    public static boolean tryOpenUri(Activity activity, Uri uri) {
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + uri.getHost());
        String path = uri.getPath();
        if (path != null && !path.isEmpty()) {
            intent.putExtra("com.mivorio.dev518376.app501087.NAVIGATION_PAGE", path);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The intent for an sms or smsto link: smsto writes to the number, sms views it.
     */
    public static Intent createIntent(Uri uri, String scheme) {
        // The scheme is passed in rather than read from the uri, so the caller decides which
        // action is used.
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }
}
