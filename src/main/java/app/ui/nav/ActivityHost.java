package app.ui.nav;

import app.remote3.RemoteManager;

import com.welvazo.generalremotelib.remotes.RemoteObj;

/**
 * Callbacks the activity provides for moving between the category, company, remote-list and remote
 * screens.
 */
public interface ActivityHost {
    void onReset();
    void onRemoteSelected(RemoteObj selected);
    RemoteManager getRepository();
    void onBack();
    void onHome();
    void onCompanySelected(String selectedCompany);
    void onCategorySelected(String selectedCategory);
    void onRemoteListSelected(String predefinedCategory, String selectedCompany);
}
