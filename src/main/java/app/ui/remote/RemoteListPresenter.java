/*
 * Builds and places the drawer entries of a DrawerPresenter host: saved-remote rows and two fixed
 * rows, tagged "Favs default" and "Volume default". Saving and renaming go to RemoteStore, and
 * creating a remote goes to RemoteCreator. initialize() must run before any row is built, because
 * the row click listeners come from itemActions and clickHandler. createHandler() must run before
 * addFavs, addVolume or updateVolume, since those post their drawer changes through mainHandler
 * onto the main looper. The Favs and Volume items are each created once and reused on later calls.
 */
package app.ui.remote;

import app.main.DrawableIds;
import app.main.StringResources;
import app.remote2.AssetUtils;
import app.remotes.drawer.DrawerPresenter;
import app.ui.remote.item.RemoteItemActions;
import app.ui.remote.item.row.SavedRemoteClickHandler;
import app.ui.remotes.actions.create.RemoteCreator;
import app.ui.remote.store.saved.RemoteStore;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.io.InputStream;

public class RemoteListPresenter {
    private final Activity activity;
    private RemoteItemActions itemActions;
    private SavedRemoteClickHandler clickHandler;
    private Handler mainHandler;
    private PrimaryDrawerItem volumeItem, favsItem;
    private final DrawerPresenter host;
    private RemoteStore remoteStore;

    public RemoteListPresenter(Activity activity, DrawerPresenter host) {
        this.activity = activity;
        this.host = host;
        remoteStore = new RemoteStore(activity, host);
    }

    /**
     * Uses the host's remote source image when that source lists remoteId (for example "tv1" in
     * getRemoteNames() gives its background image), otherwise an image opened from app assets;
     * createFromStream returns null if the stream cannot be decoded.
     */
    private Drawable loadIcon(String remoteId) {
        InputStream iconStream;
        if (host.getRemoteSource().getRemoteNames().contains(remoteId)) {
            iconStream = host.getRemoteSource().getRemoteItem(remoteId).openBackgroundImage();
        } else {
            iconStream = AssetUtils.openRemoteImage(activity, remoteId);
        }
        return Drawable.createFromStream(iconStream, "src");
    }

    /**
     * Clicking this row opens the favorites dialog through itemActions, so initialize() must have
     * run first.
     */
    private void createFavsItem() {
        favsItem = new PrimaryDrawerItem();
        favsItem.withName(StringResources.favs_input).withIcon(ContextCompat.getDrawable(activity, DrawableIds.favs_icon))
                .withTag("Favs default")
                .withOnDrawerItemClickListener(itemActions.createOpenMenuAction());
    }

    /**
     * Clicking this row closes the drawer and opens the TV selector dialog; it needs itemActions
     * from initialize().
     */
    private void createVolumeItem() {
        volumeItem = new PrimaryDrawerItem();
        volumeItem.withName(StringResources.select_volume).withIcon(ContextCompat.getDrawable(activity, DrawableIds.drawer_item_tv))
                .withTag("Volume default")
                .withOnDrawerItemClickListener(itemActions.createDeleteAction());
    }


    public void renameRemote(String appName, String name) {
        remoteStore.rename(appName, name);
    }

    /**
     * Sets the host's remote tag to remoteId before the icon is loaded. The row's tag is remoteId,
     * while the click handler receives name, which its listener uses as the key for findRemote.
     */
    public IDrawerItem createSavedItem(final String name, final String remoteId) {
        host.getRemoteSourceRef().setRemoteTag(remoteId);
        Drawable icon = loadIcon(remoteId);
        return new PrimaryDrawerItem()
                .withIcon(icon)
                .withName(name)
                .withTag(remoteId)
                .withOnDrawerItemClickListener(clickHandler.createClickListener(name));
    }

    /**
     * Creation is handed to a new RemoteCreator each call; no drawer item is added here.
     */
    public void addRemoteItem(String name, String remoteId) {
        new RemoteCreator(activity, host).createRemote(name, remoteId);
    }

    public void deleteNewItem() {
        System.out.println("deleting new item title!");
        // Removes the entry just after the saved-remotes index (the no-remotes placeholder).
        host.getDrawer().removeItemByPosition(host.getSavedRemotesIndex() + 1);
    }

    /**
     * True when the drawer holds an item tagged "No remotes default"; the context argument is not
     * used.
     */
    public boolean hasDefaultRemotes(Activity context) {
        IDrawerItem noRemotes = host.getDrawer().getDrawerItem("No remotes default");
        return noRemotes != null;
    }

    /**
     * -1 from getFavsIndex means there is no favorites position, so the current selection is left
     * as it is.
     */
    public void restorePosition() {
        int favsIndex = host.getFavsIndex();
        if(favsIndex == -1)
            return;
        host.getDrawer().setSelectionAtPosition(favsIndex);
    }

    public void setPosition(int position) {
        host.getDrawer().setSelectionAtPosition(position);
    }

    public void initialize() {
        itemActions = new RemoteItemActions(activity, host);
        clickHandler = new SavedRemoteClickHandler(host);
        host.getDrawer().setOnDrawerItemLongClickListener(itemActions.createMoveAction());
    }

    /**
     * position is captured now but applied later on the main thread, so the drawer may have
     * changed by the time the item is inserted.
     */
    public void addFavs(final int position) {
        if(favsItem == null)
            createFavsItem();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                host.getDrawer().addItemAtPosition(favsItem, position);
            }
        });
    }

    /**
     * Binding to the main looper makes the posted drawer edits run on the UI thread, whichever
     * thread calls addFavs or addVolume.
     */
    public void createHandler() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void addVolume(final int position) {
        if(volumeItem == null)
            createVolumeItem();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                host.getDrawer().addItemAtPosition(volumeItem, position);
            }
        });
    }

    /**
     * Opens the TV selector dialog through itemActions; it needs initialize() to have run.
     */
    public void dismissActions() {
        itemActions.showSettingsDialog();
    }

    public void saveRemote(String appName, RemoteObj remoteObj, RemoteStore.SaveCallback callback) {
        remoteStore.save(appName,remoteObj, callback);
    }

    /**
     * Tells the drawer adapter that all data changed, so every row is rebound.
     */
    public void refresh() {
        host.getDrawer().getAdapter().notifyAdapterDataSetChanged();
    }

    /**
     * Replaces whatever item sits at position with the shared volume item, on the main thread.
     */
    public void updateVolume(final int position) {
        if(volumeItem == null)
            createVolumeItem();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                host.getDrawer().updateItemAtPosition(volumeItem, position);
            }
        });
    }
}
