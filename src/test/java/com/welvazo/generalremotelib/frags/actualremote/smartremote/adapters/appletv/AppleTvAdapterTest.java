/*
 * Checks pairing and key sending with a device found over mDNS, using a peer that records each
 * request it gets into its received list. The phone's Wi-Fi address is set to loopback before the
 * remote opens, so discovery and the pairing server stay on this machine. The test then connects,
 * presses two keys and compares the full ordered record.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import app.testing.CatalogueServer;
import app.testing.Ui;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.BrandSteps;
import java.net.InetAddress;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;
import peers.AppleTvPeer;

/** An Apple TV found over mDNS; the first login is refused, the app's pairing server pairs, keys go as DMAP prompts. */
@RunWith(RobolectricTestRunner.class)
public class AppleTvAdapterTest {
    @Test
    public void pairsThenSendsPrompts() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        AppleTvPeer tv = AppleTvPeer.start("Living-Room");
        WifiInfo wifi = ShadowWifiInfo.newInstance(); // the phone's Wi-Fi address, where mDNS and the pairing server run
        wifi.setInetAddress(InetAddress.getByName("127.0.0.1"));
        // Robolectric's WifiManager shadow now returns this info from getConnectionInfo.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        try {
            Activity a = BrandSteps.openRemote("apple_tv", "tv_box");
            // Waits up to 15 s for discovery to put the device's name in the search list before
            // tapping it.
            Ui.waitFor(() -> Ui.texts(a).contains("Living-Room"), 15000);
            BrandSteps.connect(a, "Living-Room");
            BrandSteps.press(a, "up");
            BrandSteps.press(a, "play");
            Ui.waitFor(() -> tv.received.size() >= 5, 5000);
            // Order matters: the refused login and the pairing both come before the accepted
            // login, then "up" arrives as a prompt and "play" as playpause.
            assertEquals(Arrays.asList("login refused", "paired", "login", "prompt up", "playpause"), tv.received);
        } finally {
            tv.close();
            server.stop();
        }
    }
}
