// Stand-in for the AdBuddiz SDK's logger: writes to android.util.Log.
package com.purplebrain.adbuddiz.sdk.i;

import android.util.Log;

public final class Logger {

    private static final String TAG = "AdBuddiz";

    private Logger() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(String message, Throwable throwable) {
        Log.i(TAG, message, throwable);
    }
}
