/*
 * Plays a fade-in animation on an icon held through a weak reference, and makes the icon visible
 * when the animation starts. init must run before startAnimation2, because both the reference and
 * the animation come from it.
 */
package app.remote.actual.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.main.AnimResources;

import java.lang.ref.WeakReference;

class HamAnimator {

    private WeakReference<ImageView> iconRef;
    private Animation fadeInAnimation;


    void startAnimation2() {
        // Starting is posted to the view's message queue, so it runs on the UI thread after
        // pending work. The icon must still be reachable at call time, because get() is used here
        // without a check.
        iconRef.get().post(new Runnable() {
            @Override
            public void run() {
                // Rechecks the reference, since the icon may have been collected between posting
                // and running.
                if (iconRef.get() == null) return;
                // The listener is attached just before each start.
                fadeInAnimation.setAnimationListener(animationListener);
                iconRef.get().startAnimation(fadeInAnimation);
            }
        });
    }

    void init(Activity activity, ImageView iconView) {
        iconRef = new WeakReference<>(iconView);
        fadeInAnimation = AnimationUtils.loadAnimation(activity, AnimResources.ham_expand_in_phase_one);
    }

    void release() {
    }

    /**
     * Created with the object, so the listener exists before init. It dereferences the icon
     * without a null check.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Making the icon visible at the start lets an icon that was hidden before the
            // animation appear as it fades in.
            iconRef.get().setVisibility(View.VISIBLE);
        }


        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
}
