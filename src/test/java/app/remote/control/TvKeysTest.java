/*
 * Checks that a box remote's TV key first asks for a TV instead of sending anything. Once a TV is
 * chosen, the same key sends that TV's code, read from the catalogue.
 */
package app.remote.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.Arrays;

/** The TV keys of a box remote send the codes of the TV chosen in the TV selector. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowConsumerIr.class)
public class TvKeysTest {

    @Test
    public void aTvKeyWithNoTvChosenOpensTheSelectorThenSendsTheChosenTvsCode() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            MainActivity activity = Ui.startApp();
            activity.openRemote(RemotesFactory.createRemoteObj("mi_box", "tv_box", 0));
            // The wait allows up to 20 s, because opening the remote first fetches its package
            // from the catalogue server.
            Ui.waitFor(() -> activity.findViewById(ViewIds.remoteView) != null, 20000);
            Ui.settle(1000);
            ImageView remote = activity.findViewById(ViewIds.remoteView);

            Ui.tapImage(remote, 50, 420); // "+vol", a TV key without a code in the box's config.xml
            Ui.waitFor(() -> Ui.texts(activity).contains("Choose your TV"), 15000);
            assertTrue(Ui.texts(activity).containsAll(Arrays.asList("Xiaomi", "LG", "Samsung")));
            // Nothing may have been sent yet, since the key has no code of its own and no TV is
            // chosen.
            assertEquals(0, ShadowConsumerIr.sent().size());

            // Choosing a row and confirming with OK stores the TV, and the same key tapped again
            // must then transmit exactly once.
            Ui.tap(activity, "LG");
            Ui.tap(activity, "OK");
            Ui.settle(500);
            Ui.tapImage(remote, 50, 420);
            Ui.waitFor(() -> ShadowConsumerIr.sent().size() == 1, 5000);
            assertEquals(1, ShadowConsumerIr.sent().size());
            // The expected pattern comes from the chosen TV's code file under key "+vol", not from
            // the box's package.
            assertArrayEquals(ShadowConsumerIr.expected("remotes/tvs/lg.xml", "+vol"), (int[]) ShadowConsumerIr.sent().get(0)[1]);
        } finally {
            server.stop();
        }
    }
}
