/*
 * Requests a rewarded video ad. loadRewardAd gets the activity's RewardedVideoAd, attaches a new
 * RewardAdListener with the placement and listener, then starts loading with the ad unit id string
 * from AppInfo.appPlatform. Results arrive later through RewardAdLoadListener.
 */
package app.menu.reward;

import app.config.AppInfo;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class RewardAdLoader {

    /**
     * Replaced on each call.
     */
    private RewardedVideoAd rewardedAd;

    public void loadRewardAd(String placement, Activity activity,RewardAdLoadListener listener) {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
        // The listener is attached before loadAd, so the load callbacks have a receiver.
        rewardedAd.setRewardedVideoAdListener(new RewardAdListener(rewardedAd, listener, placement));
        rewardedAd.loadAd(activity.getResources().getString(AppInfo.appPlatform), new AdRequest.Builder().build());
    }

    public interface RewardAdLoadListener {
        void onAdLoaded(RewardedVideoAd ad);

        void onRewarded(String placement);

        void onAdFailedToLoad(int errorCode, String placement);
    }
}
