/*
 * Shows a single premium-purchase offer in a dialog that can be closed by touching outside it. A
 * tap on the purchase view logs the click, starts the PremiumManager purchase flow with
 * membershipCallback, and sends an analytics event. When the purchase reports success and premium
 * status checks true, the RewardListener gets result 0 and the dialog closes. As in the letter
 * dialog, views are wired and the title binder runs inside createShowTask's job, and show() is
 * called from its result listener.
 */
package app.ui.promo.dialog;

import app.main.LayoutIds;
import app.main.StyleIds;
import app.main.ViewIds;
import app.analytics.EventLogger;
import app.billing.PremiumManager;
import app.dialog.TrackedDialog;
import app.remote2.Analytics;

import android.app.Activity;

import app.async.AsyncJob;
import com.andexert.library.RippleView;

public class GoldenMembershipDialog extends TrackedDialog {
    private Activity activity;

    private final RewardListener listener;
    private RippleView premiumMemberView;


    public GoldenMembershipDialog(Activity activity, RewardListener listener) {
        super(activity, StyleIds.FullHeightDialog);
        this.activity = activity;
        this.listener = listener;
        setContentView(LayoutIds.reward_dialog);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Rechecks isPremium() before reporting, so a grant callback that leaves the premium state
     * false changes nothing. The listener is called without a null check, so callers must pass a
     * non-null RewardListener; 0 is the only result sent from here.
     */
    private PremiumManager.PurchaseListener membershipCallback = new PremiumManager.PurchaseListener() {
        @Override
        public void onPremiumGranted() {
            if(PremiumManager.isPremium()) {
                listener.onRewardResult(0);
                dismiss();
            }
        }
    };

    /**
     * The purchase flow and the analytics event both use the activity field held at click time.
     */
    private RippleView.OnRippleCompleteListener createGoldenClickListener() {
        return new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                EventLogger.logSanitizedEvent("[Membership] GOLDEN membership clickedIrOrSmart");
                // Passing membershipCallback ties the purchase outcome back to this dialog's
                // listener and dismissal.
                PremiumManager.getInstance().launchPurchaseFlow(activity, membershipCallback);
                Analytics.logEvent2(activity, "golden_member_process_started", Analytics.baseBundle());
            }
        };
    }


    @Override
    public void dismiss() {
        // After this, setupViews must run again (through createShowTask) before the dialog is
        // shown again.
        premiumMemberView = null;
        dismissDialog(this);
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Same pattern as the letter dialog: setupViews runs in the job, and show() waits until it has
     * finished.
     */
    public AsyncJob.Builder createShowTask() {
        AsyncJob.Builder builder = new AsyncJob.Builder<Boolean>();

        builder.setJob(new AsyncJob.Job<Boolean>() {
            @Override
            public Boolean run() {
                setActivity(activity);
                setupViews();
                return true;
            }
        });

        builder.setListener(new AsyncJob.ResultListener<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                show();
            }
        });
        return builder;
    }

    /**
     * Needs the layout from the constructor for premium_member_RV; the title binder is handed this
     * dialog for the same lookup.
     */
    private void setupViews() {
        premiumMemberView = findViewById(ViewIds.premium_member_RV);
        premiumMemberView.setOnRippleCompleteListener(createGoldenClickListener());
        new PremiumTitleBinder().bindTitle(activity, this);
    }

    public interface RewardListener {
        void onRewardResult(int result);
    }
}
