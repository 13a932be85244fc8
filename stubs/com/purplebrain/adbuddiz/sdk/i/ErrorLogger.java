// Stand-in for the AdBuddiz SDK's error reporter: reports go to android.util.Log, not to a server.
package com.purplebrain.adbuddiz.sdk.i;

import android.util.Log;

public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void report(String where, String details, Throwable throwable) {
        Log.e("AdBuddiz", "Error in " + where + (details == null ? "" : ": " + details), throwable);
    }
}
