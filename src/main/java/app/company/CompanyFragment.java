/*
 * Shows the companies of the last chosen category with a search box, and turns a tap into a
 * company selection. onAppReady marks the fragment ready and creates the shared list and the
 * handler. It then builds the recycler and adapter over that empty list, wires up the search view
 * and fills the list from RemoteRepository, using the category saved in SharedPrefs. A tap passes
 * through two chained 220 ms delays on the handler: ItemClickHandler hides the keyboard, then
 * CompanySelectRunnable records and reports the selection. onDestroyView clears the shared list
 * and drops pending callbacks.
 */
package app.company;

import app.main.LayoutIds;
import app.main.RemoteRepository;
import app.main.StringResources;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CompanyFragment extends BaseFragment implements CompanySelectListener {

    ActivityHost host;

    private View rootView;
    private boolean ready;
    private CompanyAdapter adapter;
    Handler handler;
    private List<String> companies;
    private SearchView searchView;
    private RecyclerView recyclerView;
    String selectedCompany;

    /**
     * CompanyAdapter.companies is the same object as this fragment's companies field, so clearing
     * it here empties both.
     */
    private void clearViews() {

        if(CompanyAdapter.companies != null)
            CompanyAdapter.companies.clear();

        if(recyclerView != null && recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();

        if (adapter != null) adapter.notifyDataSetChanged();
        adapter = null;
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to use.
     */
    final void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void setupViews() {
        setupRecycler();
        setupSearch();
        // The list is filled after the adapter was created over it, so the adapter picks up the
        // contents without a new list being set.
        setCompanies(RemoteRepository.getInstance().getCompaniesFor(SharedPrefs.getInstance().getLastCategory()));

        host.fragmentChanged("company_select_frag");
    }

    private void setupSearch() {
        searchView = (SearchView) rootView.findViewById(ViewIds.companies_search);
        new SearchSetup().setup(this, searchView);
    }

    /**
     * Sorts the caller's list in place in natural String order and returns that same list.
     */
    private Collection<? extends String> sortList(List<String> companies) {
        Collections.sort(companies);
        return companies;
    }

    @Override
    protected void onAppReady() {
        ready = true;
        companies = new ArrayList<>();

        handler = new Handler();

        setupViews();
    }

    public CompanyAdapter getAdapter() {
        return adapter;
    }

    /**
     * Ignored before onAppReady and after onDestroyView. The blank entry is added after sorting so
     * it always comes last; for example [Sony, Acme] becomes [Acme, Sony, blank]. No change
     * notification is sent here.
     */
    public void setCompanies(List<String> companies) {
        if (!ready) return;
        this.companies.clear();

        this.companies.addAll(sortList(companies));
        this.companies.add(getResources().getString(StringResources.blank_company));
    }

    public void setupRecycler() {
        Log.d("testZone", "setup recycler view for companies");
        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.companies_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CompanyAdapter(getActivity(), companies);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach, taking the host from getActivity rather than from the context
        // parameter.
        host = (ActivityHost) getActivity();

        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        tag = CompanyFragment.class.getSimpleName();

        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.fragment_company_select,
                container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        clearViews();

        rootView = null;
        searchView = null;
        recyclerView = null;
        ready = false;
        // Dropping queued messages stops a pending ItemClickHandler or CompanySelectRunnable from
        // running after the views are gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
        selectedCompany = null;
        adapter = null;

        super.onDestroyView();
    }

    @Override
    public void onCompanyClicked(View button, int position) {
        // position is not used; the company is read later from the tapped view's tag.
        handler.postDelayed(new ItemClickHandler(this, button), 220);
    }
}
