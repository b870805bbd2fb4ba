/*
 * Runs the whole app under Robolectric against a local catalogue server. It opens the TV brand
 * list, checks one view, opens a Samsung TV remote and checks another view. Then it presses power
 * three times and counts interstitial closes from the log.
 */
package ads.interval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.testing.CatalogueServer;
import app.testing.Ui;

import com.welvazo.generalremotelib.frags.actualremote.smartremote.BrandSteps;
import com.welvazo.generalremotelib.remotes.RemotesFactory;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Ads: the banner on the remote list and on the remote screen; an interstitial after the configured clicks. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /** Interstitials shown: the stand-in shows nothing; AdManager logs each close. */
    static long interstitials() {
        // ShadowLog records android.util.Log calls, so this counts entries under tag bug whose
        // message starts with onAdClosed.
        return ShadowLog.getLogsForTag("bug").stream().filter(l -> l.msg.startsWith("onAdClosed")).count();
    }

    @Test
    public void bannersAndInterstitial() throws Exception {
        // the Remote Config values the app fetches: an interstitial every 3 clicks, after 2 s without clicks
        System.setProperty("remoteconfig.inter_clicks_interval_min_external", "3");
        // Equal min and max fix the interval at exactly three clicks.
        System.setProperty("remoteconfig.inter_clicks_interval_max_external", "3");
        System.setProperty("remoteconfig.inter_idle_wait_time_min_millis_external", "2000");
        System.setProperty("remoteconfig.inter_idle_wait_time_max_millis_external", "2000");
        CatalogueServer server = CatalogueServer.start();
        try {
            MainActivity activity = Ui.startApp();
            Ui.tap(activity, "TV");
            Ui.settle(1500);
            Ui.tap(activity, "Samsung");
            Ui.settle(3000);
            assertTrue(activity.findViewById(123455).isShown());
            activity.openRemote(RemotesFactory.createRemoteObj("tv_samsung", "tv", 0));
            Ui.settle(3000);
            assertTrue(activity.findViewById(12345).isShown());
            for (int click = 1; click <= 3; click++) {
                assertEquals(0, interstitials());
                BrandSteps.press(activity, "power");
                // The 2500 ms wait after each press is longer than the 2000 ms idle wait set
                // above.
                Ui.settle(2500);
            }
            // The interstitial appears only after the third press, since zero was asserted before
            // each of the three.
            assertEquals(1, interstitials());
        } finally {
            server.stop();
            // Clears every remoteconfig.inter_ property so later tests in the same JVM see no
            // override, even when an assertion failed.
            for (String key : System.getProperties().stringPropertyNames()) {
                if (key.startsWith("remoteconfig.inter_")) System.clearProperty(key);
            }
        }
    }
}
