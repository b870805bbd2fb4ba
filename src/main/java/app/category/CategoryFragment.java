/*
 * Hosts the category grid and passes a tapped category to the activity host. Setup starts in
 * onAppReady, which creates the backing list, the handler and the host reference. It then posts
 * work to the GridView so the grid's measured height and spacing are known before the adapter is
 * built, filled from RemoteRepository and the screen is reported to the host. The list given to
 * the adapter is the same object as CategoryAdapter's static list, so updateCategories and
 * clearAdapter both act on it. The instance is retained across configuration changes while its
 * views are rebuilt.
 */
package app.category;

import app.main.LayoutIds;
import app.main.RemoteRepository;
import app.main.ViewIds;
import app.prefs.SharedPrefs;
import app.ui.nav.ActivityHost;
import app.ui.nav.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {

    private CategoryAdapter adapter;
    private List<String> categories;
    private int gridHeight;
    private int verticalSpacing;
    private View rootView;
    private GridView gridView;

    /**
     * Waits 500 ms, then reads the category key from the row tag set by CategoryAdapter, saves it
     * as the last category and notifies the host. handler already exists by then, because
     * onAppReady creates it before setupAdapter attaches this listener.
     */
    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position,
                                        long id) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String category = view.getTag().toString();

                            SharedPrefs.getInstance().setLastCategory(category);

                            host.onCategorySelected(category);
                        }
                    }, 500);

                }
            };

    private ActivityHost host;
    private Handler handler;

    /**
     * Empties the shared static list, which is also this fragment's categories field, so after the
     * view is destroyed the fragment's own list is empty too.
     */
    private void clearAdapter() {
        if(CategoryAdapter.categories == null) return;
        CategoryAdapter.categories.clear();


        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter = null;
        }
    }

    private void setupGrid() {
        Log.d("test2_", "test2_");

        gridView = (GridView) rootView.findViewById(ViewIds.categories_gridview);

        gridView.post(new Runnable() {
            @Override
            public void run() {

                // The posted runnable can run after onDestroyView has set gridView to null, so it
                // returns instead of touching a view that is gone.
                if (gridView == null) return;
                // Read here rather than in onAppReady because the height is only known once the
                // grid has been laid out; setupAdapter, which runs next, needs both values.
                gridHeight = gridView.getHeight();
                verticalSpacing = gridView.getVerticalSpacing();

                // setup adapter
                setupAdapter();

                // get the categories
                List<String> categories = RemoteRepository.getInstance().getCategories();

                // populate adapter
                updateCategories(categories);

                // log screen
                host.fragmentChanged("category_select_frag");
            }
        });
    }

    private void setupAdapter() {
        adapter = new CategoryAdapter(getActivity(), categories, host.getRemoteManager());
        adapter.setDimensions(gridHeight, verticalSpacing);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setTextFilterEnabled(true);

        getActivity().registerForContextMenu(gridView);
    }

    @Override
    protected void onAppReady() {
        categories = new ArrayList<>();
        handler = new Handler();

        host = (ActivityHost) getActivity();

        setupGrid();
    }

    public void updateCategories(List<String> newCategories) {
        Log.d("test1_", "test1_");
        // Returns early if called before onAppReady has created the list; otherwise the list is
        // refilled in place, so the adapter, which holds the same object, sees the new contents.
        if(categories == null) return;

        categories.clear();
        categories.addAll(newCategories);

        // Redraws the rows already shown; gridView must be non-null, which holds only while the
        // view exists.
        gridView.invalidateViews();
        gridView.invalidate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        tag = CategoryFragment.class.getSimpleName();
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.fragment_category_select,
                container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        clearAdapter();

        rootView = null;
        gridView = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
