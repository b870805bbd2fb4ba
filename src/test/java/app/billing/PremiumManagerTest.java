package app.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.testing.CatalogueServer;
import app.testing.Ui;

import com.android.billingclient.api.BillingClient;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Premium: drawer Membership → golden membership dialog → the purchase flow over the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumManagerTest {
    @Test
    public void membershipPurchase() throws Exception {
        // Stopped in finally, so the server also stops when an assertion fails.
        CatalogueServer server = CatalogueServer.start();
        try {
            MainActivity activity = Ui.startApp();
            activity.refreshMenu();
            Ui.frames(activity, 600);
            assertTrue(Ui.texts(activity).contains("Test Ad")); // the drawer's native ad row (ads stand-in)
            Ui.tap(activity, "Membership");
            Ui.settle(500);
            // unpaid: the stand-in ends the purchase flow as cancelled; nothing changes
            Ui.ripple(activity, "Become a golden member");
            Ui.settle(500);
            assertFalse(PremiumManager.isPremium());
            assertTrue(Ui.texts(activity).contains("Golden membership"));

            // a purchase that the test sets: premium on, the dialog closes, the drawer shows the premium title
            BillingClient.setTestPurchases("premium_upgrade");
            Ui.ripple(activity, "Become a golden member");
            Ui.settle(500);
            Ui.frames(activity, 600);
            assertTrue(PremiumManager.isPremium());
            List<String> texts = Ui.texts(activity);
            assertFalse(texts.contains("Golden membership"));
            assertTrue(texts.contains("Premium member"));
            // Once premium, the "Membership" entry is replaced, not shown next to the premium
            // title.
            assertFalse(texts.contains("Membership"));

            // ads stop: the remote list (which shows a banner to others) opens without one
            Ui.tap(activity, "TV");
            Ui.settle(1500);
            Ui.tap(activity, "Samsung");
            // The long wait gives the remote list time to load and add a banner if it were going
            // to.
            Ui.settle(3000);
            assertNull(activity.findViewById(123455)); // the banner view of BannerAdManager
        } finally {
            server.stop();
        }
    }
}
