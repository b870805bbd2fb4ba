/*
 * Full-height dialog that shows a Lottie animation with a status message while calibration runs,
 * then swaps to an end message with a single button. showCalibration must run first, because it
 * binds the views that showMessage, showEndMessage, playAnimation and getAnimationView use. The
 * button hands control back through the Listener's onDone before the dialog closes.
 */
package app.calibration;

import app.dialog.TrackedDialog;
import app.main.LayoutIds;
import app.main.StyleIds;
import app.main.ViewIds;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.welvazo.generalremotelib.tools.views.VarelaTextView;

public class CalibrationDialog extends TrackedDialog {
    private TextView contentText;
    private VarelaTextView positiveButton;
    private LottieAnimationView animationView;
    private Listener listener;

    public CalibrationDialog(Context context, Listener listener) {
        super(context, StyleIds.FullHeightDialog);
        // The layout is set here, in the constructor, so the lookups in setupViews find their
        // views.
        setContentView(LayoutIds.calibration_dialog);
        this.listener = listener;
    }

    private void configureDialog() {
        // Both are off, so the user cannot leave the calibration by tapping outside or pressing
        // back.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void setupViews(String animation) {
        contentText = (TextView) findViewById(ViewIds.rate_us_content_tv);

        animationView = (LottieAnimationView) findViewById(ViewIds.calibrating_lav);
        animationView.setAnimation(animation);

        positiveButton = (VarelaTextView) findViewById(ViewIds.positive_VTV);
        positiveButton.setOnClickListener(onPositiveClick);
    }

    private View.OnClickListener onPositiveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onDone();
            // The listener is told first, then the dialog closes through the guarded dismiss
            // below.
            dismiss();
        }
    };

    @Override
    public void dismiss() {
        // With no window there is nothing to close, so the call stops here instead of reaching
        // TrackedDialog.
        if (getWindow() == null) {
            return;
        }

        super.dismissDialog(this);
    }

    public LottieAnimationView getAnimationView() {
        return animationView;
    }

    public void showCalibration(boolean configure, String animation) {
        if (configure) {
            configureDialog();
        }

        setupViews(animation);
        // Plays the animation at 1.5 times its normal rate.
        animationView.setSpeed(1.5f);
    }

    public void showMessage(String message) {
        contentText.setText(message);

        // Progress state: no button and a visible animation; showEndMessage sets the reverse.
        positiveButton.setVisibility(View.GONE);
        animationView.setVisibility(View.VISIBLE);
    }

    void showEndMessage(String message) {
        contentText.setText(message);

        positiveButton.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.GONE);
    }

    public void onFinished() {

    }

    public void playAnimation() {
        animationView.playAnimation();
    }


    /**
     * Callbacks from the calibration flow; within this dialog only onDone is called, from the
     * button.
     */
    public interface Listener {
        String getMessage();

        void onResult2(boolean result2);

        void onDone();
    }

}
