/*
 * Picks the first screen to show on launch, and on its first resolve call replays the user's last
 * screen through the matching Callbacks method with default selections. getStartScreen chooses by
 * how many categories and companies RemoteRepository holds. resolveScreen restores the current TV
 * tag on the listener's source, checks the last saved remote against the repository, then routes
 * by the last screen tag. Both expect the repository to be set up already.
 */
package app.main;

import android.util.Log;

import app.remote3.RemoteManager;
import app.prefs.SharedPrefs;

import com.welvazo.generalremotelib.remotes.RemoteObj;

class ScreenRouter {
    private final Callbacks listener;
    private final SharedPrefs appSettings;
    private boolean loaded;

    ScreenRouter(SharedPrefs appSettings, Callbacks listener) {
        this.appSettings = appSettings;
        this.listener = listener;
    }

    /**
     * Returns null unless the remote has an id that hasRemote finds among the loaded remotes'
     * names.
     */
    private RemoteObj validRemote(RemoteObj obj) {
        if (obj == null) return null;
        if (obj.getRemoteId() == null) return null;
        if (!RemoteRepository.getInstance().hasRemote(obj.getRemoteId())) {
            return null;
        }

        return obj;
    }

    private String routeScreen(String lastScreen, RemoteObj bootRemoteId) {
        RemoteRepository remotes = RemoteRepository.getInstance();

        String category;
        String company;

        // A null lastScreen makes the string switch throw NullPointerException; an unknown tag
        // returns null without calling the listener.
        switch (lastScreen) {
            case "category_select_frag":
                listener.onRemoteSet(bootRemoteId);
                return "category_select_frag";
            case "company_select_frag":
                // Always the first stored category; get(0) requires at least one.
                category = remotes.getCategories().get(0);
                listener.onCategorySelected(category, bootRemoteId);
                return "company_select_frag";
            case "remote_select_frag":
                // The first company in sorted order and the first category are both saved to
                // settings before the callback.
                company = remotes.getCompanies().get(0);
                category = remotes.getCategories().get(0);

                appSettings.setLastCategory(category);
                appSettings.setLastCompany(company);
                Log.d("alex screenController", "category: " + category + " company: " + company);
                listener.onCompanySelected(company, category, bootRemoteId);
                return "remote_select_frag";
        }

        return null;
    }

    String getStartScreen() {
        RemoteRepository remotes = RemoteRepository.getInstance();
        int categoryCount = remotes.getCategories().size();
        int companyCount = remotes.getCompanies().size();

        String firstScreen = null;

        // Example: 1 category with 3 companies gives company_select_frag; 1 and 1 gives
        // remote_select_frag.
        if (categoryCount > 1) {
            firstScreen = "category_select_frag";
        } else if (companyCount > 1) {
            firstScreen = "company_select_frag";
        } else {
            firstScreen = "remote_select_frag";
        }

        return firstScreen;
    }

    String resolveScreen(String lastScreen) {
        // only the first call routes; later calls return null
        if (loaded) return null;

        loaded = true;
        // Reads the tag from the SharedPrefs singleton rather than the appSettings field.
        String tag = SharedPrefs.getInstance().getCurrentTv();
        System.out.println("last tv: " + tag);

        if (tag != null) {
            listener.getSource().setRemoteTag(tag);
        }

        return routeScreen(lastScreen, validRemote(appSettings.getLastRemote()));
    }

    interface Callbacks {
        void onCategorySelected(String name, RemoteObj remote);

        void onCompanySelected(String name, String category, RemoteObj remote);

        void onRemoteSet(RemoteObj remote);

        RemoteManager getSource();
    }
}
