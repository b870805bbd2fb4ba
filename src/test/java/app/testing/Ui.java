package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.LoadingDialog;

import com.squareup.picasso.PicassoProvider;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What a person does with the screen: wait, read the visible texts, tap a text, take a picture. */
public final class Ui {
    private Ui() {
    }

    /** What Android does when the app's process starts: the providers of the manifest are created. */
    public static void host() {
        // Call this before the activity is built, so that the provider exists when the app first
        // uses it.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zalnotor.tvbox_xiaomi_remotes.com.squareup.picasso");
    }

    /**
     * The network as Android reports it: the active network's state, and the connectivity broadcast
     * (sticky, so a receiver registered later gets it at once, as on a phone).
     */
    @SuppressWarnings("deprecation")
    public static void network(boolean online) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is Wi-Fi, subtype 0 and available; only the two states depend on online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Sticky, so a receiver registered after this call still gets the last state.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Starts the app as a person does: the network is on, MainActivity starts, the consent dialog
     * (first start only) is accepted, the catalogue syncs and the first screen shows.
     */
    public static MainActivity startApp() {
        host();
        network(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Half a second of looper time lets the consent dialog appear before the code looks for
        // its OK.
        settle(500);
        // The OK shows only on the first start; later starts go straight to waiting for the sync.
        if (texts(activity).contains("OK")) {
            tap(activity, "OK");
            settle(100);
            // Android hands a receiver the sticky connectivity broadcast after it registers;
            // Robolectric does it inside registerReceiver, before the app adds its listener
            network(true);
        }
        // Waits at most 30 s of real time for the catalogue sync's loading dialog to close.
        waitFor(() -> !loading(), 30000);
        settle(500);
        return activity;
    }

    /** Whether the app's loading dialog shows. */
    public static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // isShowing is checked too, so a dialog that was shown and then closed does not count.
            if (d.isShowing() && d instanceof LoadingDialog) return true;
        }
        return false;
    }

    /** Runs the main looper until the condition holds (background work runs in real time), at most `ms` real time. */
    public static void waitFor(BooleanSupplier condition, long ms) {
        // The limit is in wall-clock time, because the background threads being waited for run in
        // real time.
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The condition is checked before the first round, so one that already holds returns
            // at once; each round moves looper time and real time by 20 ms each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper while background work (downloads) goes on: `ms` of clock, in steps. */
    public static void settle(long ms) {
        // Each step is 50 ms of looper time and 5 ms of real sleep: settle(3000) is 60 steps,
        // about 300 ms of real time.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Like settle, but draws the activity's window every 16 ms as the screen does (animations such as the drawer's advance only when drawn). */
    public static void frames(Activity activity, long ms) {
        View decor = activity.getWindow().getDecorView();
        // At least 1x1, because a bitmap with zero width or height cannot be created, for example
        // before the window is laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing each frame advances animations that move only in draw().
            decor.draw(canvas);
        }
    }

    /** The windows on screen: the activity's, then each dialog that shows, topmost last. */
    public static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    /**
     * Every visible, non-blank text, trimmed, window by window in the order of windows(), each
     * depth first.
     */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View root : windows(activity)) collect(root, out, null);
        return out;
    }

    private static View collect(View v, List<String> out, String find) {
        // A hidden or gone view hides its whole subtree, so its children are not visited.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString().trim();
            if (find == null && !s.isEmpty()) out.add(s);
            // When searching, the match ignores case and the view must have some visible area; the
            // first match depth first wins.
            if (find != null && s.equalsIgnoreCase(find) && v.getGlobalVisibleRect(new Rect())) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = collect(g.getChildAt(i), out, find);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Taps the view (or its nearest clickable parent) that shows this text where a finger can reach it (a visible area on screen), topmost window first. */
    public static void tap(Activity activity, String text) {
        List<View> roots = windows(activity);
        // Goes from the topmost window down, so a dialog's text wins over the same text in the
        // activity behind it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = collect(roots.get(i), null, text);
            // Climbs to the nearest clickable ancestor and stops at the root, whose parent is not
            // a View.
            while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                if (v.getParent() instanceof AdapterView) { // a list or grid item: the list handles the tap
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    list.performItemClick(v, list.getPositionForView(v), 0);
                    return;
                }
                v = (View) v.getParent();
            }
            // If the climb ended at a root that is not clickable, performClick is still called on
            // that root.
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\" in " + texts(activity));
    }

    /** Presses the view (or its nearest long-clickable parent) that shows this text, topmost window first, and holds. */
    public static void longPress(Activity activity, String text) {
        List<View> roots = windows(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = collect(roots.get(i), null, text);
            while (v != null && !v.isLongClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v != null) {
                v.performLongClick();
                return;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\" in " + texts(activity));
    }

    /** Taps a picture at a point of its image (image pixels, e.g. a rect of a remote's config.xml), as a finger does: down, then up. */
    public static void tapImage(ImageView image, float x, float y) {
        float[] p = {x, y};
        // Turns image pixels into view coordinates through the image matrix, which carries the
        // scale and offset of the scaleType.
        image.getImageMatrix().mapPoints(p);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up use the same point and time 0, so no movement and no hold are seen.
            MotionEvent e = MotionEvent.obtain(0, 0, action, p[0], p[1], 0);
            image.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Taps the ripple button that shows this text, topmost window first: its listener runs once the ripple is drawn to its end. */
    public static void ripple(Activity activity, String text) {
        List<View> roots = windows(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = collect(roots.get(i), null, text);
            while (v != null && !(v instanceof com.andexert.library.RippleView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v != null) {
                ripple((com.andexert.library.RippleView) v);
                return;
            }
        }
        throw new AssertionError("no ripple button shows \"" + text + "\" in " + texts(activity));
    }

    /** The ripple's animation runs in its draw(): draw frames until it ends. */
    public static void ripple(com.andexert.library.RippleView button) {
        // Starts the ripple at point (1,1) of the button.
        button.animateRipple(1, 1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        // 100 draws are taken as enough for the ripple to finish and run its listener; the bitmap
        // size does not matter.
        for (int frame = 0; frame < 100; frame++) button.draw(canvas);
    }

    /** The first view of this type under v, depth first. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T hit = find(((ViewGroup) v).getChildAt(i), type);
            if (hit != null) return hit;
        }
        return null;
    }

    /** A PNG of the activity's window with the dialogs drawn over it (needs native graphics). */
    public static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Uses the activity window's size; if it is not laid out yet, width or height is zero and
        // createBitmap throws.
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        for (View root : windows(activity)) {
            canvas.save();
            // Each window is drawn centred on the activity window, so a dialog appears where a
            // centred dialog would.
            canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
