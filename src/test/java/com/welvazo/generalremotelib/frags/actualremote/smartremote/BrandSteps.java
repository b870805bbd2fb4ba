package com.welvazo.generalremotelib.frags.actualremote.smartremote;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.main.ViewIds;
import app.testing.Ui;

import com.andexert.library.RippleView;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.welvazo.generalremotelib.remotes.RemotesFactory;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** Steps of the smart-brand tests: open a remote of the catalogue, tap a ripple button, press a key of the remote picture, enter a PIN. */
public final class BrandSteps {
    private BrandSteps() {
    }

    /** Starts the app and opens the catalogue's remote (its smart search shows at once). */
    public static MainActivity openRemote(String remoteId, String category) {
        MainActivity a = Ui.startApp();
        a.openRemote(RemotesFactory.createRemoteObj(remoteId, category, 0));
        Ui.settle(3000);
        return a;
    }

    /** A finger down and up on the middle of the remote picture's button with this name. */
    public static void press(Activity a, String name) throws Exception {
        RemoteInteractiveView view = find(a.getWindow().getDecorView());
        // buttons and toViewRect are private, so they are reached by reflection; renaming either
        // one fails only at run time.
        Field f = RemoteInteractiveView.class.getDeclaredField("buttons");
        f.setAccessible(true);
        Method toView = RemoteInteractiveView.class.getDeclaredMethod("toViewRect", Rect.class);
        toView.setAccessible(true);
        for (Object b : (List<?>) f.get(view)) {
            if (!((RemoteInteractiveView.Button) b).getName().equals(name)) continue;
            // getBounds2 is also called by name; toViewRect turns the rect into the view
            // coordinates the touch is aimed at.
            Rect r = (Rect) toView.invoke(view, (Rect) b.getClass().getMethod("getBounds2").invoke(b));
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
            // Up comes 80 ms after down, short enough to count as a press and not a long press.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
            Ui.settle(300);
            return;
        }
        throw new AssertionError("no button " + name + " on the remote");
    }

    private static RemoteInteractiveView find(View v) {
        // Only a shown view counts, so a remote view in a hidden page is passed over.
        if (v instanceof RemoteInteractiveView && v.isShown()) return (RemoteInteractiveView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RemoteInteractiveView hit = find(((ViewGroup) v).getChildAt(i));
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Types the PIN into the shown PIN dialog and taps its button. */
    public static void enterPin(Activity a, String pin) {
        List<View> windows = Ui.windows(a);
        // The PIN dialog is taken to be the topmost window.
        View dialog = windows.get(windows.size() - 1);
        ((EditText) dialog.findViewById(ViewIds.input_et)).setText(pin);
        // Goes through the ripple, since the button's action runs only when the ripple ends.
        Ui.ripple((RippleView) dialog.findViewById(ViewIds.end_btn_rv));
        Ui.settle(500);
    }

    /** Picks the device in the search list; returns once the list has gone (connected). */
    public static void connect(Activity a, String device) {
        tapRipple(a, device);
        // Waits up to 20 s of real time and returns without failing if the device is still listed,
        // so callers assert afterwards.
        Ui.waitFor(() -> !Ui.texts(a).contains(device), 20000);
    }

    /** Taps the RippleView that holds this text, topmost window first (its action runs when the ripple ends). */
    public static void tapRipple(Activity a, String text) {
        Ui.ripple(a, text);
        Ui.settle(500);
    }
}
