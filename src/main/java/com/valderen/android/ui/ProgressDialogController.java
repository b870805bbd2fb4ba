/*
 * Shows a non-cancelable horizontal progress dialog and subscribes to the event source it is
 * started with. Each event is posted to the main looper, where progress events move the bar and a
 * finished event closes the dialog; status events change nothing. Observable offers no way to
 * remove a listener, so a controller started twice keeps hearing both sources, though only the
 * newest dialog is shown.
 */
package com.valderen.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import app.common.observable.Observable;
import app.kit.core.events.AudioConfig;

/**
 * Progress dialog of a sync or download: shows the percent of the events it is started with and
 * closes on the last one.
 */
public class ProgressDialogController implements Observable.Listener<AudioConfig.Event> {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;

    public ProgressDialogController(Activity activity) {
        this.activity = activity;
    }

    public void start(int steps, String title, AudioConfig events) {
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The maximum is 100 per step, while each event carries one percent. With steps 2, a
        // request at 100 percent fills half the bar.
        dialog.setMax(100 * steps);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.show();
        events.addListener(this);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    public void setIndeterminate(boolean indeterminate) {
        if (dialog != null) dialog.setIndeterminate(indeterminate);
    }

    @Override
    public void onObservableEvent(Observable<AudioConfig.Event> source, final AudioConfig.Event event) {
        // Posting lets events arrive from any thread. The dialog is read when the runnable runs,
        // so progress for a dismissed dialog is dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event.isFinished()) {
                    dismiss();
                } else if (dialog != null && event.status == null) {
                    // The first progress event leaves indeterminate mode, undoing any earlier
                    // setIndeterminate(true).
                    dialog.setIndeterminate(false);
                    dialog.setProgress(event.percent);
                }
            }
        });
    }
}
