package com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.main.ViewIds;
import app.prefs.SharedPrefs;
import app.testing.CatalogueServer;
import app.testing.Ui;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.BrandSteps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import peers.SamsungTvPeer;

/** A Samsung TV found by discovery is paired over wss (the TV issues a token), keys go as ms.remote.control clicks. */
@RunWith(RobolectricTestRunner.class)
public class SamsungRemoteTest {
    /**
     * Shown when the TV closes the socket before sending any message.
     */
    private static final String BLOCKED = "Your TV blocked this phone. Allow it again in the TV settings under External Device Manager.";

    /** The Wi-Fi icon's disconnect; the search shows again and the TV is picked. */
    private static void reconnect(Activity a) {
        a.findViewById(ViewIds.smart_icon_iv).performClick();
        // Lets the menu open before Disconnect is tapped.
        Ui.settle(300);
        Ui.tap(a, "Disconnect");
        Ui.settle(1000);
        BrandSteps.connect(a, "Samsung TV");
    }

    @Test
    public void pairsSendsKeysAndReusesTheToken() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        SamsungTvPeer tv = SamsungTvPeer.start();
        // Discovery reports this device as service|name|host:port.
        System.setProperty("connectsdk.devices", "DLNAService|Samsung TV|127.0.0.1:9");
        try {
            Activity a = BrandSteps.openRemote("tv_samsung", "tv");
            BrandSteps.connect(a, "Samsung TV");
            // first the app name alone (the TV asks its user), then again with the token the TV issued
            assertEquals("open /api/v2/channels/samsung.remote.control?name=c2Ftc29ueQ==", tv.received.get(0));
            assertEquals(tv.received.get(0) + "&token=" + SamsungTvPeer.TOKEN, tv.received.get(1));
            // The issued token is saved, so the next connect can send it.
            assertEquals(SamsungTvPeer.TOKEN, SharedPrefs.getInstance().getSamsungNewToken());

            BrandSteps.press(a, "vole+");
            Ui.waitFor(() -> tv.received.size() >= 3, 5000);
            // The wss form: method first, then params.
            assertEquals("{\"method\":\"ms.remote.control\",\"params\":{\"Cmd\":\"Click\",\"DataOfCmd\":\"KEY_VOLUP\","
                    + "\"Option\":\"false\",\"TypeOfRemote\":\"SendRemoteKey\"}}", tv.received.get(2));

            // disconnect, connect again: the saved token is sent at once
            reconnect(a);
            Ui.waitFor(() -> tv.received.size() >= 4, 10000);
            // The reconnect's single open equals the earlier open with the token, so a saved token
            // skips the name-only open.
            assertEquals(tv.received.get(1), tv.received.get(3));

            // the TV closes before any message: it blocked this phone
            tv.blocked = true;
            reconnect(a);
            Ui.waitFor(() -> Ui.texts(a).contains(BLOCKED), 10000);
            assertTrue(Ui.texts(a).contains(BLOCKED));

            // no wss on the TV: the plain ws channel, keys in the older message form
            tv.blocked = false;
            tv.refuseSecure();
            BrandSteps.connect(a, "Samsung TV");
            BrandSteps.press(a, "vole+");
            // Waits on the last message, because the count so far depends on the earlier steps.
            Ui.waitFor(() -> tv.received.get(tv.received.size() - 1).contains("KEY_VOLUP"), 5000);
            // The plain ws form puts params first, with the keys in another order; the whole
            // string is compared.
            assertEquals("{\"params\":{\"TypeOfRemote\":\"SendRemoteKey\",\"Cmd\":\"Click\",\"DataOfCmd\":\"KEY_VOLUP\",\"Option\":\"false\"},"
                    + "\"method\":\"ms.remote.control\"}", tv.received.get(tv.received.size() - 1));
        } finally {
            tv.close();
            server.stop();
        }
    }
}
