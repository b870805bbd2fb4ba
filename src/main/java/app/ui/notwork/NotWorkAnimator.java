/*
 * Runs the two-stage help animation of the not-working dialog. startHelpAnimation shrinks both
 * answer texts and the info text. When the info text's animation ends, all three scale back up,
 * and the texts are swapped for the follow-up question as that scale-up starts.
 */
package app.ui.notwork;

import app.animation.AnimationCallback;
import app.animation.AnimationWrapper;
import app.main.AnimResources;
import app.main.StringResources;

import android.app.Activity;

class NotWorkAnimator {
    private Activity activity;
    private NotWorkDialog dialog;
    private AnimationWrapper scaleUpAnim,scaleDownAnim,fadeOutAnim,scaleUpArrowsAnim;

    NotWorkAnimator(Activity activity, NotWorkDialog dialog){
        initFields(activity,dialog);
        configureAnimations();
    }

    private AnimationCallback createAnimationListener(){
        return new AnimationCallback() {
            @Override
            public void onEnd() {
                // Stage two is chained off the info text's shrink, so it begins only after that
                // 500 ms animation finishes.
                dialog.getNoWorkText().startAnimation(scaleUpAnim.getAnimation());
                // This wrapper gets no start offset, so it starts at once and its onStart swaps
                // the texts while the other two wait out their offset.
                dialog.getInfoText().startAnimation(scaleUpArrowsAnim.getAnimation());
                dialog.getWorkText().startAnimation(scaleUpAnim.getAnimation());
            }

            @Override
            public void onStart() {

            }
        };
    }

    private AnimationCallback createTextListener(){
        return new AnimationCallback() {
            @Override
            public void onEnd() {

            }

            @Override
            public void onStart() {
                // The texts are swapped only after the shrink has finished, when stage two begins.
                dialog.getInfoText().setText(activity.getString(StringResources.phone_not_work_ask_again));
                dialog.getNoWorkText().setText(activity.getString(StringResources.phone_not_work_still_no_go));
                dialog.getWorkText().setText(activity.getString(StringResources.phone_not_work_go));
            }
        };
    }

    void startHelpAnimation(){
        dialog.getWorkText().startAnimation(scaleDownAnim.getAnimation());
        dialog.getNoWorkText().startAnimation(scaleDownAnim.getAnimation());
        dialog.getInfoText().startAnimation(fadeOutAnim.getAnimation());
    }

    /**
     * With these values the answer texts shrink over 0 to 500 ms, wait 500 ms, and grow back over
     * 1000 to 1500 ms.
     */
    private void configureAnimations(){
        scaleUpAnim.setDuration(500);
        scaleUpAnim.setStartOffset(500L);
        scaleDownAnim.setDuration(500);
        fadeOutAnim.setDuration(500);

        fadeOutAnim.setCallback(createAnimationListener());
        scaleUpArrowsAnim.setCallback(createTextListener());
    }

    /**
     * Must run before configureAnimations, which uses these wrappers; no views are touched here,
     * so it can run before the dialog's views are found.
     */
    private void initFields(Activity activity, NotWorkDialog dialog){
        this.activity=activity;
        this.dialog=dialog;
        scaleUpAnim=new AnimationWrapper(activity, AnimResources.scale_up_arrows);
        scaleDownAnim=new AnimationWrapper(this.activity, AnimResources.scale_down);
        fadeOutAnim=new AnimationWrapper(this.activity, AnimResources.scale_down);
        scaleUpArrowsAnim=new AnimationWrapper(this.activity, AnimResources.scale_up_arrows);
    }
}
