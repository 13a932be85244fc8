// Stand-in for the AdBuddiz SDK's rewarded video, with only the members that RewardedVideo$2
// uses: it holds the SDK's start state and shows no video.
package com.purplebrain.adbuddiz.sdk.c;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.i.Logger;

public final class RewardedVideo {

    static final int STARTING = 0;
    static final int STARTED = 1;

    private static final RewardedVideo INSTANCE = new RewardedVideo();

    /** The SDK's start state, STARTING or STARTED. */
    static volatile int state = STARTED;

    /** The show that waits for the SDK to start, if any. */
    Runnable delayedShowTask;

    public static RewardedVideo getInstance() {
        return INSTANCE;
    }

    static int getState(Context context) {
        return state;
    }

    static boolean isStarting(int state) {
        return state == STARTING;
    }

    void onShowDelayed() {
        Logger.log("RewardedVideo: show delayed until the SDK has started");
    }

    void dispatchShow(Context context) {
        Logger.log("RewardedVideo: dispatchShow(), no video is shown");
    }
}
