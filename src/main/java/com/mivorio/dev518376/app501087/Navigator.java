/*
 * Starts an activity from the given activity, passing the intent through unchanged.
 */
package com.mivorio.dev518376.app501087;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    private Navigator() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
