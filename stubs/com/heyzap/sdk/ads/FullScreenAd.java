// Part of the ad SDK stand-in: what InterstitialAd, VideoAd and IncentivizedAd share; a shown ad is a solid view that plays for a few seconds.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

class FullScreenAd {
    private static FullScreenAd showing;
    private final Set<String> available = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable watched = () -> close(true);
    private final boolean audio;
    private String shownTag;
    private View view;
    HeyzapAds.OnStatusListener listener;
    HeyzapAds.OnIncentiveResultListener incentiveResultListener;
    String userIdentifier;

    FullScreenAd(boolean audio) {
        this.audio = audio;
    }

    void fetch(String tag) {
        if (HeyzapAds.publisherId == null || HeyzapAds.publisherId.isEmpty()) {
            listener.onFailedToFetch(tag);
            return;
        }
        available.add(tag);
        listener.onAvailable(tag);
    }

    boolean isAvailable(String tag) {
        return available.contains(tag);
    }

    void display(Activity activity, String tag) {
        if (showing != null || !available.remove(tag)) {
            listener.onFailedToShow(tag);
            return;
        }
        showing = this;
        shownTag = tag;
        view = new View(activity);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> listener.onClick(tag));
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onShow(tag);
        if (audio) {
            listener.onAudioStarted();
        }
        handler.postDelayed(watched, 5000);
    }

    static boolean closeShowing() {
        if (showing == null) {
            return false;
        }
        showing.close(false);
        return true;
    }

    private void close(boolean completed) {
        handler.removeCallbacks(watched);
        showing = null;
        ((ViewGroup) view.getParent()).removeView(view);
        if (audio) {
            listener.onAudioFinished();
        }
        if (incentiveResultListener != null) {
            Log.i("HeyzapAds", "reward " + (completed ? "complete" : "incomplete") + " for " + userIdentifier);
            if (completed) {
                incentiveResultListener.onComplete(shownTag);
            } else {
                incentiveResultListener.onIncomplete(shownTag);
            }
        }
        listener.onHide(shownTag);
    }
}
