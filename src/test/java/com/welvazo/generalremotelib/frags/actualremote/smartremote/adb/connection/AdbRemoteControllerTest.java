/*
 * Checks an adb connection with a discovered peer that holds the phone's key until allow() is
 * called and records each shell command it gets. The test shows the instructions, picks the
 * device, and waits for the allow prompt before letting the peer accept. It then reads the list's
 * disappearance as "connected" before pressing two keys.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adb.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.testing.CatalogueServer;
import app.testing.Ui;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.BrandSteps;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import peers.AdbPeer;

/** A Fire TV found by discovery; adb over TCP (the TV asks to allow the phone's key), keys go as shell input keyevent. */
@RunWith(RobolectricTestRunner.class)
public class AdbRemoteControllerTest {
    @Test
    public void connectsOverAdbAndSendsKeyevents() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        AdbPeer tv = AdbPeer.start("Fire TV Stick");
        try {
            Activity a = BrandSteps.openRemote("fire_tv", "tv_box");
            assertTrue(Ui.texts(a).toString(), Ui.texts(a).contains("On your Fire TV open Settings, My Fire TV, Developer options and turn on ADB debugging."));
            Ui.tap(a, "OK"); // the instructions: OK shows once the video is ready
            Ui.settle(500);

            BrandSteps.tapRipple(a, "Fire TV Stick");
            // allow() is called only once the app asks for it, so the accept answers a pending
            // request.
            Ui.waitFor(() -> Ui.texts(a).contains("Allow the connection on your Fire TV."), 10000);
            tv.allow();
            // The device's name leaving the screen marks the search list as closed, so the
            // connection is made.
            Ui.waitFor(() -> !Ui.texts(a).contains("Fire TV Stick"), 10000);

            BrandSteps.press(a, "up");
            BrandSteps.press(a, "vole+");
            Ui.waitFor(() -> tv.received.size() >= 2, 5000);
            // The two buttons map differently: "up" is sent as the named keyevent DPAD_UP, while
            // "vole+" is sent as the numeric code 24.
            assertEquals(Arrays.asList("shell:input keyevent DPAD_UP", "shell:input keyevent 24"), tv.received);
        } finally {
            tv.close();
            server.stop();
        }
    }
}
