/*
 * Adds a Sky box by typing an IP into the add dialog instead of picking a discovered device, then
 * waits for the device chooser to close. It then presses one key and checks the two raw packets
 * the SkyPeer captured, in order.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import app.main.ViewIds;
import app.testing.CatalogueServer;
import app.testing.Ui;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.BrandSteps;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import peers.SkyPeer;

/** A Sky box added by its IP; the client falls back to the second port, does the handshake, and a key goes as press and release packets. */
@RunWith(RobolectricTestRunner.class)
public class SkyRemotePresenterTest {
    @Test
    public void addedByIpConnectsAndSendsKeyPackets() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        SkyPeer sky = SkyPeer.start();
        try {
            Activity a = BrandSteps.openRemote("sky_box", "cable");
            BrandSteps.tapRipple(a, "Add a TV");
            Ui.waitFor(() -> Ui.texts(a).contains("Enter the IP address shown in the network settings of your Sky box."), 5000);
            List<View> windows = Ui.windows(a);
            // The dialog is taken as the last entry of the window list, so it has to be the
            // topmost window at this point.
            View dialog = windows.get(windows.size() - 1);
            ((EditText) dialog.findViewById(ViewIds.ip_et)).setText("127.0.0.1");
            dialog.findViewById(ViewIds.ok_tv).performClick();
            // The long timeout leaves room for the port fallback and the handshake. The chooser
            // title going away is what marks the remote as connected.
            Ui.waitFor(() -> !Ui.texts(a).contains("Select your Sky device"), 20000);

            BrandSteps.press(a, "up");
            Ui.waitFor(() -> sky.packets.size() >= 2, 5000);
            // One key press yields exactly two packets, press first and release second, which
            // differ only in their second byte.
            assertEquals(Arrays.asList("04 01 00 00 00 00 e1 00", "04 00 00 00 00 00 e1 00"), sky.packets);
        } finally {
            sky.close();
            server.stop();
        }
    }
}
