package app.remotes.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.main.ControllerHost;
import app.prefs.PrefsHolder;
import app.prefs.SharedPrefs;
import app.testing.CatalogueServer;
import app.testing.Ui;

import com.welvazo.generalremotelib.remotes.RemotesFactory;
import com.valderen.remotemanager.ui.RemoteController;
import com.welvazo.generalremotelib.sendformactivity.SendFormActivity;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The side drawer's items, its native ad row and its opening by itself. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class DrawerItemsTest {

    @Test
    public void eachItemDoesItsJob() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            MainActivity a = Ui.startApp();
            openDrawer(a);
            List<String> texts = Ui.texts(a);
            // the native ad row sits at the configured place (3: after Home and Membership)
            assertEquals(texts.indexOf("Home") + 2, texts.indexOf("Test Ad"));
            assertEquals(texts.indexOf("Membership") + 1, texts.indexOf("Test Ad"));

            // Vibrate on click flips the setting and says so
            boolean vibrate = SharedPrefs.getInstance().isVibrate();
            Ui.tap(a, "Vibrate on click");
            Ui.frames(a, 600);
            assertEquals(!vibrate, SharedPrefs.getInstance().isVibrate());
            assertEquals(vibrate ? "Vibration off" : "Vibration on", toast());

            // External IR without a headset is refused
            Ui.tap(a, "External IR blaster");
            Ui.frames(a, 600);
            assertEquals("No external IR blaster found. Plug it into the headphone jack.", toast());
            // A refused switch stays unchecked.
            assertFalse(SharedPrefs.getInstance().isExternalIrChecked());

            // About opens the general request form (no_tv 1)
            Ui.tap(a, "About");
            Ui.frames(a, 600);
            Intent form = shadowOf(a).getNextStartedActivity();
            assertEquals(SendFormActivity.class.getName(), form.getComponent().getClassName());
            // The default of 0 makes a missing extra fail. 1 marks the general form.
            assertEquals(1, form.getIntExtra("no_tv", 0));

            // back closes the drawer
            a.onBackPressed();
            Ui.frames(a, 600);
            // "Home" is a drawer row, so its absence means the drawer is closed.
            assertFalse(Ui.texts(a).contains("Home"));

            // on every 3rd start (configured), the drawer opens by itself 5 s after the last key press
            PrefsHolder names = ((ControllerHost) RuntimeEnvironment.getApplication()).getPrefs();
            // The prefs file and key names come from the app's PrefsHolder. commit() writes
            // synchronously, so the count is stored before the remote opens.
            RuntimeEnvironment.getApplication().getSharedPreferences(names.getPrefsName(), 0).edit()
                    .putInt(names.getStartupCountKey(), 3).commit();
            a.openRemote(RemotesFactory.createRemoteObj("hot_box", "cable", 0));
            Ui.settle(3000);
            assertNotNull(a.getSupportFragmentManager().findFragmentByTag("actual_remote_frag"));
            // This calls the key handler directly, which starts the 5 s idle timer.
            a.getRemoteManager().onKey(true, new RemoteController.RemoteKey("power", "power"));
            // At 4.5 s after the key the drawer must still be closed. At 5.6 s in total it must be
            // open.
            Ui.frames(a, 4500);
            assertFalse(Ui.texts(a).contains("Home"));
            Ui.frames(a, 1100);
            assertTrue(Ui.texts(a).contains("Home"));
            // the smart-mode row is not a saved remote: a long press keeps it
            Ui.longPress(a, "Smart mode");
            Ui.frames(a, 300);
            // A long press on this row shows the failure toast and removes nothing.
            assertEquals("The remote could not be deleted", toast());

            // Home leaves the remote screen for the first screen
            Ui.tap(a, "Home");
            Ui.frames(a, 1000);
            // Home removes the remote fragment, not just the drawer.
            assertNull(a.getSupportFragmentManager().findFragmentByTag("actual_remote_frag"));
        } finally {
            server.stop();
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast().trim();
    }

    private static void openDrawer(MainActivity a) {
        a.refreshMenu();
        Ui.frames(a, 600);
    }
}
