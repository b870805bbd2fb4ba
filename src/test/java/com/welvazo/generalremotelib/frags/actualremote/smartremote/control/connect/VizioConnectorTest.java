/*
 * Pairs the Vizio remote through the PIN prompt twice. A wrong PIN must keep the prompt up, show
 * the failure toast and store no token. The peer's PIN then stores the peer's token and listening
 * port in SharedPrefs, after which one volume key reaches the peer as a single recorded command.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import app.prefs.SharedPrefs;
import app.testing.CatalogueServer;
import app.testing.Ui;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.BrandSteps;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import peers.VizioPeer;

/** A Vizio TV found by discovery pairs over HTTPS with the PIN shown on it (a wrong PIN is refused); keys carry the token. */
@RunWith(RobolectricTestRunner.class)
public class VizioConnectorTest {
    @Test
    public void pairsWithThePinThenSendsKeyCommands() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        VizioPeer tv = VizioPeer.start("Vizio TV");
        try {
            Activity a = BrandSteps.openRemote("tv_vizio", "tv");
            BrandSteps.tapRipple(a, "Vizio TV");
            Ui.waitFor(() -> Ui.texts(a).contains("Enter the PIN shown on your TV"), 5000);
            BrandSteps.enterPin(a, "1111");
            // The same prompt is awaited again after the refused PIN, which shows the dialog stays
            // open for a second try.
            Ui.waitFor(() -> Ui.texts(a).contains("Enter the PIN shown on your TV"), 5000);
            assertEquals("Pairing failed. Check the PIN and try again.", ShadowToast.getTextOfLatestToast().trim());
            // A failed pairing leaves the saved token null, so only a successful pairing writes
            // one.
            assertNull(SharedPrefs.getInstance().getVizioNewToken());

            BrandSteps.enterPin(a, VizioPeer.PIN);
            // The device name leaving the screen is what marks pairing as finished.
            Ui.waitFor(() -> !Ui.texts(a).contains("Vizio TV"), 20000);
            assertEquals(VizioPeer.TOKEN, SharedPrefs.getInstance().getVizioNewToken());
            // The saved port has to be the one the peer actually listens on, not a fixed default,
            // for later key requests to reach it.
            assertEquals(tv.getListeningPort(), SharedPrefs.getInstance().getVizioPort());

            BrandSteps.press(a, "vole+");
            Ui.waitFor(() -> tv.keys.size() >= 1, 5000);
            assertEquals(Arrays.asList("key 5 1 KEYPRESS"), tv.keys);
        } finally {
            tv.close();
            server.stop();
        }
    }
}
