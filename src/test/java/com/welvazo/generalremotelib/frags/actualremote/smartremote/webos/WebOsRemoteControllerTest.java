/*
 * Pairs the LG remote with a webOS device supplied through the connectsdk.devices system property
 * and enters a PIN. It then checks the key presses by reading the INFO log entries tagged
 * ConnectSDK instead of a peer.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.webos;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;
import app.testing.CatalogueServer;
import app.testing.Ui;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.BrandSteps;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** An LG webOS TV found by discovery asks for the PIN shown on it; then keys reach its service's controls. */
@RunWith(RobolectricTestRunner.class)
public class WebOsRemoteControllerTest {
    @Test
    public void pairsWithThePinThenSendsKeys() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        // The property value lists service type, device name and address, separated by bars.
        System.setProperty("connectsdk.devices", "WebOSTVService|LG webOS TV|127.0.0.1:3000");
        try {
            Activity a = BrandSteps.openRemote("tv_lg", "tv");
            BrandSteps.tapRipple(a, "LG webOS TV");
            Ui.settle(1000);
            // The screen's texts are passed as the failure message, so a failed check prints what
            // was shown.
            assertTrue(Ui.texts(a).toString(), Ui.texts(a).contains("Enter the PIN shown on your TV"));
            BrandSteps.enterPin(a, "12345678");
            Ui.waitFor(() -> !Ui.texts(a).contains("LG webOS TV"), 20000);

            BrandSteps.press(a, "vole+");
            BrandSteps.press(a, "up");
            // contains is used instead of equality because the tag may log other INFO lines, and
            // sent() reads the log afresh on each call.
            assertTrue(sent().toString(), sent().contains("webOS TV volumeUp"));
            assertTrue(sent().contains("webOS TV up"));
        } finally {
            server.stop();
        }
    }

    /** The commands that the ConnectSDK stand-in's service took. */
    private static List<String> sent() {
        List<String> out = new ArrayList<>();
        // Only INFO entries count as commands taken; other levels under the same tag are skipped.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConnectSDK")) if (item.type == Log.INFO) out.add(item.msg);
        return out;
    }
}
