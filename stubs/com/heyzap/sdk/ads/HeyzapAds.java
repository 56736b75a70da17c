// Stand-in for the ad SDK's entry point, with no network: its one network, "offline", initializes on the main looper after start.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class HeyzapAds {
    public static String framework;
    static String publisherId;
    private static boolean initialized;
    private static NetworkCallbackListener networkCallbackListener;

    public interface OnStatusListener {
        void onShow(String tag);
        void onClick(String tag);
        void onHide(String tag);
        void onFailedToShow(String tag);
        void onAvailable(String tag);
        void onFailedToFetch(String tag);
        void onAudioStarted();
        void onAudioFinished();
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);
        void onIncomplete(String tag);
    }

    public interface BannerListener {
        void onAdError(BannerAdView bannerAdView, BannerError error);
        void onAdLoaded(BannerAdView bannerAdView);
        void onAdClicked(BannerAdView bannerAdView);
    }

    public interface NetworkCallbackListener {
        void onNetworkCallback(String status, String tag);
    }

    public static class BannerError {}

    public static void start(String publisherId, Activity activity, int startFlags) {
        HeyzapAds.publisherId = publisherId;
        Log.i("HeyzapAds", "start " + publisherId + " in " + framework);
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            networkCallbackListener.onNetworkCallback("initialized", "offline");
        });
    }

    public static void slowClose(boolean slowClose) {}

    public static boolean onBackPressed() {
        return FullScreenAd.closeShowing();
    }

    public static boolean isNetworkInitialized(String network) {
        return initialized && "offline".equals(network);
    }

    public static void setNetworkCallbackListener(NetworkCallbackListener listener) {
        networkCallbackListener = listener;
    }

    public static void startTestActivity(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("offline")
                .setMessage(initialized ? "initialized" : "not initialized").show();
    }
}
