/*
 * Builds and drives the app's navigation drawer, turning its menu, dialog, state and ad callbacks
 * into DrawerEvents calls on the main controller. createLoadTask splits setup in two. The job
 * stores the activity, listener and source, creates the header, list presenter, listener factory
 * and setup view, and builds the menu items. The result listener then builds the Drawer itself,
 * adds the items and the state listener, applies the external IR setting and signals a remote
 * reset. Unless the user is premium or the config isn't ready, native ads load through
 * NativeAdLoader and are inserted at a clamped position under one fixed identifier, so each new ad
 * replaces the last.
 */
package app.remotes.drawer;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import app.async.AsyncJob;
import app.remote3.RemoteManager;
import app.main.MainController;
import app.billing.PremiumManager;
import app.menu.DrawerCallback;
import app.menu.items.DrawerMenu;
import app.ui.remote.RemoteListPresenter;
import app.ui.remotes.actions.RemoteListLoader;
import app.ui.remotes.actions.RemoteDeleter;
import ads.nativeload.NativeAdCallback;
import ads.nativeload.NativeAdLoader;
import app.ui.remote.item.row.NativeAdItem;
import app.ui.remotes.dialog.TvSelectorDialog;
import app.remote.save.DrawerHeaderPicker;
import app.remote.save.RemoteSaveCallback;
import app.remote.save.RemoteSaver;
import app.remote.setup.RemoteSetup;
import app.ir.IrRemoteController;
import app.ui.notwork.NotWorkDialog;
import app.favorites.FavoritesDialog;
import app.analytics.EventLogger;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class DrawerPresenter implements DrawerCallback, DrawerListenerFactory.DrawerStateCallbacks,
        FavoritesDialog.FavoriteCallback, NativeAdCallback, TvSelectorDialog.ItemSelectedListener {
    /**
     * Null until refreshRouter creates it; refreshAds does nothing while it is null.
     */
    private NativeAdLoader adRouter;
    private DrawerListenerFactory listenerHelper;
    private DrawerMenu remoteRoutes;
    private RemoteListPresenter drawerRouter;
    private RemoteSetup remoteDrawerView;
    private AccountHeader drawerConfig;
    private Drawer drawer;
    private RemoteManager sourceRef;
    private Activity activity;
    private RemoteObj remote;
    private RemoteSaveCallback remoteAction;
    private app.prefs.remote.RemoteManager settings;
    private RemoteManager remoteSourcePresenter;
    private DrawerEvents eventListener;
    /**
     * Serves as the drawer identifier of the ad row, so removeItem can find the previous ad.
     */
    private long timeout = 9876543234L;
    private NativeAdItem adPresenter;
    private ReadyListener readyListener;

    public DrawerPresenter() {
        // The settings singleton from app.prefs is a separate type from the app.remote3
        // RemoteManager held in sourceRef.
        settings = app.prefs.remote.RemoteManager.getInstance();
    }

    private void initRoutes() {
        remoteRoutes = new DrawerMenu(activity, this);
        remoteRoutes.buildItems();
    }

    private void setupDrawer(MainController controller, RemoteManager source) {
        this.activity = controller.getActivity();
        this.eventListener = controller;
        this.sourceRef = source;

        // The same settings singleton gets the activity before later reads of saved remotes.
        app.prefs.remote.RemoteManager.getInstance().init(activity);
        drawerConfig = new DrawerHeaderPicker().buildDrawerHeader(activity);
        drawerRouter = new RemoteListPresenter(activity, this);
        listenerHelper = new DrawerListenerFactory(this);
        remoteDrawerView = new RemoteSetup(activity, this);

        // Starts ad loading from inside the setup job; it stops early for premium users or when
        // the config isn't ready.
        refreshRouter();
    }

    private void buildDrawer() {
        DrawerBuilder builder = new DrawerBuilder();
        builder.withActivity(activity);
        builder.withAccountHeader(drawerConfig);

        drawer = builder.build();

        System.out.println("drawer: default items count is: " + drawer.getDrawerItems().size());
    }

    /**
     * Keeps an ad position within 1..item count. With 5 items, 8 becomes 5, and 0 becomes a random
     * value from nextInt(5)+1, that is 1 to 5; below 1 the drawer must hold items, since nextInt
     * rejects 0.
     */
    private int clampIndex(int index) {
        if (index > drawer.getDrawerItems().size()) {
            index = drawer.getDrawerItems().size();
        } else if (index < 1) {
            index = new Random().nextInt(drawer.getDrawerItems().size()) + 1;
        }
        return index;
    }

    public DrawerMenu getRoutes() {
        return remoteRoutes;
    }

    public Drawer getDrawer() {
        return drawer;
    }

    public DrawerEvents getEventListener() {
        return eventListener;
    }

    public RemoteSetup getRemoteDrawerView() {
        return remoteDrawerView;
    }

    public RemoteListPresenter getDrawerRouter() {
        return drawerRouter;
    }

    public int getFavsIndex() {
        IDrawerItem item = drawer.getDrawerItem("Favs default");
        // Gives -1 when getDrawerItem finds nothing, instead of asking getPosition for a null
        // item.
        return item == null ? -1 : drawer.getPosition(item);
    }

    public RemoteManager getRemoteSource() {
        return sourceRef;
    }

    public int getSavedRemotesIndex() {
        return drawer.getPosition(drawer.getDrawerItem("Saved remotes open default"));
    }

    public String getRemoteId() {
        // Only meaningful after onRemoteEnter has stored a remote.
        return remote.getRemoteId();
    }

    public RemoteManager getRemoteSourceRef() {
        return remoteSourcePresenter;
    }

    public app.prefs.remote.RemoteManager getSettings() {
        return settings;
    }

    public ReadyListener getReadyListener() {
        return readyListener;
    }

    public void refreshRouter() {
        // With no loader created here, every later refreshAds call returns early.
        if (PremiumManager.isPremium() || !MainController.getConfig().isReady()) return;
        adRouter = new NativeAdLoader(this);
        refreshAds();
    }

    // replaces the previous ad item, which uses the same fixed id
    public void resetAdTimer() {
        drawer.removeItem(timeout);
        adPresenter = new NativeAdItem();
        adPresenter.withIdentifier(timeout);
    }

    public boolean isDrawerOpen() {
        return drawer != null && drawer.isDrawerOpen();
    }

    public boolean isSettingEnabled(String section) {
        return settings.containsRemote(section);
    }

    public void hideRoutes() {
        remoteRoutes.showNoRemotes();
    }

    public void lockDrawer() {
        drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void setBusy(boolean value) {
        remoteRoutes.setVibrateEnabledDelayed(value);
    }

    public void onRemoteEnter(RemoteObj remote) {
        System.out.println("on actual remote enter. remote obj: " + remote);
        this.remote = remote;
        remoteDrawerView.setRemote(remote);
    }

    public void onRemoteExit() {
        remoteDrawerView.applyRemote();
    }

    public void openDrawer() {
        drawer.openDrawer();
        EventLogger.logSanitizedEvent("[drawer] open");
    }

    public void showAd(UnifiedNativeAd ad) {
        resetAdTimer();
        adPresenter.setNativeAd(ad);
        // The configured priority is the wanted position, limited to the current item range.
        int index = clampIndex(MainController.getConfig().getPriority());

        drawer.addItemAtPosition(adPresenter, index);
    }

    public void showRemoteOptions(String remoteName) {
        // Created on the first save and reused after that.
        if (remoteAction == null) {
            remoteAction = new RemoteSaveCallback();
        }

        remoteAction.save(activity, this, remoteName, remote);
    }

    public AsyncJob.Builder createLoadTask(MainController controller, RemoteManager source) {
        AsyncJob.Builder builder = new AsyncJob.Builder<Boolean>();

        builder.setJob(new AsyncJob.Job<Boolean>() {
            @Override
            public Boolean run() {
                // Stores the activity, listener and source first, because initRoutes and later
                // callbacks read them.
                setupDrawer(controller, source);
                initRoutes();
                return true;
            }
        });

        builder.setListener(new AsyncJob.ResultListener<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                drawerRouter.createHandler();
                // The drawer exists only from here on, and the listener registration below uses it
                // directly.
                buildDrawer();
                drawerRouter.initialize();
                remoteRoutes.addAllItems();
                remoteRoutes.setItemListener();
                drawer.getDrawerLayout().addDrawerListener(listenerHelper.createListener());
                settings.printRemotes();
                // The saved external IR choice sets both the menu switch and IrRemoteController's
                // static flag.
                applySettings(controller.getPrefs().isExternalIrChecked());
                // Signalled last, once the drawer is fully assembled.
                eventListener.onRemoteReset();
            }
        });

        return builder;
    }

    @Override
    public void onDrawerOpened2() {
        EventLogger.logSanitizedEvent("[drawer] on main menu clickedIrOrSmart");
        // Reported to the host as a main-menu click.
        eventListener.onMainMenuClicked();
    }

    @Override
    public void onDrawerClosed2() {
        EventLogger.logSanitizedEvent("[drawer] on main menu clickedIrOrSmart");
        // Reported to the host as an IR-or-smart click.
        eventListener.onIrOrSmartClicked();
    }

    public void setRemoteSource(RemoteManager remoteSourcePresenter) {
        this.remoteSourcePresenter = remoteSourcePresenter;
    }

    @Override
    public void onDrawerStateIdle() {
        // Runs on every idle transition, after an open settles as well as after a close.
        eventListener.onDrawerClosed();
    }

    public void setReadyListener(@NotNull ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public void setIrSensorEnabled(boolean value) {
        EventLogger.logSanitizedEvent("[drawer] external ir switch toggled to: " + value);
        eventListener.onExternalIrToggled(value);
    }

    public void stopRouter() {
        if (drawerRouter != null) {
            drawerRouter.dismissActions();
        }
    }

    public void applySettings(boolean extIr) {
        remoteRoutes.setIrSensorEnabledDelayed(extIr);
        IrRemoteController.setExternalIr(extIr);
    }

    @Override
    public void setVibrateEnabled(boolean value) {
        EventLogger.logSanitizedEvent("[drawer] vibrate toggled to: " + value);
        eventListener.onVibrateToggled(value);
    }

    public void unlockDrawer() {
        drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void showDrawerExtras() {
        new RemoteListLoader().loadRemotes(this);
    }

    @Override
    public void onItemSelected(String name) {
        new RemoteSaver().saveRemote(activity, this, name);
    }

    @Override
    public void onAdLoaded(@NonNull UnifiedNativeAd ad) {
        showAd(ad);
    }

    @Override
    public void addFavorite(String name) {
        showRemoteOptions(name);
    }

    @Override
    public void onItemClicked(IDrawerItem item, int position) {
        new RemoteDeleter().deleteRemote(activity, this, item, position);
    }

    @Override
    public void onDrawerClosedEvent() {
        // A finished close is reported to the host as onNoWorkClicked.
        eventListener.onNoWorkClicked();
    }

    @Override
    public void onDrawerOpenedEvent() {
        eventListener.onRemoteReady();
        // Each opening asks the loader to reload when its ad is stale, using the configured
        // offset.
        refreshAds();
    }

    @Override
    public void onSelectionCleared() {
        // The drawer is still null if this runs before buildDrawer.
        if (drawer != null) {
            drawer.deselect();
        }
    }

    @Override
    public void onRemoteNotWorking() {
        EventLogger.logSanitizedEvent("[drawer] on remote no work clickedIrOrSmart");
        // Builds the dialog task and runs it right away.
        new NotWorkDialog(activity).buildDialogTask().build().execute();
    }

    public void onRemoteChosen(RemoteObj item) {
        EventLogger.logSanitizedEvent("[drawer] on main menu clickedIrOrSmart");
        eventListener.onRemoteSelected(item);
    }

    public void refreshAds() {
        if (adRouter == null || PremiumManager.isPremium()) return;
        // Checks premium again, so even an existing loader is skipped for premium users.
        adRouter.loadIfStale(activity, MainController.getConfig().getOffset());
    }

    public interface ReadyListener {
        void onReady();
    }
}
