package app.company;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The brand search: it narrows the fragment's own list, keeps the blank brand last, and follows a category change. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAdapterTest {
    private static final String BLANK = "My brand is not listed";

    @Test
    public void searchNarrowsRestoresAndFollowsANewList() {
        // A mutable list: filter rewrites the caller's list in place, and the assertions read that
        // list.
        List<String> tv = new ArrayList<>(Arrays.asList("LG", "Samsung", "Sony", BLANK));
        CompanyAdapter adapter = new CompanyAdapter(RuntimeEnvironment.getApplication(), tv);
        adapter.filter("s");
        // Matching ignores case: "s" keeps "Samsung" and "Sony" and drops "LG".
        assertEquals(Arrays.asList("Samsung", "Sony", BLANK), tv);
        adapter.filter("zz");
        // The blank brand stays even when nothing matches.
        assertEquals(Arrays.asList(BLANK), tv);
        // clearing the query shows every brand again, in the list the fragment holds
        adapter.filter("");
        assertEquals(Arrays.asList("LG", "Samsung", "Sony", BLANK), tv);

        // another category: a new adapter over its brands searches those, not the first category's
        List<String> cable = new ArrayList<>(Arrays.asList("HOT", "Sky", "Tata Sky", BLANK));
        adapter = new CompanyAdapter(RuntimeEnvironment.getApplication(), cable);
        // A match may be anywhere in the name: "sky" finds "Sky" and "Tata Sky".
        adapter.filter("sky");
        assertEquals(Arrays.asList("Sky", "Tata Sky", BLANK), cable);
        // The item count follows the narrowed list.
        assertEquals(3, adapter.getItemCount());
    }
}
