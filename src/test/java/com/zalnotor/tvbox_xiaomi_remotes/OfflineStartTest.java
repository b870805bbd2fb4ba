/*
 * Starts the app offline and accepts the consent dialog. It then checks that the no-network text
 * shows after three seconds without a network. Once the network comes back, it waits up to thirty
 * seconds for loading to end and for the "TV Box" category to appear.
 */
package com.zalnotor.tvbox_xiaomi_remotes;

import static org.junit.Assert.assertTrue;

import app.testing.CatalogueServer;
import app.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Started offline, the loading dialog says so; the sync starts when the network comes. */
@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {

    @Test
    public void syncWaitsForTheNetwork() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            Ui.host();
            Ui.network(false);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Ui.settle(500);
            Ui.tap(activity, "OK");
            Ui.settle(100);
            Ui.network(false);
            Ui.settle(3000);
            // The assertion message is the list of on-screen texts, so a failure shows what was
            // displayed instead.
            assertTrue(Ui.texts(activity).toString(), Ui.texts(activity).contains(activity.getString(app.main.StringResources.no_network)));
            Ui.network(true);
            Ui.waitFor(() -> !Ui.loading(), 30000);
            Ui.settle(500);
            assertTrue(Ui.texts(activity).toString(), Ui.texts(activity).contains("TV Box"));
        } finally {
            server.stop();
        }
    }
}
