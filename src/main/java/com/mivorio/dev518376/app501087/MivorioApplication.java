/*
 * Keeps the running Application in a static field from onCreate on; getInstance returns null
 * before that point.
 */
package com.mivorio.dev518376.app501087;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
