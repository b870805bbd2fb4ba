package app.ui.remote.store.saved;

import app.remotes.drawer.DrawerPresenter;
import app.ui.remotes.actions.create.RemoteCreator;

import android.app.Activity;

import com.welvazo.generalremotelib.remotes.RemoteObj;

/**
 * Saved remotes of the drawer: a save adds the drawer row (name checks, blink) through
 * RemoteCreator and hands the renamed copy to the callback; a rename re-stores it under the new name.
 */
public class RemoteStore {
    private final DrawerPresenter presenter;
    private final RemoteCreator creator;

    public RemoteStore(Activity activity, DrawerPresenter presenter) {
        this.presenter = presenter;
        this.creator = new RemoteCreator(activity, presenter);
    }

    /**
     * The inner remoteObj shadows the argument: the callback gets the object RemoteCreator
     * reports, not the one passed in.
     */
    public void save(String name, RemoteObj remoteObj, final SaveCallback callback) {
        creator.duplicateRemote(name, remoteObj, new RemoteCreator.RemoteCreatedListener() {
            @Override
            public void onRemoteCreated(RemoteObj remoteObj) {
                callback.onRemoteAdded(remoteObj);
            }
        });
    }

    /**
     * Removes by the old name, renames, then re-adds through addFavorite; an unknown old name
     * changes nothing.
     */
    public void rename(String oldName, String newName) {
        RemoteObj remote = presenter.getSettings().findRemote(oldName);
        if (remote == null)
            return;
        presenter.getSettings().deleteRemote(oldName);
        remote.setRemoteName(newName);
        presenter.getSettings().addFavorite(remote);
    }

    public interface SaveCallback {
        void onRemoteAdded(RemoteObj remoteObj);
    }
}
