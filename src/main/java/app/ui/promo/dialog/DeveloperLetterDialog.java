/*
 * Shows a full-screen letter dialog that offers three choices. Tapping any choice reports it to
 * the Listener, if one was given, and then dismisses the dialog. The choice views are looked up
 * and wired only inside the job built by createShowTask, and that builder's result listener calls
 * show(). Callers therefore run that task rather than calling show() directly. dismiss() drops the
 * view references, so a later display has to run createShowTask again to rewire them.
 */
package app.ui.promo.dialog;

import app.main.LayoutIds;
import app.main.StyleIds;
import app.main.ViewIds;
import app.dialog.TrackedDialog;

import android.app.Activity;

import app.async.AsyncJob;
import com.andexert.library.RippleView;

public class DeveloperLetterDialog extends TrackedDialog {
    private Activity activity;
    private RippleView takeMyDollarView;
    private RippleView iPreferAdsView;
    private RippleView neverSendLettersView;

    /**
     * Depends on the layout set in the constructor; findViewById would not find these views before
     * setContentView has run.
     */
    private void setupClickListeners() {
        takeMyDollarView = findViewById(ViewIds.takeMyDollarRV);
        iPreferAdsView = findViewById(ViewIds.iPreferAdsRV);
        neverSendLettersView = findViewById(ViewIds.neverSendMeLettersRV);
        takeMyDollarView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // A null listener is allowed; the dialog still closes without reporting the
                // choice.
                if(listener != null)
                    listener.onTakeMyDollar();
                dismiss();
            }
        });
        iPreferAdsView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if(listener != null)
                    listener.onIPreferAds();
                dismiss();
            }
        });
        neverSendLettersView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if(listener != null)
                    listener.onNeverSendLetters();
                dismiss();
            }
        });
    }

    /**
     * The layout is set here so that the ids in setupClickListeners resolve later.
     */
    public DeveloperLetterDialog(Activity activity, Listener listener) {
        super(activity, StyleIds.FullHeightDialog);
        this.activity = activity;
        this.listener = listener;
        setContentView(LayoutIds.developer_letter_1_dialog);
        // Back press can still cancel the dialog, but an outside touch cannot; cancelling calls no
        // Listener method.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // -1 is MATCH_PARENT, so the window fills the screen in both width and height.
        getWindow().setLayout(-1, -1);
    }

    private final Listener listener;

    /**
     * Nulling the views means setupClickListeners (via createShowTask) must run again before
     * another show.
     */
    @Override
    public void dismiss() {
        neverSendLettersView = null;
        iPreferAdsView = null;
        takeMyDollarView = null;
        dismissDialog(this);
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens until the caller builds and runs the returned builder; show() is called from
     * its result listener once the job returns true.
     */
    public AsyncJob.Builder createShowTask() {
        AsyncJob.Builder builder = new AsyncJob.Builder<Boolean>();

        builder.setJob(new AsyncJob.Job<Boolean>() {
            @Override
            public Boolean run() {
                setActivity(activity);
                setupClickListeners();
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

    public interface Listener {
        void onTakeMyDollar();

        void onIPreferAds();

        void onNeverSendLetters();
    }
}
