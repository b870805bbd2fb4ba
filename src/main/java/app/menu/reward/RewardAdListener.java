/*
 * Passes Mobile Ads rewarded-video events on to a RewardAdLoadListener. A successful load hands
 * over the ad, while a granted reward and a load failure pass along the stored placement string.
 * Open, start, close, left-application and completion events do nothing. RewardAdLoader makes one
 * instance per load request.
 */
package app.menu.reward;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardAdListener implements RewardedVideoAdListener {

    /**
     * Passed back on load so the receiver can call show on it.
     */
    private final RewardedVideoAd ad;
    private final RewardAdLoader.RewardAdLoadListener listener;
    private final String placement;

    public RewardAdListener(RewardedVideoAd ad, RewardAdLoader.RewardAdLoadListener listener, String rewardPlacement) {
        this.ad = ad;
        this.listener = listener;
        this.placement = rewardPlacement;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        listener.onAdLoaded(ad);
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem reward) {
        // The RewardItem itself is dropped; only the placement is forwarded.
        listener.onRewarded(placement);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        listener.onAdFailedToLoad(errorCode, placement);
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
