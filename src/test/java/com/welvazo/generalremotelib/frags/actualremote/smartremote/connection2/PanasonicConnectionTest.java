/*
 * Connects the Panasonic remote to a PanasonicPeer found under the name "Viera" and checks, in
 * order, the SOAP actions the peer recorded.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import app.testing.CatalogueServer;
import app.testing.Ui;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.BrandSteps;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import peers.PanasonicPeer;

/** A Panasonic Viera TV found by discovery; the connect probe and the keys go as SOAP X_SendKey requests, an app key as X_LaunchApp. */
@RunWith(RobolectricTestRunner.class)
public class PanasonicConnectionTest {
    @Test
    public void connectsAndSendsSoapKeys() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        PanasonicPeer tv = PanasonicPeer.start("Viera");
        try {
            Activity a = BrandSteps.openRemote("tv_panasonic", "tv");
            BrandSteps.connect(a, "Viera");
            BrandSteps.press(a, "vole+");
            BrandSteps.press(a, "netflix");
            // Three entries are awaited although only two keys are pressed, because connect
            // already sends an X_SendKey as its probe. The volume key follows as a second
            // X_SendKey, and the app key arrives as X_LaunchApp with a product id.
            Ui.waitFor(() -> tv.keys.size() >= 3, 5000);
            assertEquals(Arrays.asList("X_SendKey NRC_CANCEL-ONOFF", "X_SendKey NRC_VOLUP-ONOFF",
                    "X_LaunchApp product_id=0010000200000001"), tv.keys);
        } finally {
            tv.close();
            server.stop();
        }
    }
}
