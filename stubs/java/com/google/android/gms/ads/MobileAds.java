// Stand-in for Google Mobile Ads (play-services-ads, pre-20 API; not served): initialisation does
// nothing, the rewarded video instance is one per process; every load answers LOAD_MILLIS later.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /** Loads answer after this long, as a fetch over the network would. */
    public static final long LOAD_MILLIS = 1000;

    private static RewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
