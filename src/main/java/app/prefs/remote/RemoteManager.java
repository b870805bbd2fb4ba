/*
 * Keeps the user's saved remotes as an in-memory list in a singleton and stores it as one JSON
 * string under "remotes list", in a preferences file named by the host's PrefsHolder. init must
 * run first: it creates an empty list, the RemoteFinder and the RemoteJson, and opens the file.
 * loadRemotes then replaces the list with the stored one. Each add, rename or delete rewrites the
 * whole list, and the list object is shared with RemoteFinder and handed out by getRemotes.
 */
package app.prefs.remote;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.main.ControllerHost;
import app.analytics.EventLogger;
import app.prefs.PrefsHolder;
import app.prefs.SharedPrefs;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.types.TVButtonsRemote;

import java.util.ArrayList;

public class RemoteManager {

    private static RemoteManager instance;

    private RemoteJson json;
    private RemoteFinder finder;

    /**
     * Empty after init until loadRemotes replaces it with the parsed list.
     */
    private ArrayList<RemoteObj> remotes;

    // saves the list
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public static RemoteManager getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new RemoteManager();
        return instance;
    }

    /**
     * Same first-match removal as RemoteFinder.removeByName, but it does nothing when the list is
     * null.
     */
    private void removeByName(String remoteName) {
        if (null == remotes) {
            return;
        }

        for (RemoteObj remote : remotes) {
            if (remote.getRemoteName().equals(remoteName)) {
                remotes.remove(remote);
                break;
            }
        }
    }

    /**
     * Replaces the list with what RemoteFilter returns for the "com." marker, the same marker
     * getLastRemote checks.
     */
    private void filterOldRemotes() {
        remotes = RemoteFilter.INSTANCE.filterOutType(remotes, "com.");
    }

    private void initState(Activity activity) {
        remotes = new ArrayList<>();
        finder = new RemoteFinder(activity, this);
        json = new RemoteJson();
    }

    private void initPrefs(Activity context) {
        // Casts the application context to ControllerHost. The file name is the saved-remotes key,
        // separate from the SharedPrefs file.
        PrefsHolder prefsHolder = ((ControllerHost) context.getApplicationContext()).getPrefs();
        String prefsName = prefsHolder.getSavedRemotesKey();
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The whole list is serialised each time, and apply makes the write asynchronous.
     */
    private void saveRemotes() {
        String remotesJson = json.toJsonList(remotes);

        editor.putString("remotes list", remotesJson);
        editor.apply();
    }

    /**
     * Example: with [A, B] saved, adding A again removes the old A and appends the new one, giving
     * [B, A] with A marked favourite.
     */
    public void addFavorite(RemoteObj remote) {
        remote.setFav(true);

        // avoid duplicates
        removeByName(remote.getRemoteName());
        remotes.add(remote);

        EventLogger.logSanitizedEvent("[drawer] after add, saved remotes count: " + remotes.size());

        saveRemotes();
    }

    /**
     * Changes only the first remote with that name, which must be a TVButtonsRemote for the cast
     * to succeed, and also records it as the last remote in SharedPrefs. The list is saved even
     * when no name matched.
     */
    public void renameTv(String remoteName, String tvName) {
        int size = remotes.size();
        if (size == 0) {
            return;
        }

        for (int i = 0; i < size; i++) {
            if (remotes.get(i).getRemoteName().equals(remoteName)) {
                ((TVButtonsRemote) remotes.get(i)).setTvName(tvName);
                SharedPrefs.getInstance().setLastRemote(remotes.get(i));
                break;
            }
        }

        saveRemotes();
    }

    /**
     * Returns without clearing when init has not run, since editor is still null; the in-memory
     * list is left as it is.
     */
    public void clearPrefs() {
        EventLogger.logSanitizedEvent("shared prefs remotes cleared");

        if (editor == null) {
            return;
        }

        editor.clear();
        editor.apply();
    }

    /**
     * The removal goes through RemoteFinder, which edits this same list before it is saved.
     */
    public void deleteRemote(String remoteName) {
        finder.removeByName(remoteName);

        EventLogger.logSanitizedEvent("[drawer] before delete, saved remotes count: " + remotes.size());
        saveRemotes();
    }

    public RemoteObj findRemote(String remoteName) {
        return finder.findByName(remoteName);
    }

    public ArrayList<RemoteObj> getRemotes() {
        return remotes;
    }

    public void init(Activity application) {
        initState(application);
        initPrefs(application);
    }

    public boolean containsRemote(String remoteName) {
        return finder.containsName(remoteName);
    }

    /**
     * The empty-string default means nothing is stored, so the current list is kept. Otherwise the
     * parsed list replaces it, is filtered, and is saved back so the stored JSON matches the
     * filtered list.
     */
    public void loadRemotes() {
        String remotesAsString = prefs.getString("remotes list", "");
        if (remotesAsString.equals("")) {
            // nothing to parse
            return;
        }

        remotes = json.parseRemoteList(remotesAsString);
        filterOldRemotes();
        saveRemotes();
    }

    public void printRemotes() {
        for (Object remote : remotes) {
            System.out.println(remote);
        }
    }
}
