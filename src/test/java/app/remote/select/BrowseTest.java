/*
 * Walks the selection flow against the catalogue server: category, brand list with its search
 * filter, the looping remote carousel and its arrows, then a tap that downloads and opens the
 * remote. It also checks that Back right after a brand tap returns to the grid, and that Back from
 * the remote screen returns to the carousel.
 */
package app.remote.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.main.ViewIds;
import app.prefs.SharedPrefs;
import app.testing.CatalogueServer;
import app.testing.Ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Category grid → brand list with search → remote carousel (arrows) → download → remote screen → back to the carousel. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void browsesToABrandDownloadsItsRemoteAndOpensIt() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            MainActivity activity = Ui.startApp();
            Ui.tap(activity, "TV");
            Ui.settle(1500);
            // The chosen category is stored in the preferences as soon as its tile is tapped.
            assertEquals("tv", SharedPrefs.getInstance().getLastCategory());
            // Back right after a tap on a brand: the grid shows, and the pending tap does nothing more
            Ui.tap(activity, "Samsung");
            activity.onBackPressed();
            // The settle lets the pending brand tap run after Back; the grid's text then shows
            // that the tap did not open the brand's list.
            Ui.settle(1000);
            assertTrue(Ui.texts(activity).contains("Air Conditioner"));
            Ui.tap(activity, "TV");
            Ui.settle(1500);
            // The brands are listed in sorted order with the not-listed row last, as the exact
            // list asserts.
            assertEquals(Arrays.asList("LG", "Panasonic", "Samsung", "Sony", "Vizio", "My brand is not listed"), Ui.texts(activity));

            SearchView search = activity.findViewById(ViewIds.companies_search);
            search.setQuery("zz", false);
            Ui.settle(300);
            // A query that matches no brand still leaves the not-listed row, and the next query
            // shows that the upper-case "SAM" still finds its brand.
            assertEquals(Arrays.asList("My brand is not listed"), Ui.texts(activity));
            search.setQuery("SAM", false);
            Ui.settle(300);
            assertEquals(Arrays.asList("Samsung", "My brand is not listed"), Ui.texts(activity));

            Ui.tap(activity, "Samsung");
            Ui.settle(1500);
            // the carousel: tv_samsung, then the blank remote, looping; the arrows move one item
            DiscreteScrollView carousel = activity.findViewById(ViewIds.remote_list);
            // The start index is read rather than assumed, because the carousel loops.
            int first = carousel.getCurrentItem();
            activity.findViewById(ViewIds.right_arrow_IV).performClick();
            Ui.settle(1000);
            assertEquals(first + 1, carousel.getCurrentItem());
            // the blank remote says what it is, and opens the missing-remote form
            View blank = carousel.findViewHolderForAdapterPosition(first + 1).itemView;
            assertEquals("My remote is not listed", ((TextView) blank.findViewById(ViewIds.remote_name)).getText().toString());
            blank.performClick();
            Ui.settle(300);
            // The blank remote starts the missing-remote form with no_tv set to 3.
            assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("no_tv", 0));
            activity.findViewById(ViewIds.left_arrow_IV).performClick();
            Ui.settle(1000);
            assertEquals(first, carousel.getCurrentItem());
            View item = carousel.findViewHolderForAdapterPosition(first).itemView;
            // Back at the first item, its picture must already be loaded before any download
            // starts.
            assertNotNull(((ImageView) item.findViewById(ViewIds.remote_image)).getDrawable());

            item.performClick();
            Ui.waitFor(() -> activity.findViewById(ViewIds.remoteView) != null, 20000);
            Ui.settle(500);
            // The download is recorded in the preferences under the remote's id, and the shown
            // picture must have a real width.
            assertTrue(SharedPrefs.getInstance().isRemoteDownloaded("tv_samsung"));
            ImageView picture = activity.findViewById(ViewIds.remoteView);
            assertTrue(picture.isShown() && picture.getDrawable().getIntrinsicWidth() > 0);

            // Back leaves the remote for the carousel
            activity.onBackPressed();
            Ui.settle(1000);
            View back = activity.findViewById(ViewIds.remote_list);
            assertTrue(back != null && back.isShown());
        } finally {
            server.stop();
        }
    }
}
