/*
 * Looks up the theme resource id that the manifest declares for a context.
 */
package com.mivorio.dev518376.app501087;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ThemeHelper {
    private ThemeHelper() {
    }

    /**
     * The theme in force: the activity's own from the manifest, else the application's.
     */
    public static int resolveThemeId(Context context) {
        if (context instanceof Activity) {
            try {
                // getThemeResource already falls back to the application theme when the activity
                // declares none. Non-activity contexts go straight to the application's theme,
                // which is 0 when none is declared.
                return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // Not in the manifest: the application's theme applies.
            }
        }
        return context.getApplicationInfo().theme;
    }
}
