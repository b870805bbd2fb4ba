/*
 * Checks PIN pairing and key sending with no network peer. The device is given through a system
 * property, and what the library's device gets is read back from INFO log lines. The test taps the
 * listed device, types the PIN into the dialog that asks for it, waits for the list to close, and
 * presses one key.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;
import app.testing.CatalogueServer;
import app.testing.Ui;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.BrandSteps;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** An Android TV (nvidia_shield remote) found by discovery asks for the PIN shown on it; then keys go to it as key events. */
@RunWith(RobolectricTestRunner.class)
public class AndroidTvRemoteTest {
    @Test
    public void pairsWithThePinThenSendsKeyEvents() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        // The device is given as name|address:port and set before openRemote, so it is in place
        // when the search list fills.
        System.setProperty("androidtv.devices", "Shield TV|127.0.0.1:6466");
        try {
            Activity a = BrandSteps.openRemote("nvidia_shield", "tv_box");
            BrandSteps.tapRipple(a, "Shield TV");
            Ui.settle(1000);
            assertTrue(Ui.texts(a).toString(), Ui.texts(a).contains("Enter the PIN shown on your TV"));
            BrandSteps.enterPin(a, "4D2A");
            Ui.waitFor(() -> !Ui.texts(a).contains("Shield TV"), 20000);
            BrandSteps.press(a, "up");
            // One press of "up" yields key code 19 twice, with action 0 and then 1, a down
            // followed by an up.
            assertEquals(Arrays.asList("Shield TV pairing secret 4D2A", "Shield TV keyEvent 19 0", "Shield TV keyEvent 19 1"), received());
        } finally {
            server.stop();
        }
    }

    /** What the Android TV library's stand-in device was given. */
    private static List<String> received() {
        List<String> out = new ArrayList<>();
        // Only INFO items of this tag count, oldest first; lines at other levels under the same
        // tag are left out.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidTvRemote")) if (item.type == Log.INFO) out.add(item.msg);
        return out;
    }
}
