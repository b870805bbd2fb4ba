package app.remotes.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.prefs.SharedPrefs;
import app.prefs.remote.RemoteManager;
import app.testing.CatalogueServer;
import app.testing.Ui;

import com.welvazo.generalremotelib.remotes.RemotesFactory;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Saved remotes in the drawer, and the TV whose codes the volume keys use. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class SavedRemotesTest {

    @Test
    public void saveReopenRefuseDeleteAndChooseTheTv() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            MainActivity a = Ui.startApp();
            a.openRemote(RemotesFactory.createRemoteObj("hot_box", "cable", 0));
            Ui.settle(3000);
            openDrawer(a);

            // Save remote → name dialog → a row under My Remotes in place of the placeholder
            save(a, "Living room");
            assertEquals("Living room was added to My Remotes", toast());
            List<String> texts = Ui.texts(a);
            // The saved row comes right after the section header and replaces the placeholder.
            assertEquals("Living room", texts.get(texts.indexOf("My Remotes") + 1));
            assertFalse(texts.contains("No saved remotes yet"));
            // an empty or taken name is refused
            save(a, "");
            assertEquals("Please enter a name", toast());
            // Saving the same name again is refused.
            save(a, "Living room");
            assertEquals("That name is already taken", toast());
            // Only the first save was stored.
            assertEquals(1, RemoteManager.getInstance().getRemotes().size());

            // from the remote screen, Home shows the category grid, and the saved remote opens from there
            openDrawer(a);
            Ui.tap(a, "Home");
            Ui.frames(a, 1000);
            // The on-screen texts are the failure message, to show what was there instead.
            assertTrue(Ui.texts(a).toString(), Ui.texts(a).contains("Air Conditioner"));
            openDrawer(a);
            Ui.tap(a, "Living room");
            Ui.settle(3000);
            assertNotNull(a.getSupportFragmentManager().findFragmentByTag("actual_remote_frag"));

            // Volume device → TV list → LG: the TV keys now use LG's codes
            openDrawer(a);
            Ui.tap(a, "Volume device");
            // The TV list may need a download first, hence the long wait for its "No TV" row.
            Ui.waitFor(() -> Ui.texts(a).contains("No TV"), 20000);
            Ui.tap(a, "LG");
            Ui.tap(a, "OK");
            Ui.settle(300);
            assertEquals("LG", SharedPrefs.getInstance().getCurrentTv());
            // "No TV" opens the missing-TV form and is not taken as a TV
            openDrawer(a);
            Ui.tap(a, "Volume device");
            Ui.waitFor(() -> Ui.texts(a).contains("No TV"), 20000);
            Ui.tap(a, "No TV");
            Ui.tap(a, "OK");
            Ui.settle(300);
            Intent form = shadowOf(a).getNextStartedActivity();
            // 2 marks the missing-TV form, and the default of 0 makes a missing extra fail.
            assertEquals(2, form.getIntExtra("no_tv", 0));
            // The chosen TV is kept, so "No TV" is never stored as a TV.
            assertEquals("LG", SharedPrefs.getInstance().getCurrentTv());

            // the activity comes back: the saved list is read again from storage
            a.finish();
            // A new activity with a saved-state Bundle must read the list from storage, not from
            // the old activity.
            MainActivity b = Robolectric.buildActivity(MainActivity.class).setup(new Bundle()).get();
            Ui.settle(3000);
            openDrawer(b);
            assertTrue(Ui.texts(b).toString(), Ui.texts(b).contains("Living room"));
            // tapping the row opens that remote
            Ui.tap(b, "Living room");
            Ui.settle(3000);
            assertNotNull(b.getSupportFragmentManager().findFragmentByTag("actual_remote_frag"));
            // long press deletes it, and the placeholder comes back
            openDrawer(b);
            Ui.longPress(b, "Living room");
            // The delete runs over several frames before the toast and the list update.
            Ui.frames(b, 1500);
            assertEquals("Remote deleted", toast());
            assertFalse(Ui.texts(b).contains("Living room"));
            assertTrue(Ui.texts(b).contains("No saved remotes yet"));
            // The storage is empty too, not only the drawer.
            assertEquals(0, RemoteManager.getInstance().getRemotes().size());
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

    private static void save(MainActivity a, String name) {
        Ui.tap(a, "Save remote");
        Ui.settle(200);
        List<View> windows = Ui.windows(a);
        // The name dialog is the newest window, and its EditText is searched there only.
        Ui.find(windows.get(windows.size() - 1), EditText.class).setText(name);
        Ui.tap(a, "OK");
        // The frames let the dialog close, the toast show and the drawer rebuild its rows.
        Ui.frames(a, 3500);
    }
}
