/*
 * Contract a hosting activity offers its screens, through which they open remotes, report
 * selections, menu and fragment changes, reach the remote manager and close the host.
 */
package app.ui.nav;

import app.remote3.RemoteManager;

import com.welvazo.generalremotelib.remotes.RemoteObj;

public interface ActivityHost {
    void openRemote(RemoteObj selected);
    RemoteManager getRemoteManager();
    void onCompanySelected(String selectedCompany, String predefinedCategory);
    void onCategorySelected(String selectedCategory);
    void openSendForm();
    void refreshMenu();
    void fragmentChanged(String tag);
    void finishHost();
}
