/*
 * Drives the smart mode end to end through the screen, against the served catalogue and a peer
 * that answers as a smart box named "Living Room Box". The test picks a category, a brand and the
 * carousel's current remote, then declines smart mode in the search dialog. It then reconnects
 * through the Wi-Fi icon and finally disconnects. Every step runs the main looper with Ui.settle
 * or Ui.waitFor before the visible texts are read, and the stored smart-device flag is checked
 * after each change of mode. The finally block closes the peer and the server even when an
 * assertion fails.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import app.main.ViewIds;
import app.prefs.SharedPrefs;
import app.testing.CatalogueServer;
import app.testing.Ui;

import com.github.clans.fab.FloatingActionMenu;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import peers.TvBoxPeer;

/** The smart mode's search dialog, "not smart" dialog, Wi-Fi icon, connect and disconnect. */
@RunWith(RobolectricTestRunner.class)
public class SmartRemotePresenter2Test {
    @Test
    public void searchNotSmartWifiIconConnectAndDisconnect() throws Exception {
        // Both run before Ui.startApp, whose catalogue sync waits up to 30 s for the loading
        // dialog to close; the peer must already be up for the search list to show it.
        CatalogueServer server = CatalogueServer.start();
        TvBoxPeer peer = TvBoxPeer.start("Living Room Box");
        try {
            MainActivity a = Ui.startApp();
            Ui.tap(a, "TV Box");
            Ui.settle(1500);
            Ui.tap(a, "Xiaomi");
            Ui.settle(1500);
            DiscreteScrollView carousel = a.findViewById(ViewIds.remote_list);
            // The carousel item is picked by its adapter position and clicked directly, because no
            // text tap selects it.
            carousel.findViewHolderForAdapterPosition(carousel.getCurrentItem()).itemView.performClick(); // mi_box
            // Polls every 20 ms of real time, for at most 20 s, until the remote's view exists;
            // the settle that follows gives the search time to list the peer.
            Ui.waitFor(() -> a.findViewById(ViewIds.remoteView) != null, 20000);
            Ui.settle(4000);
            assertTrue(Ui.texts(a).toString(), Ui.texts(a).contains("Select your Xiaomi device"));
            assertTrue(Ui.texts(a).toString(), Ui.texts(a).contains("Living Room Box"));

            // Ui.ripple draws the ripple to its end, because its listener runs only then.
            Ui.ripple(a, "my device is not smart. let me use infra-red remote");
            Ui.settle(500);
            assertTrue(Ui.texts(a).toString(), Ui.texts(a).contains("Without a smart device the remote works over IR only."));
            Ui.tap(a, "Continue");
            Ui.settle(500);
            assertFalse(Ui.texts(a).contains("Select your Xiaomi device"));
            assertFalse(SharedPrefs.getInstance().getHasSmartDevice());

            // The same icon is clicked twice: while not connected it opens the search list, and
            // once connected it offers to disconnect.
            View wifi = a.findViewById(ViewIds.smart_icon_iv);
            wifi.performClick();
            Ui.settle(3000);
            assertTrue(Ui.texts(a).toString(), Ui.texts(a).contains("Living Room Box"));
            Ui.ripple(a, "Living Room Box");
            Ui.settle(2000);
            // The toast is trimmed before it is compared with the string resource, so padding
            // around the text does not fail the check.
            assertEquals(a.getString(app.main.StringResources.connected_to_smart_device), ShadowToast.getTextOfLatestToast().trim());
            assertNotNull(Ui.find(a.getWindow().getDecorView(), FloatingActionMenu.class));
            assertTrue(SharedPrefs.getInstance().getHasSmartDevice());

            wifi.performClick();
            Ui.settle(500);
            assertTrue(Ui.texts(a).toString(), Ui.texts(a).contains("Disconnect from the smart device?"));
            Ui.tap(a, "Disconnect");
            Ui.settle(3000);
            assertEquals("Smart device disconnected", ShadowToast.getTextOfLatestToast().trim());
            // After a disconnect the search dialog shows again, as it did at first.
            assertTrue(Ui.texts(a).toString(), Ui.texts(a).contains("Select your Xiaomi device"));
        } finally {
            peer.close();
            server.stop();
        }
    }
}
