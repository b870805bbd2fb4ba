/*
 * Drives one remote's download through three failures and a recovery: the package deleted on the
 * server, the package replaced by bytes that are not a zip, and the network switched off. Each
 * failure must leave the remote not downloaded, and turning the network back on must finish the
 * pending download without another tap.
 */
package app.remote.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.main.ViewIds;
import app.prefs.SharedPrefs;
import app.testing.CatalogueServer;
import app.testing.Ui;

import android.view.View;

import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** A failed download reports itself, a package that does not open is not kept; offline, the no-network dialog shows and the download starts once online. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {

    @Test
    public void failedDownloadReportsAndOfflineTapDownloadsOnceOnline() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            MainActivity activity = Ui.startApp();
            Ui.tap(activity, "TV");
            Ui.settle(1500);
            Ui.tap(activity, "LG");
            Ui.settle(1500);
            DiscreteScrollView carousel = activity.findViewById(ViewIds.remote_list);
            // The same item view is clicked in every phase, so each attempt targets one remote.
            View lg = carousel.findViewHolderForAdapterPosition(carousel.getCurrentItem()).itemView;

            // the package is missing on the server: the download fails and says so
            File zip = new File(server.root, "remotes/remotes/tv_lg.zip");
            // The bytes are read before the delete so that the real package can be restored for
            // the last phase.
            byte[] bytes = Files.readAllBytes(zip.toPath());
            assertTrue(zip.delete());
            lg.performClick();
            Ui.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast().trim());
            assertFalse(SharedPrefs.getInstance().isRemoteDownloaded("tv_lg"));
            // The downloading dialog must be gone after the failure.
            assertFalse(Ui.texts(activity).contains("Downloading the remote…"));
            // a package that downloads but does not open is not kept
            Files.write(zip.toPath(), "not a zip".getBytes());
            // The wait is on the toast count rather than on any toast, because the first failure's
            // toast is still the latest one.
            int toasts = ShadowToast.shownToastCount();
            lg.performClick();
            Ui.waitFor(() -> ShadowToast.shownToastCount() > toasts, 10000);
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast().trim());
            // The file the package would have been stored as must not remain in the app's files
            // directory.
            assertFalse(new File(activity.getFilesDir(), "{s1}remotes/tv_lg.zip").exists());
            Files.write(zip.toPath(), bytes);

            Ui.network(false);
            Ui.settle(300);
            lg.performClick();
            Ui.settle(500);
            assertTrue(Ui.texts(activity).contains("No internet connection"));
            // Offline, the tap shows the dialog and does not open the remote screen.
            assertNull(activity.findViewById(ViewIds.remoteView));

            Ui.network(true);
            // There is no new tap here, so going online alone must lead to the remote screen
            // within 20 s.
            Ui.waitFor(() -> activity.findViewById(ViewIds.remoteView) != null, 20000);
            Ui.settle(500);
            assertFalse(Ui.texts(activity).contains("No internet connection"));
            assertTrue(SharedPrefs.getInstance().isRemoteDownloaded("tv_lg"));
        } finally {
            server.stop();
        }
    }
}
