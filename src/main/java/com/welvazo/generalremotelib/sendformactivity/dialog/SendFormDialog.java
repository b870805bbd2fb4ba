/*
 * show builds a new AlertDialog on each call, with its text chosen by askedAgain. The negative
 * button either sets askedAgain and calls show again, or reports false. The flag keeps its value
 * between show calls until reset, and only the latest dialog is kept for dismiss.
 */
package com.welvazo.generalremotelib.sendformactivity.dialog;

import app.main.StringResources;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks whether the user has a smart TV. "Yes" answers true; the first "no" asks once more, the
 * second answers false. reset() starts over with the first question.
 */
public class SendFormDialog {
    private final Context context;
    private final SendFormListener listener;
    private String remoteType;
    private boolean askedAgain;
    private AlertDialog dialog;

    public SendFormDialog(Context context, SendFormListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    /**
     * Returns the remote type stored by setRemoteType, or null until one is set.
     */
    public String getMessage() {
        return remoteType;
    }

    public void reset() {
        askedAgain = false;
    }

    public void show() {
        // Closing by back or by a touch outside runs neither button handler, so the listener gets
        // no answer.
        dialog = new AlertDialog.Builder(context)
                .setMessage(askedAgain ? StringResources.sure_sure_no_have_smart_remote : StringResources.question_smart_remote)
                .setPositiveButton(StringResources.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onSendFormResult(true);
                    }
                })
                .setNegativeButton(StringResources.no_have_smart_remote, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // AlertDialog buttons close their dialog, so the second question replaces
                        // the first rather than stacking on it.
                        if (askedAgain) {
                            listener.onSendFormResult(false);
                        } else {
                            askedAgain = true;
                            show();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
