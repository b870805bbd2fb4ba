/*
 * Static helpers used across the app: opening store pages and URLs, wiping local app data, unit
 * conversion, string formatting, timers, GIF loading, toasts and visibility. The methods stand
 * alone, except that clearAppCache relies on deleteRecursive and then resets both preference
 * stores.
 */
package app.remote2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import app.prefs.SharedPrefs;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AppUtils {


    /**
     * Tries the market: scheme first; when no activity can handle it, startActivity throws
     * ActivityNotFoundException and the same package is opened as a web page instead.
     */
    public static void openPlayStore(Activity context) {
        String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * The parent of the cache directory is the app's data directory, so every entry there except
     * lib is deleted. Both preference stores are then cleared, and the fetch-remote-config flag is
     * set only after those clears.
     */
    public static void clearAppCache(Context context) {
        File cache = context.getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteRecursive(new File(appDir, s));

                }
            }
        }
        SharedPrefs.getInstance().clearPrefs();
        app.prefs.remote.RemoteManager.getInstance().clearPrefs();
        SharedPrefs.getInstance().setFetchRemoteConfig(true);
    }

    /**
     * Deletes plain files and descends into directories, but never deletes a directory entry
     * itself, so the folder tree is left in place with no files. Returns true for null or an empty
     * directory and false if any file delete failed; a failure does not stop the remaining
     * deletes.
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        boolean fireflyDeleted = true;     // Default value asserting success

        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                String[] children = fileOrDirectory.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                    if (fireflyDeleted && !success) {
                        // Original fireflyDeleted false.. set it false.
                        fireflyDeleted = false;
                    }
                    // Keep original fireflyDeleted false but continue to delete files.
                }
            } else {
                fireflyDeleted = fileOrDirectory.delete();
            }
        }

        return fireflyDeleted;
    }


    public static float dpToPx(float dp, Context context) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, r.getDisplayMetrics());
        return px;
    }

    /**
     * Turns underscores and hyphens into spaces, lowercases the text, then uppercases only the
     * first character, so "TV_REMOTE-pro" becomes "Tv remote pro". An empty string throws, because
     * substring(0, 1) needs one character.
     */
    public static String capitalize(@NotNull String string) {
        String capString = string.replace('_' ,' ').replace('-', ' ').toLowerCase();
        return capString.substring(0, 1).toUpperCase() + capString.substring(1);
    }



    /**
     * Measures the gap between the top of the visible window frame and the top of the content
     * view; a frame top of 63 px with a content top of 0 gives 63.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect r = new Rect();
        Window w = activity.getWindow();

        w.getDecorView().getWindowVisibleDisplayFrame(r);
        int titleBarTopPosition = r.top;

        View view = w.findViewById(Window.ID_ANDROID_CONTENT);
        int contentTopPosition = view.getTop();

        return Math.abs(titleBarTopPosition - contentTopPosition);
    }

    public interface TimerListener {
        void onFinish2();

        void onTick2(long l);
    }

    /**
     * Adapts CountDownTimer to TimerListener by forwarding each tick and the finish. The timer is
     * returned unstarted, so the caller must call start().
     */
    public static CountDownTimer createTimer(long millisInFuture, int countDownInterval,
                                             final TimerListener listener) {
        return new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                listener.onTick2(millisUntilFinished);
            }

            public void onFinish() {
                listener.onFinish2();
            }
        };
    }

    public static void openUrl(String url, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Divides by scaledDensity, which includes the user's font scale: 42 px at a scaledDensity of
     * 2.625 gives 16 sp.
     */
    public static float pxToSp(Context context, float px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return px / displayMetrics.scaledDensity;
    }

    /**
     * Both bounds are inclusive: for min 3 and max 5, nextInt(3) yields 0 to 2, which is shifted
     * to 3 to 5. If max is below min, the bound is not positive and nextInt throws
     * IllegalArgumentException.
     */
    public static int randomInt(int min, int max) {

        Random rand = new Random();

        // nextInt excludes the top value so we have to add 1 to include the top value
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;

    }


    /**
     * Decodes the named asset as an animated GIF, shows it in the view and starts playback. A null
     * view is skipped, and a read failure is only printed.
     */
    public static void loadGif(String fileName, GifImageView gifView, Activity activity) {

        if (gifView != null) {
            try {
                GifDrawable gif = new GifDrawable(activity.getAssets(), fileName);
                gifView.setImageDrawable(gif);
                gif.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void showToast(Context context, int messageId) {
        Toast.makeText(context, " " + context.getString(messageId) + " ", Toast.LENGTH_LONG).show();
    }

    public static void showToastText(Context context, String text) {
        Toast.makeText(context, " " + text + " ", Toast.LENGTH_LONG).show();
    }

    /**
     * Hidden views use GONE rather than INVISIBLE, so they also give up their layout space.
     */
    public static void setVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
