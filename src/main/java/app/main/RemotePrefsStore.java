/*
 * Stores remote-catalog data as JSON strings in one private SharedPreferences file: two string
 * lists (categories and companies) and two maps from a string to a string list. Each value is
 * wrapped in a holder object before Gson writes it, and unwrapped again on read. The constructor
 * runs init, which assigns prefs, editor and gson, so every getter and saver depends on it. All
 * saves go through the one shared editor and are applied with apply.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.EventLogger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Map;

class RemotePrefsStore {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private Gson gson;

    private String categoriesKey = "remoteSorterCategories";
    private String companiesKey = "remoteSorterCompanies";
    private String companiesByCategoryKey = "companiesByCategoryMap";
    private String remotesByCompanyKey = "remotesIdsByCompanyMap";


    /**
     * Gson serializes this as an object with a "list" field rather than a bare array, and the
     * getters expect that same shape back.
     */
    private class ListHolder {
        private List<String> list;

        ListHolder(List<String> list) {
            this.list = list;
        }

        public List<String> getList() {
            return list;
        }
    }

    private class MapHolder {
        private Map<String, List<String>> map;

        MapHolder(Map<String, List<String>> map) {
            this.map = map;
        }

        Map<String, List<String>> getMap() {
            return map;
        }
    }

    RemotePrefsStore(Activity context) {
        init(context);
    }

    private void init(Activity context) {
        ControllerHost app = (ControllerHost) context.getApplicationContext();
        // The prefs file name comes from the application object, so getApplicationContext must
        // return a ControllerHost or the cast throws ClassCastException.
        prefs = context.getSharedPreferences(app.getPrefs().getPrefsName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        gson = new GsonBuilder().create();
    }

    List<String> getCategories() {
        String json = prefs.getString(categoriesKey, null);
        // Precondition: saveCategories must have stored a value first; with no stored string json
        // is null, fromJson returns null, and getList is then called on null.
        ListHolder list = gson.fromJson(json, ListHolder.class);

        return list.getList();
    }

    List<String> getCompanies() {
        String json = prefs.getString(companiesKey, null);
        ListHolder list = gson.fromJson(json, ListHolder.class);

        return list.getList();
    }

    Map<String, List<String>> getCompaniesByCategory() {
        String json = prefs.getString(companiesByCategoryKey, null);
        MapHolder companies = gson.fromJson(json, MapHolder.class);

        return companies.getMap();
    }

    Map<String, List<String>> getRemotesByCompany() {
        String json = prefs.getString(remotesByCompanyKey, null);

        if (json!= null) {
            // The raw stored JSON is logged only when a value exists.
            EventLogger.logSanitizedEvent("remotes map are: " + json);
        }

        MapHolder companies = gson.fromJson(json, MapHolder.class);

        return companies.getMap();
    }

    void saveCategories(List<String> categories) {
        ListHolder holder = new ListHolder(categories);
        String json = gson.toJson(holder);

        // apply updates the in-memory prefs at once and writes to disk in the background, so a
        // getter called right after a save already sees the new value.
        editor.putString(categoriesKey, json);
        editor.apply();
    }

    void saveCompanies(List<String> companies) {
        ListHolder holder = new ListHolder(companies);
        String json = gson.toJson(holder);

        editor.putString(companiesKey, json);
        editor.apply();
    }

    void saveCompaniesByCategory(Map<String, List<String>> companiesByCategory) {
        MapHolder holder = new MapHolder(companiesByCategory);
        String json = gson.toJson(holder);

        editor.putString(companiesByCategoryKey, json);
        editor.apply();
    }

    void saveRemotesByCompany(Map<String, List<String>> remotesByCompany) {
        MapHolder holder = new MapHolder(remotesByCompany);
        String json = gson.toJson(holder);

        editor.putString(remotesByCompanyKey, json);
        editor.apply();
    }
}
