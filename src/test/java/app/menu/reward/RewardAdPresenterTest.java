/*
 * Starts the app with the catalogue server and builds a RewardAdPresenter with a listener that
 * counts skips, then triggers a reward result. It checks the loader dialog and waits
 * MobileAds.LOAD_MILLIS. It then checks the stored rewardUntil time, the premium state, the toast
 * text and the skip count.
 */
package app.menu.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.billing.PremiumManager;
import app.calibration.CalibrationDialog;
import app.prefs.SharedPrefs;
import app.testing.CatalogueServer;
import app.testing.Ui;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Golden membership by reward ad: a rewarded video watched to its end grants reward_video_hours without ads. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdPresenterTest {
    @Test
    public void watchedRewardGrantsAdFreeHours() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            rewardAfterStart(Ui.startApp());
        } finally {
            // The server stops even when an assertion fails.
            server.stop();
        }
    }

    private static void rewardAfterStart(Activity activity) {
        // A one-element array lets the anonymous listener change the count, because captured
        // locals must be effectively final.
        final int[] skipped = {0};
        RewardAdPresenter presenter = new RewardAdPresenter(new RewardAdPresenter.RewardAdPresenterListener() {
            @Override
            public void onWatchReward() {
            }

            @Override
            public void onSkipReward() {
                skipped[0]++;
            }
        }, activity);
        // The app starts without premium, so the checks after the reward show a change.
        assertFalse(PremiumManager.isPremium());

        presenter.onRewardResult(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CalibrationDialog); // the loader, while the ad loads
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 100 ms past the load time lets the ad load finish before the checks.
        Ui.settle(MobileAds.LOAD_MILLIS + 100);
        // the stand-in's video plays to its end at once: the loader closes, reward_video_hours (24) are granted
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // rewardUntil must be within one minute of now plus 24 hours, which allows for the time
        // the test takes.
        assertEquals(System.currentTimeMillis() + 24 * 3600_000L, SharedPrefs.getInstance().getLongByKey("rewardUntil", 0L), 60_000);
        assertTrue(PremiumManager.isPremium());
        assertEquals("Reward granted. Enjoy!", ShadowToast.getTextOfLatestToast());
        // In this flow onSkipReward runs exactly once, and onWatchReward is not counted.
        assertEquals(1, skipped[0]);
    }
}
