/*
 * Shows a bar that asks whether the remote's IR works and escalates through three "no" answers.
 * The first "no" shows a point-to-TV dialog, the second starts the calibration presenter, and the
 * third opens NoIrActivity; secondTry and thirdTry track the stage, and the bar's colors change
 * with it. Only onDone sets thirdTry, and onDone arrives from the calibration end dialog's button.
 * A "yes" stores that IR works, which stops the bar from showing again. init must run before the
 * other view methods, since it loads the animations and binds the views.
 */
package app.remote.control;

import app.analytics.EventLogger;
import app.calibration.CalibrationDialog;
import app.calibration.CalibrationPresenter;
import app.main.AnimResources;
import app.main.AttrRes;
import app.main.LayoutIds;
import app.main.StringResources;
import app.main.ViewIds;
import app.dialog.TrackedDialog;
import app.prefs.SharedPrefs;
import app.remote2.Analytics;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.SmartRemoteListener;
import com.welvazo.generalremotelib.noir.NoIrActivity;
import com.welvazo.generalremotelib.sendformactivity.SendFormActivity;

public class IrSnackBar implements CalibrationDialog.Listener {
    private final Context context;
    private final Callback2 callback;
    private RelativeLayout frontLayout;
    private RelativeLayout backLayout1;
    private RelativeLayout backLayout2;

    /**
     * Attached only to slideIn, which the code uses to hide the bar: when it ends, the layout
     * becomes GONE.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            snackBarLayout.setVisibility(View.GONE);
            // After the first "no", the hidden bar is restyled with the once colors, so its next
            // appearance marks one failure; once thirdTry is set, the twice colors from onDone are
            // kept.
            if (secondTry && !thirdTry) {
                setSnackBarStyle(1);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * The first "no" sets secondTry and onDone sets thirdTry; when both hold, buttonClick acts on
     * thirdTry.
     */
    private boolean secondTry;
    private boolean thirdTry;

    private View rootView;
    private TextView snackBarText;
    private LinearLayout snackBarLayout;

    private Animation slideIn;
    private Animation slideOut;
    private boolean enabled = true;

    private CalibrationPresenter calibrationDialog;
    /**
     * True while a delayed show is pending, so repeated showSnackBar(true) calls post only one
     * Runnable.
     */
    boolean scheduled = false;

    public IrSnackBar(Callback2 callback, Context context, String rt) {
        this.context = context;
        this.callback = callback;
        // rt becomes the send-form dialog's remote type; this object receives the calibration
        // callbacks.
        calibrationDialog = new CalibrationPresenter(context, this, rt);
    }



