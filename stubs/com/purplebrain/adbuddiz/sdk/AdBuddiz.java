// Stand-in for the AdBuddiz ad SDK, which is not rebuilt here: it keeps the publisher key and
// logs each call, and shows no ad.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

public final class AdBuddiz {

    private static final String TAG = "AdBuddiz";
    private static String publisherKey;

    private AdBuddiz() {
    }

    public static void setPublisherKey(String key) {
        publisherKey = key;
        Log.i(TAG, "setPublisherKey(" + key + ")");
    }

    public static void cacheAds(Activity activity) {
        Log.i(TAG, "cacheAds() with key " + publisherKey + ": no ads are fetched");
    }

    public static void showAd(Activity activity) {
        Log.i(TAG, "showAd(): no ad is shown");
    }
}
