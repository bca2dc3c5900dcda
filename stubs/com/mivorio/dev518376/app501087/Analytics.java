/*
 * Both overloads only write the event to Logcat under the tag "Analytics".
 */
package com.mivorio.dev518376.app501087;

import android.util.Log;

/**
 * Stand-in for the analytics service: it logs each event and sends nothing.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(String category, String action) {
        Log.i("Analytics", category + ": " + action);
    }

    public static void logEvent(String category, String action, String label) {
        Log.i("Analytics", category + ": " + action + " (" + label + ")");
    }
}
