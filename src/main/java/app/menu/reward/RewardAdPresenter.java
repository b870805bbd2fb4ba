/*
 * Handles the membership dialog's reward choice. GoldenMembershipDialog reports through
 * onRewardResult: 0 calls onWatchReward at once, and 1 shows a loading CalibrationDialog and asks
 * a new RewardAdLoader for a rewarded ad, with this object as the load listener. When the ad
 * loads, the loading dialog is dismissed and the ad shown. A granted reward calls grantReward on
 * the config, then onSkipReward, then shows a toast. A load failure is ignored.
 */
package app.menu.reward;

import app.main.MainController;
import app.main.StringResources;
import app.ui.promo.dialog.GoldenMembershipDialog;
import app.calibration.CalibrationDialog;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class RewardAdPresenter implements GoldenMembershipDialog.RewardListener, CalibrationDialog.Listener, RewardAdLoader.RewardAdLoadListener {

    private final RewardAdPresenterListener callback;
    private final Activity activity;
    /**
     * Null until showRewardAd runs; onAdLoaded and onDone dereference it, so they rely on that
     * call having happened.
     */
    private CalibrationDialog loadingDialog;

    public RewardAdPresenter(RewardAdPresenterListener callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    private void notifyDismissed() {
        callback.onWatchReward();
    }

    private void showRewardAd() {
        loadingDialog = new CalibrationDialog(activity,this);
        loadingDialog.showCalibration(false,"animation_unnerving_old_man.json");
        loadingDialog.showMessage(activity.getString(StringResources.loading));
        // The placement is null, so onRewarded and onAdFailedToLoad receive null; neither uses it
        // here.
        new RewardAdLoader().loadRewardAd(null, activity, RewardAdPresenter.this);
        loadingDialog.getAnimationView().setScale(0.5f);
        loadingDialog.show();
        loadingDialog.playAnimation();
    }
    @Override
    public void onAdLoaded(RewardedVideoAd ad) {
        loadingDialog.dismiss();
        ad.show();

    }

    @Override
    public void onRewarded(String placement) {
        // The reward is granted before onSkipReward, which in the drawer's listener only closes
        // the drawer.
        MainController.getConfig().grantReward();
        callback.onSkipReward();
        Toast.makeText(activity,activity.getString(StringResources.rewrd_granted_msg), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDone() {
        // Shows the same loading dialog again.
        loadingDialog.show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode, String placement) {

    }

    @Override
    public void onRewardResult(int result) {
        // 0 closes the offer, 1 loads the rewarded video
        if(result == 0){
            notifyDismissed();
        } else if(result == 1){
            showRewardAd();
        }
    }

    @Override
    public void onResult2(boolean onPositiveClick) {

    }

    @Override
    public String getMessage() {
        return "Do you have a smart device?";
    }


    /**
     * onWatchReward is sent when the offer is closed with result 0, and onSkipReward after a
     * reward is granted.
     */
    public interface RewardAdPresenterListener{
        void onWatchReward();
        void onSkipReward();

    }
}
