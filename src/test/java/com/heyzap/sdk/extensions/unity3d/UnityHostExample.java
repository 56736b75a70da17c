// Unity's part as the host, and no more: start UnityHelper on an activity, show one video to its end and one banner.
package com.heyzap.sdk.extensions.unity3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        // Prints the logs, including each message sent to Unity, to standard output.
        ShadowLog.stream = System.out;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityHelper.start("example-publisher", 0);
        // Runs the posted network initialization.
        looper.idle();
        UnityHelper.fetchVideo("level1");
        UnityHelper.showVideo("level1");
        // Passes the 5-second play so the video closes as watched.
        looper.idleFor(Duration.ofSeconds(10));
        UnityHelper.showBanner("menu", "top");
        // The banner load result is posted, so it arrives only here.
        looper.idle();
    }
}
