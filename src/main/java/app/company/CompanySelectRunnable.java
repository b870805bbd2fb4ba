package app.company;

import app.main.StringResources;
import app.remote2.Analytics;
import app.prefs.SharedPrefs;

import android.os.Bundle;

/**
 * Final step of a company click: stores, logs and saves the selection, then routes it to the host.
 */
class CompanySelectRunnable implements Runnable {

    final ItemClickHandler clickHandler;

    CompanySelectRunnable(ItemClickHandler handler) {
        clickHandler = handler;
    }

    @Override public void run() {
        /* 1 - set the selected company */
        clickHandler.fragment.selectedCompany = clickHandler.view.getTag().toString();
        // The company comes from the clicked view's tag, so it matches the filtered list as shown.
        Bundle params = Analytics.companyBundle(clickHandler.fragment.selectedCompany);

        // log the company selection
        Analytics.logEvent2(clickHandler.fragment.getActivity(), "company_selected", params);

        // 2 - update the last company load to be this one
        SharedPrefs.getInstance().setLastCompany(clickHandler.fragment.selectedCompany);

        // 3 - see which company we selected and act accordingly
        if (clickHandler.fragment.selectedCompany.equals(clickHandler.fragment.getString(
                StringResources.blank_company))) {
            // The blank entry goes to a separate host callback and does not reach
            // onCompanySelected.
            clickHandler.fragment.host.openSendForm();
            return;
        }

        clickHandler.fragment.host.onCompanySelected(clickHandler.fragment.selectedCompany, SharedPrefs.getInstance().getLastCategory());
    }
}
