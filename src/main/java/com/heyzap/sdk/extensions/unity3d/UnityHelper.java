/*
 * Bridges a Unity game to the Heyzap ads SDK on Android: static methods called from Unity pass
 * start, fetch, show and availability requests to the SDK, using Unity's current activity wherever
 * one is needed. SDK events come back through listener objects that format them as "status,tag"
 * strings and send them to named Unity objects with UnityPlayer.UnitySendMessage. start registers
 * those listeners, so events reach Unity only after it has run. The last shown banner tag is kept
 * in a static field because banner callbacks receive a view rather than a tag.
 */
package com.heyzap.sdk.extensions.unity3d;

import android.view.Gravity;

import com.heyzap.internal.Constants;
import com.heyzap.internal.Logger;
import com.heyzap.sdk.ads.BannerAd;
import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.VideoAd;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class UnityHelper {
    private static final String FRAMEWORK_NAME = "unity3d";
    private static final String BANNER_POSITION_TOP = "top";
    private static final String BANNER_POSITION_BOTTOM = "bottom";
    /**
     * The CALLBACK_* strings form the status half of each "status,tag" message, so renaming one
     * changes the text the Unity handler receives.
     */
    private static final String CALLBACK_SHOW = "show";
    private static final String CALLBACK_AVAILABLE = "available";
    private static final String CALLBACK_CLICK = "click";
    private static final String CALLBACK_HIDE = "hide";
    private static final String CALLBACK_FAILED = "failed";
    private static final String CALLBACK_FETCH_FAILED = "fetch_failed";
    private static final String CALLBACK_AUDIO_STARTING = "audio_starting";
    private static final String CALLBACK_AUDIO_FINISHED = "audio_finished";
    private static final String CALLBACK_INCENTIVIZED_COMPLETE = "incentivized_result_complete";
    private static final String CALLBACK_INCENTIVIZED_INCOMPLETE = "incentivized_result_incomplete";
    private static final String CALLBACK_LOADED = "loaded";
    private static final String CALLBACK_ERROR = "error";

    /**
     * Each LOCAL_*_KLASS value is the target object name given to UnitySendMessage, one per ad
     * type.
     */
    private static final String LOCAL_VIDEO_KLASS = "HZVideoAd";
    private static final String LOCAL_INCENTIVIZED_KLASS = "HZIncentivizedAd";
    private static final String LOCAL_INTERSTITIAL_KLASS = "HZInterstitialAd";
    private static final String LOCAL_BANNER_KLASS = "HZBannerAd";
    private static final String LOCAL_HEYZAP_KLASS = "HeyzapAds";
    //The function on the Unity side that serves as the message handler
    private static final String LOCAL_CALLBACK_METHOD = "setDisplayState";

    /**
     * Only the network callback listener uses this handler name; all ad-type listeners use
     * LOCAL_CALLBACK_METHOD.
     */
    private static final String LOCAL_NETWORK_CALLBACK_METHOD = "setNetworkCallbackMessage";

    /**
     * The private constructor means the class is used only through its static members.
     */
    private UnityHelper() {}

    /**
     * Set by showBanner and cleared by destroyBanner, but hideBanner leaves it alone. Banner
     * callbacks read it, so after destroyBanner they send an empty tag, because sendMessage maps
     * null to "".
     */
    private static String bannerAdTag = null;

    public static void start(String publisherId, int startFlags) {
        // The framework name is assigned before HeyzapAds.start, so the value is already in place
        // when the SDK starts.
        HeyzapAds.framework = FRAMEWORK_NAME;
        HeyzapAds.start(publisherId, UnityPlayer.currentActivity, startFlags);

        HeyzapAds.slowClose(true);

        // Each ad type gets its own listener so its events go to its own Unity object.
        // Incentivized ads get two separate listeners, one for status events and one for incentive
        // results, and both target HZIncentivizedAd.
        InterstitialAd.setOnStatusListener(new UnityOnStatusListener(LOCAL_INTERSTITIAL_KLASS, LOCAL_CALLBACK_METHOD));
        VideoAd.setOnStatusListener(new UnityOnStatusListener(LOCAL_VIDEO_KLASS, LOCAL_CALLBACK_METHOD));
        IncentivizedAd.setOnStatusListener(new UnityOnStatusListener(LOCAL_INCENTIVIZED_KLASS, LOCAL_CALLBACK_METHOD));
        IncentivizedAd.setOnIncentiveResultListener(new UnityOnStatusListener(LOCAL_INCENTIVIZED_KLASS, LOCAL_CALLBACK_METHOD));
        BannerAd.setBannerListener(new UnityOnStatusListener(LOCAL_BANNER_KLASS, LOCAL_CALLBACK_METHOD));

        // Network events go to the HeyzapAds object through a separate listener class and handler
        // method.
        HeyzapAds.setNetworkCallbackListener(new UnityNetworkCallbackListener(LOCAL_HEYZAP_KLASS, LOCAL_NETWORK_CALLBACK_METHOD));
    }

    /**
     * These one-line wrappers pass straight to the SDK, and the display calls supply
     * UnityPlayer.currentActivity.
     */
    public static boolean onBackPressed() { return HeyzapAds.onBackPressed(); }
    public static boolean isNetworkInitialized(String network) { return HeyzapAds.isNetworkInitialized(network); }
    public static void showInterstitial(String tag) { InterstitialAd.display(UnityPlayer.currentActivity, tag); }
    public static boolean isInterstitialAvailable(String tag) { return InterstitialAd.isAvailable(tag); }
    public static void fetchInterstitial(String tag) { InterstitialAd.fetch(tag); }
    public static void showIncentivized(String tag) { IncentivizedAd.display(UnityPlayer.currentActivity, tag); }
    public static boolean isIncentivizedAvailable(String tag) { return IncentivizedAd.isAvailable(tag); }
    public static void fetchIncentivized(String tag) { IncentivizedAd.fetch(tag); }
    public static void setIncentivizedUserIdentifier(String identifierID) { IncentivizedAd.setUserIdentifier(identifierID); }
    public static void showVideo(String tag) { VideoAd.display(UnityPlayer.currentActivity, tag); }
    public static boolean isVideoAvailable(String tag) { return VideoAd.isAvailable(tag); }
    public static void fetchVideo(String tag) { VideoAd.fetch(tag); }
    public static void showNetworkActivity() { HeyzapAds.startTestActivity(UnityPlayer.currentActivity); }
    /**
     * A null tag becomes Constants.DEFAULT_TAG. The position is lower-cased with Locale.US, so
     * "TOP" or "Top" picks Gravity.TOP, while null, "bottom" or any other text falls back to
     * Gravity.BOTTOM.
     */
    public static void showBanner(String tag, String position) {
        if(tag == null) {
            tag = Constants.DEFAULT_TAG;
        }
        int positionFlag = Gravity.BOTTOM;
        if (position != null && position.toLowerCase(Locale.US).equals(BANNER_POSITION_TOP)) {
            positionFlag = Gravity.TOP;
        }

        BannerAd.display(UnityPlayer.currentActivity, positionFlag, tag);
        bannerAdTag = tag;
    }

    public static void hideBanner() {
        // The stored tag is kept, so banner callbacks after a hide still report it.
        BannerAd.hide();
    }

    public static void destroyBanner() {
        BannerAd.destroy();
        bannerAdTag = null;
    }

    /**
     * Sends "status,tag" to the HeyzapAds Unity object. Unlike sendMessage below, it does not
     * replace a null tag, so String.format yields text such as "status,null".
     */
    public static class UnityNetworkCallbackListener implements HeyzapAds.NetworkCallbackListener {

        private String klassName = null;
        private String methodName = null;

        public UnityNetworkCallbackListener(String klassName, String methodName) {
            this.klassName = klassName;
            this.methodName = methodName;
        }

        @Override
        public void onNetworkCallback(String status, String tag) {
            String message = String.format("%s,%s", status, tag);
            Logger.format("(UNITY) Sending network callback message to %s: %s", klassName, message);
            UnityPlayer.UnitySendMessage(klassName, methodName, message);
        }
    }

    /**
     * One class implements the status, incentive-result and banner listener interfaces, so a
     * single type serves every ad kind. Which of its methods fire depends on where an instance was
     * registered in start.
     */
    public static class UnityOnStatusListener implements HeyzapAds.OnStatusListener, HeyzapAds.OnIncentiveResultListener, HeyzapAds.BannerListener {
        private String klassName = null;
        private String methodName = null;

        public UnityOnStatusListener(String klassName, String methodName) {
            this.klassName = klassName;
            this.methodName = methodName;
        }

        /**
         * A null tag becomes "", so onShow(null) sends "show," and onShow("level1") sends
         * "show,level1".
         */
        private void sendMessage(String status, String tag) {
            if(tag == null) {
                tag = "";
            }

            String message = String.format("%s,%s", status, tag);
            Logger.format("(UNITY) Sending message to %s: %s",  klassName, message);
            UnityPlayer.UnitySendMessage(klassName, methodName, message);
        }

        @Override
        public void onShow(String tag) {
            sendMessage(CALLBACK_SHOW, tag);
        }

        @Override
        public void onClick(String tag) {
            sendMessage(CALLBACK_CLICK, tag);
        }

        @Override
        public void onHide(String tag) {
            sendMessage(CALLBACK_HIDE, tag);
        }

        @Override
        public void onFailedToShow(String tag) {
            sendMessage(CALLBACK_FAILED, tag);
        }

        @Override
        public void onAvailable(String tag) {
            sendMessage(CALLBACK_AVAILABLE, tag);
        }

        @Override
        public void onFailedToFetch(String tag) {
            sendMessage(CALLBACK_FETCH_FAILED, tag);
        }

        /**
         * Audio events carry no tag, so the message ends with an empty field, as in
         * "audio_starting,".
         */
        @Override
        public void onAudioStarted() {
            sendMessage(CALLBACK_AUDIO_STARTING, "");
        }

        @Override
        public void onAudioFinished() {
            sendMessage(CALLBACK_AUDIO_FINISHED, "");
        }

        /**
         * These two fire only on the instance registered as the incentive result listener.
         */
        @Override
        public void onComplete(String tag) {
            sendMessage(CALLBACK_INCENTIVIZED_COMPLETE, tag);
        }

        @Override
        public void onIncomplete(String tag) {
            sendMessage(CALLBACK_INCENTIVIZED_INCOMPLETE, tag);
        }

        /**
         * The banner callbacks ignore the view and the error details and take the tag from
         * bannerAdTag. The error kind is not forwarded; only "error" is sent.
         */
        @Override
        public void onAdError(BannerAdView bannerAdView, HeyzapAds.BannerError error) {
            sendMessage(CALLBACK_ERROR, bannerAdTag);
        }

        @Override
        public void onAdLoaded(BannerAdView bannerAdView) {
            sendMessage(CALLBACK_LOADED, bannerAdTag);
        }

        /**
         * This sends the same "click" status as onClick, and Unity tells the two apart only
         * because banner messages go to HZBannerAd.
         */
        @Override
        public void onAdClicked(BannerAdView bannerAdView) {
            sendMessage(CALLBACK_CLICK, bannerAdTag);
        }
    }
}
