/*
 * Runnable that holds back a rewarded-video show until SDK startup ends or five seconds pass. It
 * then clears the singleton's pending delayed-show task and dispatches the show with the captured
 * context. Any throwable is reported and logged rather than propagated.
 */
package com.purplebrain.adbuddiz.sdk.c;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.i.ErrorLogger;
import com.purplebrain.adbuddiz.sdk.i.Logger;

final class RewardedVideo$2
  implements Runnable
{
  final RewardedVideo rewardedVideo;
  final Context context;

  RewardedVideo$2(RewardedVideo rewardedVideo, Context context)
  {
    this.rewardedVideo = rewardedVideo;
    this.context = context;
  }
  
  @Override
  public final void run()
  {
    try
    {
      long startTime = System.currentTimeMillis();
      RewardedVideo.getInstance().onShowDelayed();
      Logger.log("show() called right after fetch(), waiting for SDK startup.");
      // Wait up to 5 seconds for the SDK to finish starting
      while ((System.currentTimeMillis() - startTime < 5000L) && (RewardedVideo.isStarting(RewardedVideo.getState(this.context))))
      {
        try
        {
          // Polls every 100 ms. An interrupt is swallowed, so the loop keeps waiting until the
          // 5000 ms limit or the end of startup.
          Thread.sleep(100L);
        }
        catch (InterruptedException e) {}
      }
      // Cleared before dispatching so the singleton no longer holds a pending delayed-show task.
      RewardedVideo.getInstance().delayedShowTask = null;
      // Runs whether startup finished or the wait timed out.
      this.rewardedVideo.dispatchShow(this.context);
    }
    catch (Throwable throwable)
    {
      ErrorLogger.report("AdBuddiz.RewardedVideo._dispatchShowDelayed", null, throwable);
      Logger.log("AdBuddiz.RewardedVideo._dispatchShowDelayed() Exception: ", throwable);
    }
  }
}
