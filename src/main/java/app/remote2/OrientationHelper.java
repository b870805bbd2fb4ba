/*
 * Turns raw device angles into a locked portrait or reverse-portrait screen orientation. An
 * OrientationEventListener passes each reading to handleOrientation, which requests the matching
 * orientation from the activity only when it differs from the last one set. enable and disable
 * start and stop the sensor, and the enabled flag controls only the switch to reverse portrait.
 */
package app.remote2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class OrientationHelper {
    private OrientationListener listener;
    private Orientation orientation;

    boolean enabled = true;


    private OrientationEventListener eventListener;
    private final Activity activity;


    interface OrientationListener {
        void onPortrait();

        void onReversePortrait();
    }

    public OrientationHelper(final Activity activity) {
        this.activity = activity;
        eventListener =
                new OrientationEventListener(activity) {
                    @Override
                    public void onOrientationChanged(int angle) {
                        handleOrientation(angle);
                    }
                };

    }

    /**
     * An angle of -1 means the device is close to flat, so it is ignored. Angles from 135 to 225
     * choose reverse portrait, angles of 315 and above or 45 and below choose portrait, and the
     * sideways ranges leave the state alone. For example, 180 flips the screen, 90 does nothing
     * and 20 returns to portrait.
     */
    private void handleOrientation(int angle) {

        if (angle == -1) {
            return;
        }
        if (angle < 315 && angle > 45) {
            if (!(angle < 135 || angle > 225)) {
                if (!enabled) {
                    return;
                }
                if (orientation != Orientation.REVERSE_PORTRAIT) {
                    orientation = Orientation.REVERSE_PORTRAIT;


                    activity
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    if (listener != null) {
                        listener.onReversePortrait();
                    }
                }

            }
        } else if (orientation != Orientation.PORTRAIT) {
            orientation = Orientation.PORTRAIT;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (listener != null) {
                listener.onPortrait();
            }
        }

    }


    public void disable() {
        eventListener.disable();
    }

    public void enable() {
        eventListener.enable();
    }


    public void setIrMode(boolean enable) {
        setAutoRotate(enable);
    }

    /**
     * Turning it off also passes angle 0 through handleOrientation, which forces portrait at once.
     */
    public void setAutoRotate(boolean enable) {
        this.enabled = enable;
        if (enable == false) {
            handleOrientation(0);
        }


    }

    private enum Orientation {
        PORTRAIT, REVERSE_PORTRAIT
    }
}
