/*
 * Checks the delayed-show Runnable RewardedVideo$2 against the shared RewardedVideo singleton and
 * its static state field. The first test sets the state to STARTING, lets a second thread switch
 * it to STARTED after 400 ms, and runs the Runnable on the test thread, which must block until
 * then, clear delayedShowTask and log the dispatch. The second builds the Runnable with a null
 * RewardedVideo, so run() fails inside, and checks that the failure ends up as the last two log
 * entries instead of being thrown.
 */
package com.purplebrain.adbuddiz.sdk.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoDelayedShowTest {

    @Test
    public void waitsWhileTheSdkStartsThenClearsTheTaskAndDispatchesTheShow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RewardedVideo video = RewardedVideo.getInstance();
        Runnable show = new RewardedVideo$2(video, context);
        // The Runnable itself is registered as the pending task, so clearing it afterwards can be
        // seen.
        video.delayedShowTask = show;
        RewardedVideo.state = RewardedVideo.STARTING;
        Thread startup = new Thread(() -> {
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
            }
            RewardedVideo.state = RewardedVideo.STARTED;
        });
        // The clock starts before the thread, so the whole 400 ms sleep counts toward the measured
        // wait.
        long start = System.currentTimeMillis();
        startup.start();
        // Runs on the test thread and returns only once it sees STARTED, so its duration shows the
        // wait.
        show.run();
        long waited = System.currentTimeMillis() - start;
        startup.join();

        // At least 400 ms proves it waited for the switch; under 5000 ms proves it stopped waiting
        // soon after.
        assertTrue(waited >= 400 && waited < 5000);
        assertNull(video.delayedShowTask);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertTrue(logs.get(logs.size() - 1).msg.contains("dispatchShow"));
    }

    @Test
    public void aFailureIsReportedAndLoggedAndDoesNotEscape() {
        new RewardedVideo$2(null, RuntimeEnvironment.getApplication()).run();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // The error report is written before the log line, so it is second to last.
        ShadowLog.LogItem report = logs.get(logs.size() - 2);
        ShadowLog.LogItem log = logs.get(logs.size() - 1);
        assertEquals(Log.ERROR, report.type);
        assertTrue(report.throwable instanceof NullPointerException);
        assertTrue(log.msg.startsWith("AdBuddiz.RewardedVideo._dispatchShowDelayed() Exception"));
        assertTrue(log.throwable == report.throwable);
    }
}
