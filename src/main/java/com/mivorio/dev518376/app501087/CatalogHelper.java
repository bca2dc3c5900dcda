/*
 * Finds a screen's index in a string-array resource of activity class names.
 */
package com.mivorio.dev518376.app501087;

import android.content.Context;

import java.util.Arrays;

public final class CatalogHelper {
    private CatalogHelper() {
    }

    /**
     * The place of the context's screen in the app's catalog of screens
     * (R.array.activity_000_classes), or -1 when it is not listed.
     */
    public static int getCatalogId(Context context) {
        String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
        // Matches the exact runtime class name, so a subclass of a listed screen gives -1.
        return Arrays.asList(classes).indexOf(context.getClass().getName());
    }
}
