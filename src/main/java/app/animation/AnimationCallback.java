/*
 * Callback pair that AnimationWrapper calls when its animation starts and ends.
 */
package app.animation;

public interface AnimationCallback {

    void onStart();

    void onEnd();

}
