/*
 * Loads a view animation from a resource and passes its start and end events to one
 * AnimationCallback. setCallback stores the callback and installs a new listener on the animation.
 * That listener reads the callback field each time an event fires, so a later setCallback, or a
 * null callback, takes effect without reloading the animation.
 */
package app.animation;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationWrapper {

    private Animation animation;
    private AnimationCallback callback;

    public AnimationWrapper(Activity activity, int resAnim){
        animation = AnimationUtils.loadAnimation(activity, resAnim);
    }

    public Animation getAnimation() {
        return animation;
    }

    /**
     * Repeat events are ignored, so the callback never fires once per cycle.
     */
    public Animation.AnimationListener createAnimationListener(){
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(callback != null){
                    callback.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(callback != null){
                    callback.onEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    public void setStartOffset(long millis){
        animation.setStartOffset(millis);
    }

    public void setDuration(int duration){
        animation.setDuration(duration);
    }

    /**
     * Each call replaces the listener the animation had before.
     */
    public void setCallback(AnimationCallback callback){
        this.callback = callback;
        animation.setAnimationListener(createAnimationListener());
    }

}
