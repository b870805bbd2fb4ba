/*
 * Connects the Roku remote to a RokuPeer and presses five keys. It checks that each key arrives as
 * one POST to a /keypress path, in the order pressed.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.roku.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import app.testing.CatalogueServer;
import app.testing.Ui;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.BrandSteps;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import peers.RokuPeer;

/** A Roku found by discovery; the remote's keys (and the volume keys the code adds) go as ECP requests. */
@RunWith(RobolectricTestRunner.class)
public class RokuAdapterTest {
    @Test
    public void connectsAndSendsEcpKeypresses() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        RokuPeer roku = RokuPeer.start("Living room Roku");
        try {
            Activity a = BrandSteps.openRemote("roku_box", "cable");
            BrandSteps.connect(a, "Living room Roku");
            // The catalogue key names "vole+" and "mutee" must come out as VolumeUp and
            // VolumeMute, so the name mapping is checked along with the plain keys.
            for (String key : new String[]{"up", "vole+", "mutee", "home", "play"}) BrandSteps.press(a, key);
            // Five requests are awaited, one per key, and the ordered comparison rejects any extra
            // request.
            Ui.waitFor(() -> roku.received.size() >= 5, 5000);
            assertEquals(Arrays.asList("POST /keypress/Up", "POST /keypress/VolumeUp", "POST /keypress/VolumeMute",
                    "POST /keypress/Home", "POST /keypress/Play"), roku.received);
        } finally {
            roku.close();
            server.stop();
        }
    }
}
