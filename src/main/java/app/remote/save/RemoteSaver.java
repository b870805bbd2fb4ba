package app.remote.save;

import app.main.StringResources;
import app.prefs.SharedPrefs;
import app.remotes.drawer.DrawerPresenter;

import android.app.Activity;

import com.welvazo.generalremotelib.remotes.RemoteObj;

public class RemoteSaver {

    /**
     * tvName must not be null. The "no TV" entry only opens the drawer; a chosen TV is saved and
     * from then on the TV keys send its codes.
     */
    public void saveRemote(Activity activity, DrawerPresenter drawerPresenter, String tvName) {
        if (tvName.equals(activity.getResources().getString(StringResources.no_tv_item))) {
            drawerPresenter.getEventListener().onDrawerOpened();
            return;
        }

        // The remote shown in the drawer view is assumed non-null here.
        RemoteObj remote = drawerPresenter.getRemoteDrawerView().getRemote();
        // update the fav entry only if the remote is a fav one
        if (remote.isFav()) {
            drawerPresenter.getSettings().renameTv(remote.getRemoteName(), tvName);
        }

        SharedPrefs.getInstance().setVolSetOnce(true);
        drawerPresenter.getEventListener().onTvSelected(tvName);
    }
}
