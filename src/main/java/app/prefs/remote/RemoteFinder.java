/*
 * Looks up and removes remotes by exact name in the list that RemoteManager owns. It works
 * directly on the list getRemotes returns, so a removal changes the manager's live state.
 */
package app.prefs.remote;

import android.app.Activity;

import com.welvazo.generalremotelib.remotes.RemoteObj;

class RemoteFinder {
    private final Activity activity;
    private RemoteManager manager;

    RemoteFinder(Activity activity, RemoteManager remoteManager) {
        this.activity = activity;
        manager = remoteManager;
    }

    /**
     * Removes only the first match; breaking right after the remove stops iterating over the
     * changed list.
     */
    void removeByName(String remoteName) {
        for (RemoteObj remote : manager.getRemotes()) {
            if (remote.getRemoteName().equals(remoteName)) {
                manager.getRemotes().remove(remote);
                break;
            }
        }
    }

    /**
     * Returns null when no remote has that name.
     */
    RemoteObj findByName(String remoteName) {
        RemoteObj remoteObj = null;

        for (RemoteObj remote : manager.getRemotes()) {
            if (remote.getRemoteName().equals(remoteName)) {
                remoteObj = remote;
                break;
            }
        }
        return remoteObj;
    }

    boolean containsName(String remoteName) {
        for (RemoteObj remote : manager.getRemotes()) {
            if (remote.getRemoteName().equals(remoteName)) {
                return true;
            }
        }

        return false;
    }
}
