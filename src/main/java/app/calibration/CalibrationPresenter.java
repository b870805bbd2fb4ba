/*
 * Runs the calibration sequence: start shows the animated dialog, and four seconds later the
 * dialog closes and either the end message or a send-form dialog appears, depending on a stored
 * flag. It listens to both dialogs and forwards their outcomes (onDone and the form's success) to
 * its own listener. The messages are read from resources once in the constructor. The Handler
 * binds to the constructing thread's looper, so the delayed step runs on that thread.
 */
package app.calibration;

import app.main.StringResources;
import app.prefs.SharedPrefs;

import android.content.Context;
import android.os.Handler;

import com.welvazo.generalremotelib.sendformactivity.dialog.SendFormDialog;
import com.welvazo.generalremotelib.sendformactivity.dialog.SendFormListener;

import org.jetbrains.annotations.NotNull;

public class CalibrationPresenter implements CalibrationDialog.Listener, SendFormListener {
    private final Handler handler;
    private String message;
    private String endMessage;
    private CalibrationDialog dialog;
    private SendFormDialog sendFormDialog;
    private CalibrationDialog.Listener listener;

    public CalibrationPresenter(Context context, CalibrationDialog.Listener listener, String message) {
        // Runs before the dialog exists, so message and endMessage are ready for
        // showCalibrationDialog and showEndDialog.
        loadMessages(context);
        this.dialog = new CalibrationDialog(context, this);
        this.handler = new Handler();

        this.listener = listener;

        sendFormDialog = new SendFormDialog(context, this);
        sendFormDialog.setRemoteType(message);
    }

    private void showSendForm() {
        sendFormDialog.show();
    }

    private void scheduleDismiss() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog may have been closed during the 4000 ms wait; only a dialog that is
                // still showing moves the flow on.
                if (dialog != null && dialog.isShowing()) {
                    if (dialog.getWindow() == null) {
                        return;
                    }

                    dialog.onFinished();
                    dialog.dismiss();

                    // If the smart-remote form was already sent, the user goes straight to the end
                    // message; otherwise the form is offered.
                    if (SharedPrefs.getInstance().isSmartRemoteSent()) {
                        showEndDialog();
                    } else {
                        showSendForm();
                    }
                }
            }
        }, 4000);
    }

    private void showCalibrationDialog() {
        dialog.showMessage(message);
        dialog.show();
        dialog.playAnimation();
        scheduleDismiss();
    }

    @NotNull
    @Override
    public String getMessage() {
        return listener.getMessage();
    }

    @Override
    public void onResult2(boolean result) {

    }

    @Override
    public void onSendFormResult(boolean success) {
        // Closes the form first, then passes success on; in IrSnackBar, true may start an activity
        // and false shows the end dialog.
        sendFormDialog.dismiss();

        listener.onResult2(success);
    }

    @Override
    public void onDone() {
        listener.onDone();
    }

    public void start() {
        sendFormDialog.reset();
        // showCalibration binds the views, so getAnimationView returns a view only after this
        // call; the animation is then drawn at 0.7 scale.
        dialog.showCalibration(true, "gears.json");
        dialog.getAnimationView().setScale(0.7f);

        showCalibrationDialog();
    }

    public String getMessage1() {
        // IrSnackBar uses this as the remoteType extra for SendFormActivity.
        return sendFormDialog.getMessage();
    }

    public void showEndDialog() {
        // Reuses the same dialog, whose views were bound by start, now with the button visible and
        // the animation hidden.
        dialog.showEndMessage(endMessage);
        dialog.show();
    }

    public void loadMessages(Context context) {
        message = context.getString(StringResources.calibrating_msg);
        endMessage = context.getString(StringResources.calibrating_end_msg);
    }
}
