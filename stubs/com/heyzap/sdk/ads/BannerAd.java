// Stand-in for the ad SDK's banners: one BannerAdView on the activity; load results arrive on the main looper.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerAd {
    private static HeyzapAds.BannerListener listener;
    private static BannerAdView view;

    public static void setBannerListener(HeyzapAds.BannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void display(Activity activity, int gravity, String tag) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (activity == null) {
            handler.post(() -> listener.onAdError(null, new HeyzapAds.BannerError()));
            return;
        }
        destroy();
        BannerAdView shown = view = new BannerAdView(activity);
        shown.setOnClickListener(v -> listener.onAdClicked(shown));
        activity.addContentView(shown, new FrameLayout.LayoutParams(-1, 150, gravity));
        handler.post(() -> listener.onAdLoaded(shown));
    }

    public static void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void destroy() {
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
    }
}
