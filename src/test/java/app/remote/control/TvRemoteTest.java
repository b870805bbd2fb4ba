/*
 * Opens a TV remote, taps keys on its picture, and checks what reaches the IR shadow and the
 * vibrator. The second part checks that an alternate-set key changes the code a later key sends,
 * without sending anything itself.
 */
package app.remote.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.widget.ImageView;

import app.main.ViewIds;
import app.prefs.SharedPrefs;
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

/** Keys of a remote's picture → RemoteController → RemoteKeyHandler → IrRemoteController → the phone's emitter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowConsumerIr.class)
public class TvRemoteTest {
    private static final String ZIP = "remotes/remotes/tv_samsung.zip";

    @Test
    public void keysOfTheRemotePictureAreSentByTheEmitter() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            MainActivity activity = Ui.startApp();
            // Vibration is turned on before the key press so that its length can be checked
            // afterwards.
            SharedPrefs.getInstance().setVibrate(true); // the drawer's vibrate switch
            // what a tap in the brand's carousel does (RemoteSelectFragment → host.openRemote): download, open
            activity.openRemote(RemotesFactory.createRemoteObj("tv_samsung", "tv", 0));
            Ui.waitFor(() -> activity.findViewById(ViewIds.remoteView) != null, 20000);
            Ui.settle(1000);
            ImageView remote = activity.findViewById(ViewIds.remoteView);

            Ui.tapImage(remote, 50, 40); // rect "power" of config.xml
            Ui.waitFor(() -> ShadowConsumerIr.sent().size() == 1, 5000);
            List<Object[]> sent = ShadowConsumerIr.sent();
            // Element 0 of the recording must equal 38028, and element 1 must equal the package's
            // pattern for key power.
            assertEquals(38028, sent.get(0)[0]);
            assertArrayEquals(ShadowConsumerIr.expected(ZIP, "power"), (int[]) sent.get(0)[1]);
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            // With vibrate on, one key press must vibrate for 80 ms.
            assertEquals(80, shadowOf(vibrator).getMilliseconds());

            Ui.tapImage(remote, 50, 420); // "_alt_1" switches to the alternate set
            Ui.tapImage(remote, 120, 290); // "ok" → its code "ok_alt_1"
            // Only one more recording is awaited after two taps, so the _alt_1 key itself must
            // send nothing.
            Ui.waitFor(() -> ShadowConsumerIr.sent().size() == 2, 5000);
            sent = ShadowConsumerIr.sent();
            assertEquals(2, sent.size());
            // Index 1 is the ok press, and its pattern must be the package's ok_alt_1 code rather
            // than ok.
            assertArrayEquals(ShadowConsumerIr.expected(ZIP, "ok_alt_1"), (int[]) sent.get(1)[1]);
        } finally {
            server.stop();
        }
    }
}
