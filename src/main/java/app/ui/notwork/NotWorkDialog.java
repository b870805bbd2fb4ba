/*
 * Asks whether the remote works. buildDialogTask returns a job that creates the animator, finds
 * the views and binds clicks; its result listener then shows the dialog. The "works" choice
 * dismisses the dialog. The first "doesn't work" click, while the info text still holds the first
 * question, plays the help animation, which changes that text; a second click opens NoIrActivity
 * and dismisses.
 */
package app.ui.notwork;

import app.async.AsyncJob;
import app.dialog.TrackedDialog;
import app.main.LayoutIds;
import app.main.StringResources;
import app.main.StyleIds;
import app.main.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welvazo.generalremotelib.noir.NoIrActivity;

public class NotWorkDialog extends TrackedDialog {
    private NotWorkAnimator animator;
    private Activity activity;
    private TextView workText,noWorkText,infoText;

    public NotWorkDialog(Activity activity) {
        super(activity, StyleIds.FullHeightDialog);
        setContentView(LayoutIds.dialog_remote_not_work);
        this.activity=activity;
    }

    private void bindClickListeners(){
        workText.setOnClickListener(createWorkClickListener());
        noWorkText.setOnClickListener(createNoWorkClickListener());
    }

    private void findViews(){
        workText =findViewById(ViewIds.work_tv);
        noWorkText =findViewById(ViewIds.no_work_tv);
        infoText =findViewById(ViewIds.info_tv);
    }

    private void clearViews(){
        workText = null;
        noWorkText = null;
        infoText = null;
    }

    private View.OnClickListener createNoWorkClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the help animation the info text reads phone_not_work_ask_again, so this
                // check sends the next click to the else branch.
                if(infoText.getText().equals(activity.getString(StringResources.phone_not_work_ask))) {
                    animator.startHelpAnimation();
                }
                else{
                    Intent noIr=new Intent(activity, NoIrActivity.class);
                    activity.startActivity(noIr);
                    dismiss();
                }
            }
        };
    }

    private View.OnClickListener createWorkClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
    }

    @Override
    public void dismiss() {
        Window w=getWindow();
        // Without a window it returns early, leaving the views bound and the dialog not dismissed.
        if(w==null){
            return;
        }

        // Drops the view references before TrackedDialog's dismissDialog handles the rest.
        clearViews();

        dismissDialog(this);
    }

    public AsyncJob.Builder buildDialogTask() {
        AsyncJob.Builder<Boolean> jobs=new AsyncJob.Builder<>();
        jobs.setJob(new AsyncJob.Job<Boolean>() {
            @Override
            public Boolean run() {
                // The animator is created before findViews, which is fine because it reads the
                // views only when startHelpAnimation runs.
                animator=new NotWorkAnimator(activity,NotWorkDialog.this);
                findViews();
                bindClickListeners();
                return true;
            }
        });

        jobs.setListener(new AsyncJob.ResultListener<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                show();
            }
        });

        return jobs;
    }

    /**
     * Used by NotWorkAnimator; these return null before the task's job runs and after dismiss.
     */
    TextView getInfoText() {
        return infoText;
    }

    TextView getNoWorkText() {
        return noWorkText;
    }

    TextView getWorkText() {
        return workText;
    }
}
