/*
 * Process-wide singleton that builds a catalog of remotes and filters it by category and company.
 * init must create the RemotePrefsStore first. setup then loads each remote from the
 * RemoteManager, and rebuildAll derives categories, companies and two lookup maps, saving each
 * through the store. Category and company queries read those derived values back from the store.
 * hasRemote uses the in-memory list, and loadRemotes uses the saved company map together with the
 * source kept by setup.
 */
package app.main;

import android.app.Activity;

import app.remote3.RemoteManager;
import remote.source.RemotePackage;
import app.analytics.EventLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteRepository {
    private RemotePrefsStore store;
    private List<RemotePackage> remotes;
    private RemoteManager source;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static RemoteRepository instance;

    private RemoteRepository() {
    }

    public static RemoteRepository getInstance() {
        if (instance == null) {
            instance = new RemoteRepository();
        }

        return instance;
    }

    private List<RemotePackage> addBlankRemote(List<RemotePackage> list) {
        RemotePackage blank = source.getRemoteItem("blank_remote");

        // The blank remote is appended after filtering; if the source has no "blank_remote" item
        // the list comes back unchanged.
        if (blank != null) {
            list.add(blank);
        }

        return list;
    }

    private void rebuildCategoryMap() {
        Map<String, List<String>> companiesByCategory = new HashMap<>();

        // Categories are read back from the store, so rebuildCategories must have saved them
        // first.
        for (String category : store.getCategories()) {
            List<String> companies = getCompaniesForCategory(category);

            companiesByCategory.put(category, companies);
        }

        store.saveCompaniesByCategory(companiesByCategory);
    }

    private void rebuildCategories() {
        List<String> categories = new ArrayList<>();

        for (RemotePackage remote : remotes) {
            for (String category : remote.categories) {
                // Keeps first-seen order and drops duplicates; unlike companies, categories are
                // not sorted.
                if (!categories.contains(category)) {
                    categories.add(category);
                }
            }
        }

        try {
            // Since duplicates were skipped, at most one empty-string category exists to remove.
            categories.remove("");
        } catch (Exception e) {

        }
        store.saveCategories(categories);
    }

    private void rebuildCompanies() {
        List<String> companies = new ArrayList<>();

        for (RemotePackage remote : remotes) {
            if (!companies.contains(remote.manufacturer)) {
                companies.add(remote.manufacturer);
            }
        }
        // Natural String order is case-sensitive, so "Zeta" sorts before "alpha".
        companies = sortList(companies);
        store.saveCompanies(companies);
    }

    private void rebuildCompanyMap() {
        Map<String, List<String>> companiesByName = new HashMap<>();

        // Needs the company list saved by rebuildCompanies; each manufacturer maps to its remotes'
        // names in the order they appear in remotes.
        for (String manufacturer : store.getCompanies()) {
            List<String> remoteItems = new ArrayList<>();

            for (RemotePackage remote : remotes) {
                if (remote.manufacturer.equals(manufacturer)) {
                    // The map holds remote names, and loadRemotes later passes these values to
                    // getRemoteItem as ids.
                    remoteItems.add(remote.name);
                }
            }

            companiesByName.put(manufacturer, remoteItems);
        }

        store.saveRemotesByCompany(companiesByName);
    }

    private List<String> getCompaniesForCategory(String category) {
        List<String> companies = new ArrayList<>();

        // Example: A(maker X, [tv]), B(maker Y, [ac]), C(maker X, [tv, ac]) with category "ac": A
        // has no match, B adds Y, C adds X, giving [Y, X].
        for (RemotePackage p : remotes) {

            if (!companies.contains(p.manufacturer)) {

                for (String c : p.categories) {
                    if (c.equals(category)) {
                        companies.add(p.manufacturer);
                        break;
                    }
                }

            }
        }

        return companies;
    }

    private void loadRemoteList(List<String> ids) {
        // Replaces any earlier list, keeping the order of ids.
        remotes = new ArrayList<>();

        for (String id : ids) {
            remotes.add(source.getRemoteItem(id));
        }
    }

    /**
     * The order matters: the category map reads the saved categories and the company map reads the
     * saved companies.
     */
    private void rebuildAll() {
        rebuildCategories();
        rebuildCompanies();
        rebuildCategoryMap();
        rebuildCompanyMap();
    }

    private static List<String> sortList(List<String> list) {
        Collections.sort(list);
        return list;
    }


    public List<String> getCategories() {
        return store.getCategories();
    }

    List<String> getCompanies() {
        return store.getCompanies();
    }

    public List<String> getCompaniesFor(String category) {
        // Returns null for a category that is not a key in the saved map.
        return store.getCompaniesByCategory().get(category);
    }

    /**
     * Must run before setup or any getter, because every read and save goes through this store.
     */
    void init(Activity context) {
        store = new RemotePrefsStore(context);
    }

    public boolean hasRemote(String name) {
        for (RemotePackage tv : remotes) {
            if (tv.name.equals(name)) {
                return true;
            }
        }

        return false;
    }

    void setup(List<String> remoteIds, RemoteManager source) {
        this.source = source;

        try {
            // The caller's list itself is changed, so the blank remote never enters categories or
            // companies; loadRemotes adds it back at the end.
            remoteIds.remove("blank_remote");
        } catch (Exception e) {
        }

        loadRemoteList(remoteIds);
        rebuildAll();
    }

    public List<RemotePackage> loadRemotes(String category, String company) {
        long oldTime = System.currentTimeMillis();

        Map<String, List<String>> remotesByCompany = store.getRemotesByCompany();
        List<RemotePackage> filtered = new ArrayList<>();

        // Precondition: company must be a key in the saved map, otherwise get returns null and the
        // loop cannot iterate it.
        for (String id : remotesByCompany.get(company)) {
            EventLogger.logSanitizedEvent("trying to load the remote id: " + id + " from company: " + company + " and category: " + category);

            RemotePackage remote = source.getRemoteItem(id);

            // remotes without any category are shown for every category
            if (category != null && !remote.categories.contains(category) && !remote.categories.isEmpty()) {
                // Example with category "tv": a remote in [ac] is skipped, while one in [] or [tv]
                // is kept; a null category keeps every remote.
                continue;
            }

            filtered.add(remote);
        }

        filtered = addBlankRemote(filtered);

        // Prints the elapsed milliseconds for the whole lookup, including the blank remote.
        System.out.println("timer shared prefs: " + (System.currentTimeMillis() - oldTime));
        return filtered;
    }
}
