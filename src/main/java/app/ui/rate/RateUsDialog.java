/*
 * Shows a two-step rating prompt. The job from buildDialogTask binds views and listeners, and its
 * result listener loads the star animation and shows the dialog. In the first step, the positive
 * button hides the title, swaps the texts and plays the stars. After that, the positive button
 * opens the Play Store through AppUtils, and the negative button always dismisses.
 */
package app.ui.rate;

import app.async.AsyncJob;
import app.dialog.TrackedDialog;
import app.main.LayoutIds;
import app.main.StringResources;
import app.main.StyleIds;
import app.main.ViewIds;
import app.remote2.AppUtils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

public class RateUsDialog extends TrackedDialog {
    private LottieAnimationView animationView;
    private TextView titleText,contentText,negativeText,positiveText;
    private Activity activity;

    public RateUsDialog(Activity activity) {
        super(activity, StyleIds.FullHeightDialog);
        this.activity=activity;
        setContentView(LayoutIds.rate_us_dialog);
        // Touching outside does not close the dialog, leaving the two buttons as the dialog's own
        // way out.
        setCanceledOnTouchOutside(false);
    }

    private View.OnClickListener createPositiveClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPositiveState()){
                    titleText.setVisibility(View.GONE);
                    contentText.setText(getResourceText(StringResources.rate_us_content_2));
                    negativeText.setText(getResourceText(StringResources.rate_us_negative_2));
                    positiveText.setText(getResourceText(StringResources.rate_us_positive_2));
                    animationView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
                }
                else{
                    AppUtils.openPlayStore(activity);
                }
            }
        };
    }

    /**
     * The step is read from the positive label instead of a field: it is the first step while that
     * label still equals rate_us_positive_1.
     */
    private boolean isPositiveState(){
        return positiveText.getText().equals(getResourceText(StringResources.rate_us_positive_1));
    }

    private String getResourceText(int resId){
        return activity.getString(resId);
    }

    /**
     * Only loads the asset, loops it and sets speed to 0.85, or 85 percent of normal; playback
     * starts on the first positive click.
     */
    private void playStarAnimation(){
        animationView.setAnimation("5_stars.json");
        animationView.loop(true);
        animationView.setSpeed(0.85f);
    }

    /**
     * Called from the job with the field's own value, so it reassigns the same activity.
     */
    private void setActivity(Activity activity){
        this.activity=activity;
    }

    private void bindViews(){
        animationView=findViewById(ViewIds.stars_lav);
        titleText=findViewById(ViewIds.rate_us_title_tv);
        contentText=findViewById(ViewIds.rate_us_content_tv);
        negativeText=findViewById(ViewIds.rate_us_negative_tv);
        positiveText=findViewById(ViewIds.rate_us_positive_tv);

        negativeText.setOnClickListener(createNegativeClickListener());
        positiveText.setOnClickListener(createPositiveClickListener());
    }

    private View.OnClickListener createNegativeClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
    }

    @Override
    public void dismiss() {
        // Without a window it returns before any reference is cleared.
        Window w=getWindow();
        if(w==null){
            return;
        }

        animationView=null;
        positiveText=null;
        negativeText=null;
        titleText=null;
        contentText=null;

        super.dismissDialog(this);
    }

    /**
     * The job binds views before the result listener needs animationView, so playStarAnimation
     * must not run before it.
     */
    public AsyncJob.Builder buildDialogTask() {
        AsyncJob.Builder<Boolean> jobs=new AsyncJob.Builder<>();
        jobs.setJob(new AsyncJob.Job<Boolean>() {
            @Override
            public Boolean run() {
                setActivity(activity);
                bindViews();
                return true;
            }
        });

        jobs.setListener(new AsyncJob.ResultListener<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                playStarAnimation();
                show();
            }
        });

        return jobs;
    }
}
