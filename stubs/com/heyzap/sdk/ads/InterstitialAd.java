// Stand-in for the ad SDK's interstitial ads: see FullScreenAd.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {
    private static final FullScreenAd ad = new FullScreenAd(false);

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        ad.listener = listener;
    }

    public static void fetch(String tag) {
        ad.fetch(tag);
    }

    public static boolean isAvailable(String tag) {
        return ad.isAvailable(tag);
    }

    public static void display(Activity activity, String tag) {
        ad.display(activity, tag);
    }
}
