// Stand-in for Google Mobile Ads' RewardedVideoAd (pre-20 API; not served): a load answers
// onRewardedVideoAdLoaded on the main thread; show() plays nothing and reports the video watched
// to the end (opened, started, completed, rewarded, closed).
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.MobileAds;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores unit id and request; never fails to load, unlike the real ad.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }
        }, MobileAds.LOAD_MILLIS);
    }

    public void show() {
        if (!loaded || listener == null) return;
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }
}
