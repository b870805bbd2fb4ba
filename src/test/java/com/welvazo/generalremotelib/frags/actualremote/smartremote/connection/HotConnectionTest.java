/*
 * Runs the cable remote for a HOT box against a local catalogue server and a HotPeer. It checks,
 * in order, every message the peer logged: the socket opening with its session, a device listing
 * request sent to the server, and one key code per pressed key addressed to the peer's box.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import app.testing.CatalogueServer;
import app.testing.Ui;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.BrandSteps;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import peers.HotPeer;

/** The HOT socket (wss, subprotocol, cookie) lists the boxes; the remote's keys go to the picked box as key codes. */
@RunWith(RobolectricTestRunner.class)
public class HotConnectionTest {
    @Test
    public void listsBoxesAndSendsKeyCodes() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        HotPeer hot = HotPeer.start("Living room HOT");
        try {
            Activity a = BrandSteps.openRemote("hot_box", "cable");
            BrandSteps.connect(a, "Living room HOT");
            BrandSteps.press(a, "up");
            BrandSteps.press(a, "chan_up");
            // Four entries are awaited because two setup messages come before the two key
            // messages. The list is compared whole and in order, so an extra or reordered message
            // fails.
            Ui.waitFor(() -> hot.received.size() >= 4, 5000);
            assertEquals(Arrays.asList("open lws-bidirectional-protocol session=abcd", "getDevices to SERVER",
                    "38 to " + HotPeer.BOX_ID + " NORMAL_MODE", "63237 to " + HotPeer.BOX_ID + " NORMAL_MODE"), hot.received);
        } finally {
            // The finally block closes the peer and stops the server even when a step or assertion
            // throws.
            hot.close();
            server.stop();
        }
    }
}
