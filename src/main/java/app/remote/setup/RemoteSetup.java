/*
 * Holds the drawer's current remote and runs two setup passes on it by type: setRemote stores it
 * and dispatches to a new StarRemoteSetup, and applyRemote later dispatches to a new
 * VolumeRemoteSetup.
 */
package app.remote.setup;

import android.app.Activity;

import app.remotes.drawer.DrawerPresenter;

import com.welvazo.generalremotelib.remotes.RemoteObj;

public class RemoteSetup {

    protected final Activity activity;
    protected DrawerPresenter owner;
    private RemoteObj remote;

    public RemoteSetup(Activity activity, DrawerPresenter drawerPresenter) {
        this.owner = drawerPresenter;
        this.activity = activity;
    }

    public RemoteObj getRemote() {
        return remote;
    }

    boolean hasDevice(String name) {
        return owner.getDrawer().getDrawerItem(name) != null;
    }

    public void setRemote(final RemoteObj remote) {
        this.remote = remote;

        // Building StarRemoteSetup already adds the favourites entry, even for types whose
        // callback is empty.
        remote.getRemoteType(new StarRemoteSetup(activity, owner));
    }

    public void applyRemote() {
        VolumeRemoteSetup volRS = new VolumeRemoteSetup(activity, owner);

        // With no remote set, only the refresh done in the VolumeRemoteSetup constructor takes
        // place.
        if (remote != null) {
            remote.getRemoteType(volRS);
        }
    }
}
