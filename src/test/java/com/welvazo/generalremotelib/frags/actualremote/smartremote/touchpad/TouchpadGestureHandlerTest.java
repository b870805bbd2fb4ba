/*
 * Feeds raw touch events straight into a TouchpadGestureHandler attached to a bare TextView and
 * collects the gesture names it reports through its callback. The expected list shows how gestures
 * are told apart: by distance along one axis, by press length and by a hold that fires while the
 * finger is still down.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The touch pad's gestures: swipes give arrows, a short tap select, a hold back. */
@RunWith(RobolectricTestRunner.class)
public class TouchpadGestureHandlerTest {
    private final TextView pad = new TextView(RuntimeEnvironment.getApplication());
    private final List<String> gestures = new ArrayList<>();

    private void touch(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        pad.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void swipesTapsAndHolds() throws Exception {
        // The handler is not kept in a variable; it is driven only through pad's touch events, and
        // each recognised gesture is appended to gestures.
        new TouchpadGestureHandler(pad, gestures::add);
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        touch(MotionEvent.ACTION_UP, 520, 510); // quick, within 70 px
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        // A real sleep is used so the time between down and up is measured on the clock. The 250
        // ms gap is what turns this press into back instead of select.
        Thread.sleep(250);
        touch(MotionEvent.ACTION_UP, 500, 500); // 200-499 ms
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        touch(MotionEvent.ACTION_MOVE, 750, 520); // over 200 px on one axis
        Thread.sleep(60); // moves are read every 50 ms
        // This second move is measured from 750, where right was reported, so going to 400 is 350
        // px leftward and gives left. It ends only 100 px from the down point.
        touch(MotionEvent.ACTION_MOVE, 400, 520); // and back, from the last gesture's point
        touch(MotionEvent.ACTION_UP, 400, 520);
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        // Moving exactly 200 px upward still gives up, so a distance of exactly 200 passes the
        // limit.
        touch(MotionEvent.ACTION_MOVE, 500, 300);
        touch(MotionEvent.ACTION_UP, 500, 300);
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        // Moving 200 px on both axes at once gives no gesture.
        touch(MotionEvent.ACTION_MOVE, 700, 700); // diagonal: nothing
        touch(MotionEvent.ACTION_UP, 700, 700);
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        // Moving 100 px sideways is too short and gives no gesture.
        touch(MotionEvent.ACTION_MOVE, 600, 500); // under 200 px on both axes: nothing
        touch(MotionEvent.ACTION_UP, 600, 500);
        assertEquals(asList("select", "back", "right", "left", "up"), gestures);

        touch(MotionEvent.ACTION_DOWN, 500, 500);
        // Advances the main looper's clock by 600 ms with no up event, so the hold is reported
        // from a scheduled callback. Exactly one more entry, back, is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // held still
        assertEquals("back", gestures.get(gestures.size() - 1));
        assertEquals(6, gestures.size());
    }
}
