/*
 * Rebuilds the drawer's saved-remotes entries: settings reload their list, then each stored
 * remote's name and id become a drawer item in list order, and premium users also get the default
 * settings routes added.
 */
package app.ui.remotes.actions;

import app.billing.PremiumManager;
import app.remotes.drawer.DrawerPresenter;

import com.welvazo.generalremotelib.remotes.RemoteObj;

public class RemoteListLoader {

    public void loadRemotes(DrawerPresenter presenter) {
        presenter.getSettings().loadRemotes();
        int savedRemotesAvailable = presenter.getSettings().getRemotes().size();
        for (int i = 0; i < savedRemotesAvailable; i++) {
            String name = ((RemoteObj) presenter.getSettings().getRemotes().get(i)).getRemoteName();
            String id = ((RemoteObj) presenter.getSettings().getRemotes().get(i)).getRemoteId();
            presenter.getDrawerRouter().addRemoteItem(name, id);
        }
        if(PremiumManager.isPremium())
            presenter.getRoutes().addDefaultSettings();
    }
}
