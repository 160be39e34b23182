package com.facebook;

import android.content.Context;

/** Stand-in for Facebook's FacebookSdk: only remembers the app's context, which the Application gives it. */
public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Null before sdkInitialize in this stub; the SDK throws instead.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
