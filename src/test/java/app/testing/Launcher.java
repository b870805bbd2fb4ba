package app.testing;

import android.app.Activity;

import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The start command (README): serves the sample catalogue, starts MainActivity, lets it run, taps
 * the texts that -Dlauncher.tap lists (comma-separated, in order) and prints what the screen shows
 * after each step; the last screen is written to <build dir>/launcher.png.
 * Run: mvn -B test -Dtest=Launcher [-Dlauncher.tap=OK,TV] [-Dlauncher.log=true (the app's log too)]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void run() throws Exception {
        // With -Dlauncher.log=true, the app's Log calls print to standard output along with the
        // screen lines.
        if (Boolean.getBoolean("launcher.log")) ShadowLog.stream = System.out;
        CatalogueServer server = CatalogueServer.start();
        try {
            Ui.host();
            Ui.network(true);
            // setup() runs create, start and resume and makes the window visible, so texts and
            // taps work at once.
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Ui.settle(3000);
            System.out.println("[screen] " + Ui.texts(activity));
            for (String text : System.getProperty("launcher.tap", "").split(",")) {
                // An empty or unset launcher.tap splits into one blank entry, and a trailing comma
                // adds another; both are skipped.
                if (text.trim().isEmpty()) continue;
                Ui.tap(activity, text.trim());
                Ui.settle(100);
                // Android hands a receiver the sticky connectivity broadcast after it registers;
                // Robolectric does it inside registerReceiver, before the app adds its listener
                Ui.network(true);
                Ui.settle(3000);
                // Waits up to 30 s of real time for the loading dialog to close before the screen
                // is read.
                Ui.waitFor(() -> !Ui.loading(), 30000);
                System.out.println("[tap " + text.trim() + "] " + Ui.texts(activity));
            }
            // The picture goes in the parent directory of the catalogue server's root.
            File png = new File(server.root.getParentFile(), "launcher.png");
            Ui.screenshot(activity, png);
            System.out.println("[picture] " + png);
        } finally {
            server.stop();
        }
    }
}
