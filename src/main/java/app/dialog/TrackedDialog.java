/*
 * Dialog base class that logs an analytics event and registers with DialogManager when shown;
 * dismissDialog logs an event, dismisses the dialog and unregisters it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import app.analytics.EventLogger;

public class TrackedDialog extends Dialog {

    protected TrackedDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public TrackedDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void show() {
        // EventLogger rewrites the tag, so for LoadingDialog the text "show dialog: LoadingDialog"
        // becomes show_dialog__LoadingDialog.
        EventLogger.logSanitizedEvent("show dialog: " + getClass().getSimpleName());
        super.show();
        DialogManager.getInstance().track(this);
    }

    public void dismissDialog(Dialog dialog) {
        EventLogger.logSanitizedEvent("dismiss dialog: " + dialog.getClass().getSimpleName());
        if(getWindow() != null) {
            try {
                // An IllegalArgumentException from dismissing is only printed, so the untrack call
                // below still runs.
                super.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        DialogManager.getInstance().untrack(dialog);
    }

}
