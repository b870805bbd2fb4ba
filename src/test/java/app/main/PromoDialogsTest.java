/*
 * Uses startupCount in the app's shared preferences to act as the session number, then starts the
 * app through the catalogue server. It first answers the developer letter and the rate-us dialog
 * that this first start shows. It then takes MainController from the activity by reflection and
 * calls its private promo steps directly, one call per check. Between calls it changes the session
 * count, the first-open time, the remote-config switch, the reward end time and the never-show
 * flag. shows() dismisses each matching dialog, so every check starts with none open.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;

import app.prefs.SharedPrefs;
import app.testing.CatalogueServer;
import app.testing.Ui;
import app.ui.promo.dialog.DeveloperLetterDialog;
import app.ui.rate.RateUsDialog;

import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;
import com.zalnotor.tvbox_xiaomi_remotes.preferences.AppPreferences;
import com.zalnotor.tvbox_xiaomi_remotes.remoteconfig.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Promo at start: the developer letter (maybeShowLetter) and rate-us (sessions 10 and 45). */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogsTest {
    private static void session(int count) {
        // commit writes synchronously, so the count is stored before the next step reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppPreferences.getInstance().getPrefsName(), Context.MODE_PRIVATE)
                .edit().putInt("startupCount", count).commit();
    }

    /** Runs the controller's step, then whether it showed a dialog of that type (closed again). */
    private static boolean shows(MainController c, String step, Class<? extends Dialog> type) throws Exception {
        // With no parameter types, the step must be a no-argument method declared on
        // MainController itself.
        Method m = MainController.class.getDeclaredMethod(step);
        m.setAccessible(true);
        m.invoke(c);
        Ui.settle(300);
        boolean shown = false;
        // getShownDialogs lists every dialog shown in this test, closed ones included. The
        // isShowing check keeps dialogs dismissed earlier from counting again.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                shown = true;
                // Dismissing here leaves no dialog open for the next check.
                d.dismiss();
            }
        }
        return shown;
    }

    @Test
    public void letterAndRateUs() throws Exception {
        // a returning user: the tenth start, the catalogue synced once before
        session(10);
        SharedPrefs.getInstance().setDownloadRemotesOnceComplete();
        CatalogueServer server = CatalogueServer.start();
        try {
            MainActivity activity = Ui.startApp();
            // session 10, first start today: the letter shows over rate-us; a choice closes it for good
            assertTrue(Ui.texts(activity).contains("I prefer ads"));
            Ui.ripple(activity, "I prefer ads");
            Ui.settle(300);
            assertFalse(Ui.texts(activity).contains("I prefer ads"));
            assertTrue(SharedPrefs.getInstance().isDeveloperLetter1Shown());
            // rate-us: positive once swaps the texts, twice opens the store
            Ui.tap(activity, "Yes");
            Ui.tap(activity, "Rate now");
            // getNextStartedActivity returns the intent the tap launched, and its data is the
            // store link for this package.
            assertEquals("market://details?id=" + activity.getPackageName(),
                    shadowOf(activity).getNextStartedActivity().getData().toString());
            Ui.tap(activity, "No thanks");

            // The controller is a private field, read by reflection so its promo steps can be run
            // one at a time.
            Field f = MainActivity.class.getDeclaredField("controller");
            f.setAccessible(true);
            MainController c = (MainController) f.get(activity);
            SharedPrefs prefs = SharedPrefs.getInstance();
            // rate-us: session 10 only of 9-11
            session(9);
            // Sessions 9 and 11 on either side of 10 show no rate-us.
            assertFalse(shows(c, "showPromoIfNeeded", RateUsDialog.class));
            session(11);
            assertFalse(shows(c, "showPromoIfNeeded", RateUsDialog.class));
            // the letter (defaults: on, 10 sessions within 7 days, or 20 sessions)
            session(10);
            assertFalse(shows(c, "maybeShowLetter", DeveloperLetterDialog.class)); // already answered
            prefs.setDeveloperLetter1Shown(false);
            // Once the shown flag is cleared, session 10 shows the letter again.
            assertTrue(shows(c, "maybeShowLetter", DeveloperLetterDialog.class));
            session(9);
            // Session 9 is below the 10-session threshold.
            assertFalse(shows(c, "maybeShowLetter", DeveloperLetterDialog.class));
            // The first open is moved 8 days back, past the 7-day window, so only the 20-session
            // rule is left.
            prefs.setLongByKey("firstOpenTimestamp", System.currentTimeMillis() - 8 * 24 * 3600_000L);
            session(19);
            // 19 misses the 20-session rule, and 20 meets it.
            assertFalse(shows(c, "maybeShowLetter", DeveloperLetterDialog.class));
            session(20);
            assertTrue(shows(c, "maybeShowLetter", DeveloperLetterDialog.class));
            RemoteConfig.getInstance().developerLetter1Activated = false;
            // The remote-config switch alone blocks the letter even at session 20.
            assertFalse(shows(c, "maybeShowLetter", DeveloperLetterDialog.class));
            RemoteConfig.getInstance().developerLetter1Activated = true;
            prefs.setLongByKey("rewardUntil", System.currentTimeMillis() + 3600_000L); // ad-free (premium)
            assertFalse(shows(c, "maybeShowLetter", DeveloperLetterDialog.class));
            // A reward end of 0 ends the ad-free time, so the never-show flag is tested on its
            // own.
            prefs.setLongByKey("rewardUntil", 0L);
            prefs.setNeverShowLetters(true);
            assertFalse(shows(c, "maybeShowLetter", DeveloperLetterDialog.class));
        } finally {
            // The server stops even when an assertion fails.
            server.stop();
        }
    }
}
