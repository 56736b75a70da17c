/*
 * Tests UnityHelper's static API on a Robolectric activity and checks the messages it sends to
 * Unity, which are read back from the log tag "Unity". The @Before method gives every test a fresh
 * activity and runs UnityHelper.start on it. Tests call the helper and idle the main looper to run
 * posted or delayed work. They then compare the "state,tag" payloads each Unity object received,
 * in order.
 */
package com.heyzap.sdk.extensions.unity3d;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heyzap.sdk.ads.HeyzapAds;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityHelperTest {
    /**
     * The activity's android.R.id.content frame, where shown ads and banners are added as
     * children.
     */
    private ViewGroup content;

    @Before
    public void start() {
        // setup() drives the activity through create, start and resume so it can host added views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        // Published through UnityPlayer before start; the banner test later sets it to null to get
        // an error.
        UnityPlayer.currentActivity = activity;
        UnityHelper.start("publisher", 0);
        // Runs tasks already due, such as the network callback that
        // startReportsTheInitializedNetwork expects.
        idle(0);
    }

    /**
     * Advances the main looper's clock by the given seconds and runs each task due by then; 0 runs
     * only tasks already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Keeps send order and strips the "object.method: " prefix, so "HZVideoAd.setDisplayState:
     * show,v1" yields "show,v1".
     */
    private static List<String> sent(String unityObject, String method) {
        String prefix = unityObject + "." + method + ": ";
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(prefix)).map(msg -> msg.substring(prefix.length()))
                .collect(Collectors.toList());
    }

    /**
     * Views are appended to content, so the last child is the view added most recently.
     */
    private View lastShown() {
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void startReportsTheInitializedNetwork() {
        assertEquals(asList("initialized,offline"), sent("HeyzapAds", "setNetworkCallbackMessage"));
        assertEquals("unity3d", HeyzapAds.framework);
        assertTrue(UnityHelper.isNetworkInitialized("offline"));
        assertFalse(UnityHelper.isNetworkInitialized("other"));
    }

    @Test
    public void interstitialIsFetchedShownClickedAndClosedOnce() {
        UnityHelper.fetchInterstitial("i1");
        assertTrue(UnityHelper.isInterstitialAvailable("i1"));
        UnityHelper.showInterstitial("i1");
        lastShown().performClick();
        // The first back press closes the showing interstitial and reports true; the next finds
        // nothing showing.
        assertTrue(UnityHelper.onBackPressed());
        assertFalse(UnityHelper.onBackPressed());
        // A show consumes availability, so the second show below yields "failed,i1" and no new
        // view.
        assertFalse(UnityHelper.isInterstitialAvailable("i1"));
        UnityHelper.showInterstitial("i1");
        assertEquals(asList("available,i1", "show,i1", "click,i1",
                "hide,i1", "failed,i1"), sent("HZInterstitialAd", "setDisplayState"));
    }

    @Test
    public void videoPlayedToItsEndSendsAudioEventsWithEmptyTags() {
        UnityHelper.fetchVideo("v1");
        UnityHelper.showVideo("v1");
        // Ten seconds passes the playback timer, so the ad closes by itself. The audio events
        // carry an empty tag.
        idle(10);
        assertEquals(asList("available,v1", "show,v1", "audio_starting,",
                "audio_finished,", "hide,v1"), sent("HZVideoAd", "setDisplayState"));
    }

    @Test
    public void incentivizedResultFollowsHowTheAdClosed() {
        UnityHelper.setIncentivizedUserIdentifier("player1");
        UnityHelper.fetchIncentivized("watched");
        UnityHelper.showIncentivized("watched");
        idle(10);
        UnityHelper.fetchIncentivized("skipped");
        UnityHelper.showIncentivized("skipped");
        // Closing by back press before the timer gives the incomplete result for "skipped".
        UnityHelper.onBackPressed();
        // A restart with an empty publisher id makes the next fetch report fetch_failed.
        UnityHelper.start("", 0);
        UnityHelper.fetchIncentivized("unpublished");
        List<String> sent = sent("HZIncentivizedAd", "setDisplayState");
        assertTrue(sent.contains("incentivized_result_complete,watched"));
        assertTrue(sent.contains("incentivized_result_incomplete,skipped"));
        assertEquals("fetch_failed,unpublished", sent.get(sent.size() - 1));
    }

    @Test
    public void bannerReportsTheLastShownTagAtTheAskedPosition() {
        // A null tag is reported as "default".
        UnityHelper.showBanner(null, "TOP");
        // The load callback is posted, so idling delivers "loaded,default".
        idle(0);
        View top = lastShown();
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) top.getLayoutParams()).gravity);
        top.performClick();
        UnityHelper.hideBanner();
        // Hiding only makes the banner GONE; it stays attached until replaced or destroyed.
        assertEquals(View.GONE, top.getVisibility());
        // A null position gives BOTTOM gravity, and the new banner replaces the top one, detaching
        // it.
        UnityHelper.showBanner("x", null);
        View bottom = lastShown();
        assertNull(top.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bottom.getLayoutParams()).gravity);
        UnityHelper.destroyBanner();
        assertNull(bottom.getParent());
        // With no current activity, showing a banner reports "error,x" once the looper idles.
        UnityPlayer.currentActivity = null;
        UnityHelper.showBanner("x", "top");
        idle(0);
        // destroyBanner and hideBanner add no messages here.
        assertEquals(asList("loaded,default", "click,default",
                "loaded,x", "error,x"), sent("HZBannerAd", "setDisplayState"));
    }

    @Test
    public void showNetworkActivityOpensTheNetworkDialog() {
        UnityHelper.showNetworkActivity();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
