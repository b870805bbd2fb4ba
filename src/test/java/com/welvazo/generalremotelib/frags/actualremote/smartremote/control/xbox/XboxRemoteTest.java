package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.xbox;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import app.testing.CatalogueServer;
import app.testing.Ui;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.BrandSteps;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import peers.XboxPeer;

/** An Xbox One found by discovery; the backend hands out the session, the app joins and opens its channels; keys go as gamepad and media messages, power as power-off. */
@RunWith(RobolectricTestRunner.class)
public class XboxRemoteTest {
    @Test
    public void connectsAndSendsGamepadMediaAndPowerOff() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        XboxPeer xbox = XboxPeer.start("Xbox One");
        try {
            Activity a = BrandSteps.openRemote("xbox_one", "game");
            BrandSteps.connect(a, "Xbox One");
            // Only the first two handshake steps are checked: discovery, then the connect request,
            // both before any key.
            assertEquals(Arrays.asList("discovery", "connect_request"), xbox.handshake.subList(0, 2));

            BrandSteps.press(a, "up");
            BrandSteps.press(a, "play");
            BrandSteps.press(a, "power");
            Ui.waitFor(() -> xbox.received.size() >= 4, 5000);
            // One up press sends two gamepad messages, the button value and then 0. Play is a
            // media command, and power is a power-off addressed by the console's live id.
            assertEquals(Arrays.asList("gamepad 256", "gamepad 0", "media_command 8", "power_off " + XboxPeer.LIVE_ID), xbox.received);
        } finally {
            xbox.close();
            server.stop();
        }
    }
}
