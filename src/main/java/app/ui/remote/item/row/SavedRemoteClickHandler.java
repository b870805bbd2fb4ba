/*
 * Builds the click listener for a saved-remote drawer row. Each click closes the drawer and logs
 * the event. Unless the row is the active remote, the click looks up the remote in the host
 * settings and asks for its type through RemoteTypeRouter, which opens it.
 */
package app.ui.remote.item.row;

import app.analytics.EventLogger;
import app.remotes.drawer.DrawerPresenter;

import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class SavedRemoteClickHandler {
    private final DrawerPresenter host;
    private final RemoteTypeRouter callback;

    public SavedRemoteClickHandler(DrawerPresenter host) {
        this.host = host;
        this.callback = new RemoteTypeRouter(host);
    }


    private boolean isActualRemote(String s) {
        return s.equals("actual_remote_frag");
    }

    private boolean isCurrentRemote(String s) {
        return s.equals(host.getRemoteId());
    }

    /**
     * True only when the tag is exactly "actual_remote_frag" and the host's remote id equals that
     * same string; a tag such as "tv1" is never active and is always routed.
     */
    private boolean isActiveRemote(String s) {
        return isActualRemote(s) && isCurrentRemote(s);
    }

    public Drawer.OnDrawerItemClickListener createClickListener(final String remoteId) {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem menuItem) {

                host.getDrawer().closeDrawer();
                EventLogger.logSanitizedEvent("[drawer] clickedIrOrSmart on saved remote " + remoteId);

                // Rows from createSavedItem always carry a tag (their remoteId), so toString has a
                // value to work on.
                String tag = menuItem.getTag().toString();

                // Clicking the row that is already open does nothing more and returns false.
                if(isActiveRemote(tag))
                    return false;

                // The lookup uses the remoteId captured when the listener was made; the router
                // then receives the typed object.
                host.getSettings().findRemote(remoteId).getRemoteType(callback);
                return true;
            }
        };
    }


}