    private DialogInterface.OnCancelListener createCancelListener(final TrackedDialog dialog) {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ((EventLogger) null).logSanitizedEvent("dismiss dialog: " + " Point to tv dialog");
                // A cancel closes the dialog through TrackedDialog's dismissDialog, the same way
                // the OK button does.
                dialog.dismissDialog(dialog);
            }
        };
    }

    /**
     * binds the views to the class members
     * and sets the click listeners of the yes / no buttons
     */
    private void bindViews(boolean portrait) {
        frontLayout = (RelativeLayout) rootView.findViewById(ViewIds.snack_bar_front_rl);
        backLayout1 = (RelativeLayout) rootView.findViewById(ViewIds.snack_bar_back_rl_1);
        backLayout2 = (RelativeLayout) rootView.findViewById(ViewIds.snack_bar_back_rl_2);
        snackBarText = (TextView) rootView.findViewById(ViewIds.snack_bar_tv);
        snackBarLayout = (LinearLayout) rootView.findViewById(ViewIds.ir_snackbar_ll);

        // Both buttons share buttonClick, which tells them apart by view id.
        ImageView yesButton = (ImageView) rootView.findViewById(ViewIds.ir_works_yes_btn);
        ImageView noButton = (ImageView) rootView.findViewById(ViewIds.ir_works_no_btn);
        yesButton.setOnClickListener(buttonClick);
        noButton.setOnClickListener(buttonClick);

    }

    private View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (ViewIds.ir_works_yes_btn == id) {
                // Once this flag is set, showSnackBar returns early from then on.
                SharedPrefs.getInstance().setIrWorks();
                EventLogger.logSanitizedEvent("user clickedIrOrSmart on snack bar. IR works");
                Analytics.logEvent2(context, "remote_works", Analytics.baseBundle());
                snackBarLayout.startAnimation(slideIn);
            } else {
                // Stages are tested from the latest: with thirdTry set, the answer leads to
                // NoIrActivity and the bar is not hidden here.
                if (thirdTry) {
                    EventLogger.logSanitizedEvent("user clickedIrOrSmart on snack bar. IR doesn't work third time");
                    context.startActivity(new Intent(context, NoIrActivity.class));
                    Analytics.logEvent2(context, "remote_not_works", Analytics.baseBundle());
                } else if (secondTry) {
                    EventLogger.logSanitizedEvent("user clickedIrOrSmart on snack bar. IR doesn't work twice");
                    snackBarLayout.startAnimation(slideIn);
                    // The flow continues in CalibrationPresenter and comes back through onResult2
                    // and onDone.
                    calibrationDialog.start();
                } else {
                    // Marks the first failure before the bar hides, so the slideIn listener
                    // applies the once style.
                    secondTry = true;
                    showNoIrDialog();
                    snackBarLayout.startAnimation(slideIn);
                }
            }
        }
    };

    @Override
    public String getMessage() {
        return callback.getMessage();
    }

    @Override
    public void onResult2(boolean result2) {
        // True means the send form succeeded. With the registry enabled the caller retries;
        // otherwise the sent flag is stored and SendFormActivity opens with the form's message as
        // remoteType.
        if (result2) {
            if (SmartRemoteListener.RemoteMatcher.isRegistryEnabled()) {
                callback.onRetry();
            } else {
                Analytics.logEvent2(context, "smart_remote_dialog_clicked_yes", Analytics.baseBundle());
                SharedPrefs.getInstance().setSmartRemoteSent(true);
                context.startActivity(new Intent(context, SendFormActivity.class)
                        .putExtra("no_tv", 4)
                        .putExtra("remoteType", calibrationDialog.getMessage1()));
            }


        } else {
            Analytics.logEvent2(context, "smart_remote_dialog_clicked_no", Analytics.baseBundle());
            // A declined form ends with the calibration end message, whose button later calls
            // onDone.
            calibrationDialog.showEndDialog();
        }
    }

    @Override
    public void onDone() {
        // The next "no" goes to NoIrActivity; style 2 marks two failures.
        thirdTry = true;
        setSnackBarStyle(2);
    }

    public void setBottomMargin(int pixels) {
        ((ViewGroup.MarginLayoutParams) snackBarLayout.getLayoutParams()).bottomMargin = pixels;
    }

    /**
     * @param attempt If it is the first or second attempt failed
     *                Sets the styling of the snack bar. attempt: either 1 or 2
     */
    public void setSnackBarStyle(int attempt) {

        snackBarText.setText(context.getString(StringResources.remote_works_question_snackbar));

        int front;
        int back;

        // Only 1 picks the once colors; any other value, such as 2, picks the twice colors. Both
        // back layouts get the same color.
        if (attempt == 1) {
            front = AttrRes.snack_bar_modified_front_once;
            back = AttrRes.snack_bar_modified_back_once;
        } else {
            front = AttrRes.snack_bar_modified_front_twice;
            back = AttrRes.snack_bar_modified_back_twice;
        }

        frontLayout.setBackgroundColor(ContextCompat.getColor(context, front));
        backLayout1.setBackgroundColor(ContextCompat.getColor(context, back));
        backLayout2.setBackgroundColor(ContextCompat.getColor(context, back));
    }

    public void init(final boolean portrait, final View rootView) {
        this.rootView = rootView;

        slideIn = AnimationUtils.loadAnimation(context, AnimResources.left_to_right);
        slideOut = AnimationUtils.loadAnimation(context, AnimResources.right_to_left);
        // Only slideIn gets a listener; slideOut plays with no end action.
        slideIn.setAnimationListener(animationListener);
        bindViews(portrait);

    }

    public Dialog showNoIrDialog() {
        final TrackedDialog dialog = new TrackedDialog(context);
        // Back presses and outside taps are disabled, so the OK button is the user's way to close
        // the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.remote_not_work_dialog);

        TextView okbtn = (TextView) dialog.findViewById(ViewIds.point_to_tv_dialog_ok_btn);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog(dialog);
            }
        });
        dialog.show();
        ((EventLogger) null).logSanitizedEvent("show dialog: " + " Point to tv dialog (user clickedIrOrSmart on NO on snackbar)");

        // The cancel listener is attached after show and closes the dialog the same way as OK.
        dialog.setOnCancelListener(createCancelListener(dialog));
        return dialog;

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void showSnackBar(boolean send) {
        // The checks run in order: disabled, views not yet bound, already visible for a show
        // request, session count of 7 or more, or IR confirmed. Each returns without any change to
        // the bar.
        if (!enabled) {
            return;
        }
        if (snackBarLayout != null) {
            if (snackBarLayout.getVisibility() == View.VISIBLE && send) {
                return;
            }
            if (SharedPrefs.getInstance().getSessionCount() >= 7) {
                return;
            }
            if (SharedPrefs.getInstance().isIrWorks()) {
                return;
            }

            if (send) {
                // The show waits 500 ms. Example: with two calls 100 ms apart, the first posts the
                // Runnable and sets scheduled, and the second finds scheduled true and posts
                // nothing; the Runnable clears the flag when it runs.
                Handler handler = new Handler();
                Runnable showRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // slideOut brings the bar in while its visibility is set at the same time.
                        snackBarLayout.startAnimation(slideOut);
                        snackBarLayout.setVisibility(View.VISIBLE);
                        scheduled = false;
                    }
                };
                if (!scheduled) {
                    handler.postDelayed(showRunnable, 500);
                }
                scheduled = true;
            } else {
                // With send false, a visible bar is hidden through slideIn, whose listener then
                // sets it to GONE.
                if (snackBarLayout.getVisibility() == View.VISIBLE) {
                    snackBarLayout.startAnimation(slideIn);
                }
            }
        }
    }

    public interface Callback2 {
        void onRetry();

        String getMessage();
    }
}
