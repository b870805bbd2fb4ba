/*
 * Walks one start end to end under Robolectric. The consent dialog shows, tapping OK gives the
 * loading message, and the catalogue sync against the local CatalogueServer ends with exactly five
 * categories. Forty more seconds pass with no exit status recorded, and back leaves with status 0.
 * A second activity start skips the consent dialog. ExitTrap records the status handed to an exit
 * call, which is why the back press may throw a SecurityException that the test swallows. The
 * finally block removes the security manager and stops the server.
 */
package com.zalnotor.tvbox_xiaomi_remotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.testing.CatalogueServer;
import app.testing.ExitTrap;
import app.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Consent, loading, catalogue sync, the first screen, a second start, back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksConsentSyncsAndShowsTheCategories() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        ExitTrap exits = ExitTrap.install();
        try {
            Ui.host();
            Ui.network(true);
            ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity first = run.get();
            Ui.settle(500);
            assertTrue(Ui.texts(first).contains("Terms of Service"));
            Ui.tap(first, "OK");
            Ui.settle(100);
            assertTrue(Ui.texts(first).contains("Loading the remotes…"));
            Ui.network(true);
            Ui.waitFor(() -> !Ui.loading(), 30000);
            Ui.settle(500);
            List<String> categories = Ui.texts(first);
            // Comparing sets ignores the order and any repeats of the on-screen texts, so only
            // which categories appear is checked.
            assertEquals(new HashSet<>(Arrays.asList("TV", "Cable Box", "TV Box", "Game Console", "Air Conditioner")),
                    new HashSet<>(categories));
            // the restart watchdog is disarmed by a normal start
            Ui.settle(40000);
            assertNull(exits.status);

            // back on the first screen leaves the app
            try {
                // The trapped exit surfaces as a SecurityException; the status recorded before it
                // is what the next assertion reads.
                first.onBackPressed();
            } catch (SecurityException expected) {
            }
            assertEquals(Integer.valueOf(0), exits.status);

            // a later start skips the consent dialog
            run.pause().stop().destroy();
            MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
            Ui.settle(500);
            assertFalse(Ui.texts(second).contains("Terms of Service"));
        } finally {
            // Removing the security manager first keeps the exit trap from reaching later tests
            // that run in the same JVM.
            System.setSecurityManager(null);
            server.stop();
        }
    }
}
