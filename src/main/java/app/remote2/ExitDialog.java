/*
 * Shows a confirmation dialog with stay and exit choices. Exit dismisses the dialog, logs the
 * event and then calls the owner's ExitListener; stay, or a tap outside the dialog, only dismisses
 * it.
 */
package app.remote2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.analytics.EventLogger;
import app.dialog.TrackedDialog;
import app.main.LayoutIds;
import app.main.StyleIds;
import app.main.ViewIds;

public class ExitDialog extends TrackedDialog {
    private ExitListener exitListener;
    private TextView
            stayView,
            exitView;

    /**
     * setContentView must come before bindViews, because findViewById searches the layout that it
     * installs.
     */
    public ExitDialog(Activity ownerActivity, ExitListener exitListener) {
        super(ownerActivity, StyleIds.FullHeightDialog);
        setContentView(LayoutIds.dialog_exit);
        this.exitListener = exitListener;
        setCanceledOnTouchOutside(true);
        bindViews();
    }

    /**
     * Dismisses before notifying, so the dialog is already closed by the time onExit runs.
     */
    private View.OnClickListener createExitClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventLogger.logSanitizedEvent("close app");
                exitListener.onExit();
            }
        };
    }

    private View.OnClickListener createStayClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    private void bindViews() {
        stayView = (TextView) findViewById(ViewIds.stay_tv);
        exitView = (TextView) findViewById(ViewIds.exit_tv);

        stayView.setOnClickListener(createStayClickListener());
        exitView.setOnClickListener(createExitClickListener());

    }

    /**
     * Returns early when there is no window. Otherwise it drops the view references before passing
     * the dialog to dismissDialog.
     */
    @Override
    public void dismiss() {
        if (getWindow() == null) {
            return;
        }
        stayView = null;
        exitView = null;

        dismissDialog(this);
    }


    public interface ExitListener {
        void onExit();
    }


}
