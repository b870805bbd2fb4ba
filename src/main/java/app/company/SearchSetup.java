/*
 * Sets up CompanyFragment's SearchView. It applies the varela.ttf asset font to the view's inner
 * text field, clears the query and makes each text change call the adapter's filter.
 */
package app.company;

import android.graphics.Typeface;
import android.widget.SearchView;
import android.widget.TextView;

class SearchSetup {

    private SearchView.OnQueryTextListener createQueryListener(
            final CompanyFragment companyFragment) {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {

                companyFragment.getAdapter().filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra, since filtering already ran on each text change.
                return true;
            }
        };
    }

    void setup(CompanyFragment fragment, SearchView searchView) {
        /* set the font of the search text */
        int searchSrcTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        // The inner field is found through the platform id name "android:id/search_src_text",
        // which is resolved at runtime.
        TextView searchText = searchView.findViewById(searchSrcTextId);
        Typeface font = Typeface.createFromAsset(fragment.getActivity().getAssets(), "varela.ttf");
        searchText.setTypeface(font);

        /* reset the query and listen for changes */
        searchView.setQuery("", false);
        searchView.setOnQueryTextListener(createQueryListener(fragment));
    }
}
