/*
 * Opens the AC remote from the catalogue server, taps keys on its picture in a fixed order, and
 * checks both the display and the codes the IR shadow recorded. Power sends two codes and the
 * second temperature step sends none, so five taps yield five codes.
 */
package app.remote.acdisplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import app.main.ViewIds;
import app.testing.CatalogueServer;
import app.testing.ShadowConsumerIr;
import app.testing.Ui;

import com.welvazo.generalremotelib.remotes.RemotesFactory;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The AC remote keeps a state (mode, degree, fan), shows it on its display and sends its state key. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowConsumerIr.class)
public class AcRemoteTest {
    /**
     * Bucket and key of the package whose patterns the recorded codes are compared with; the
     * catalogue server keeps one folder per bucket.
     */
    private static final String ZIP = "remotes-data/remotes/gree_ac.zip";

    @Test
    public void keysChangeTheDisplayAndSendTheStateKeys() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            MainActivity activity = Ui.startApp();
            activity.openRemote(RemotesFactory.createRemoteObj("gree_ac", "ac", 0));
            Ui.waitFor(() -> activity.findViewById(ViewIds.remoteView_ac) != null, 20000);
            Ui.settle(1000);
            ImageView remote = activity.findViewById(ViewIds.remoteView_ac);

            // rects of config.xml (min_degree 25, max_degree 27, max_fan_power 2, modes C, H, W, A)
            int[][] power = {{50, 185}}, tempUp = {{50, 265}, {50, 265}}, mode = {{190, 185}}, fan = {{190, 265}};
            // The order matters because each code carries the state left by the earlier keys, and
            // the two temp-up taps test the step at the 27 maximum.
            for (int[][] key : new int[][][]{power, tempUp, mode, fan}) {
                for (int[] at : key) {
                    Ui.tapImage(remote, at[0], at[1]);
                    Ui.settle(300);
                }
                // A reference comparison picks out the mode key. The display is checked after
                // power and both temp-up taps, so it must read 27, and before the fan tap.
                if (key == mode) {
                    assertTrue(Ui.texts(activity).contains("27"));
                    assertEquals(View.VISIBLE, activity.findViewById(ViewIds.mode_slot2_iv).getVisibility());
                }
            }
            // power: on + the state; 26 → 27; at the maximum no step; mode C → H; fan 2 wraps to 1
            String[] keys = {"power_on", "C26F2", "C27F2", "H27F2", "H27F1"};
            Ui.waitFor(() -> ShadowConsumerIr.sent().size() == keys.length, 5000);
            List<Object[]> sent = ShadowConsumerIr.sent();
            assertEquals(keys.length, sent.size());
            for (int i = 0; i < keys.length; i++) {
                // The key name serves as the failure message, and element 1 of each recording must
                // equal that key's pattern in the package.
                assertArrayEquals(keys[i], ShadowConsumerIr.expected(ZIP, keys[i]), (int[]) sent.get(i)[1]);
            }
        } finally {
            server.stop();
        }
    }
}
