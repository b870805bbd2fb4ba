/*
 * Supplies the click and long-click listeners used by drawer rows. Favorites rows open a
 * FavoritesDialog that is created on the first click and reused afterwards. Long clicks are
 * forwarded to the host as a DrawerCallback. The volume row closes the drawer and opens the TV
 * selector. Click listeners return false so the drawer library goes on with its default handling;
 * the long-click listener returns true to consume the event.
 */
package app.ui.remote.item;

import app.favorites.FavoritesDialog;
import app.menu.DrawerCallback;
import app.remotes.drawer.DrawerPresenter;
import app.ui.remotes.dialog.TvSelectorDialog;

import android.app.Activity;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class RemoteItemActions {
    private final Activity activity;
    private final DrawerPresenter host;
    private DrawerCallback itemListener;
    /**
     * Public and lazily created; the same dialog instance serves every later favorites click.
     */
    public FavoritesDialog actionHandler;

    public RemoteItemActions(Activity activity, DrawerPresenter host) {
        this.itemListener = host;
        this.activity = activity;
        this.host = host;
    }

    public Drawer.OnDrawerItemClickListener createOpenMenuAction() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem menuItem) {

                if(actionHandler == null)
                    actionHandler = new FavoritesDialog();

                actionHandler.show(activity, host);
                return false;
            }
        };
    }

    public Drawer.OnDrawerItemLongClickListener createMoveAction() {
        return new Drawer.OnDrawerItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int i, IDrawerItem menuItem) {
                // Passes the long-pressed item and its position to the host, which is the same
                // object stored as host.
                itemListener.onItemClicked(menuItem, i);
                return true;
            }
        };

    }

    public Drawer.OnDrawerItemClickListener createDeleteAction() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem menuItem) {
                // The drawer is closed before the selector opens, so the dialog is not shown
                // behind it.
                host.getDrawer().closeDrawer();
                showSettingsDialog();
                return false;
            }
        };
    }

    public void showSettingsDialog() {
        // Builds the selector's loader and executes it at once; each call creates a new dialog.
        new TvSelectorDialog(activity, host, host.getRemoteSource()).buildLoader().build().execute();
    }
}
