/*
 * Coordinates the main screen. It builds the navigator, drawer presenter, dialogs and routers,
 * starts the remote manager, and answers their callbacks by opening, downloading or showing
 * remotes. Start-up passes two gates that may complete in either order. initRemoteManager needs
 * managerInit from initComponents and networkReady from the first usable onNetworkChanged.
 * checkAppReady needs remotesUpdated from onRemoteReset and configUpdated from onManagerChanged.
 * When the second half of that gate arrives, the start screen is resolved, the loading dialog is
 * released and ready becomes true.
 */
package app.main;

import app.billing.PremiumManager;
import app.remotes.drawer.DrawerEvents;
import app.remotes.drawer.DrawerPresenter;
import app.menu.reward.RewardAdPresenter;
import app.ui.promo.dialog.DeveloperLetterDialog;
import app.ui.promo.dialog.GoldenMembershipDialog;
import app.ir.HeadsetPlugReceiver;
import app.ir.IrRemoteController;
import app.main.lifecycle.MainResumeHandler;
import app.ui.rate.RateUsDialog;
import app.ui.nav.FragmentNavigator;
import app.remote.actual.ui.ActualRemoteFragment;
import app.remote.download.RemoteDownloadCallback;
import app.remote2.Analytics;
import app.remote2.AppUtils;
import app.remote2.AuthManager;
import app.remote2.OrientationHelper;
import app.analytics.EventLogger;
import app.config.AppInfo;
import app.dialog.LoadingDialog;
import app.remote.info.RemoteInfo;
import app.network.NetworkListener;
import app.network.NetworkReceiver;
import app.prefs.SharedPrefs;
import app.terms.TermsListener;
import app.remote3.RemoteManager;
import app.remote.sync.RemoteStorageManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.sendformactivity.SendFormActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.ui.RemoteController;

import java.lang.ref.WeakReference;

public class MainController implements ScreenRouter.Callbacks,
        RemoteManager.RemoteListener, DrawerEvents, FragmentNavigator.RemoteChosenListener, app.remote2.RemoteManager.StartCallback, RemoteDownloadCallback.RemoteReadyListener, NetworkListener, TermsListener {
    //region Fields
    private static FirebaseAnalytics analytics;
    /**
     * Like analytics, this field is static and overwritten by every constructed controller, so
     * getAnalytics and getConfig return whatever the newest controller stored.
     */
    private static RemoteInfo config;
    private ProgressDialogController progressDialog;
    private IrRemoteController dialogs;
    private DrawerPresenter remoteMenu;
    private HeadsetPlugReceiver rateHelper;
    /**
     * True when the activity is being recreated. It picks the constructor's shortcut branch and is
     * passed on to initSearch.
     */
    private final boolean restored;
    private ScreenRouter drawer;
    private FragmentNavigator navigator;
    private LoadingDialog loadingDialog;
    private WeakReference<Activity> activityRef;
    private app.remote2.RemoteManager remoteManager;
    private CountDownTimer timer;
    private SharedPrefs prefs;
    private String currentFrag;
    private AuthManager consentManager;
    private OrientationHelper membership;
    /**
     * Lets onFragmentChanged swallow one report for the tag that is already current; the flag is
     * cleared as soon as it is used.
     */
    private boolean skipNextChange;
    private boolean ready;
    /**
     * Once the ad countdown has opened the drawer, this stays true and startAdTimer arms no
     * further timer for this controller.
     */
    private boolean timerFired;
    /**
     * configUpdated and remotesUpdated form the checkAppReady gate. Neither is ever cleared, so
     * any later onManagerChanged or onRemoteReset runs the whole ready sequence again.
     */
    private boolean configUpdated;
    /**
     * managerInit and networkReady form the initRemoteManager gate.
     */
    private boolean managerInit;
    private boolean remotesUpdated;
    private boolean networkReady;
    private HostCallbacks host;
    //endregion

    public MainController(HostCallbacks host, boolean restored) {
        long start = System.currentTimeMillis();

        this.host = host;
        this.config = host.getHost().getConfigHolder();
        this.analytics = host.getHost().getAnalytics();
        this.activityRef = host.getActivityRef();
        this.restored = restored;


        // initComponents must come first, since both branches below use progressDialog, remoteMenu
        // and navigator, which it creates.
        initComponents();
        // When the activity is recreated and a manager singleton already exists, the manager is
        // restarted and the config step runs at once with null storage. The rate prompt is
        // considered only on the other path.
        if (restored && app.remote2.RemoteManager.getManager() != null) {
            app.remote2.RemoteManager.startManager(this, progressDialog);
            onManagerChanged(null);
        } else {
            showPromoIfNeeded();
        }
    }

    public void downloadRemote(final RemoteObj obj) {
        EventLogger.logSanitizedEvent("seems like the remote doesn't exists. Downloading it.");

        ProgressDialogController p = new ProgressDialogController(getActivity());
        // The callback reports back through onRemoteReady, which opens the remote once it has
        // arrived.
        getRemoteManager().download(obj.getRemoteId(), new RemoteDownloadCallback(MainController.this, obj), p, getActivity().getString(StringResources.downloading_remotes));
    }

    // Finishes start-up once both the remotes and the configuration are loaded.
    private void checkAppReady() {
        // For example, if onRemoteReset arrives first, only remotesUpdated is true and nothing
        // happens here. The later onManagerChanged sets configUpdated, and this block runs.
        if (remotesUpdated && configUpdated) {
            remoteMenu.setRemoteSource(getRemoteManager());
            remoteMenu.showDrawerExtras();
            remoteMenu.setBusy(SharedPrefs.getInstance().isVibrate());

            if (remoteMenu.isDrawerOpen()) {
                remoteMenu.refreshAds();
            }

            Log.d("mainActivityController", "remote configuration updated");

            // The router chooses the start screen. It is recorded in both currentFrag and the
            // navigator's pending tag before resolveScreen switches to it.
            currentFrag = drawer.getStartScreen();
            navigator.setPendingTag(currentFrag);

            // get(0) requires at least one category; an empty list throws
            // IndexOutOfBoundsException here.
            if (currentFrag.equals("company_select_frag")) {
                prefs.setLastCategory(RemoteRepository.getInstance().getCategories().get(0));
            }

            drawer.resolveScreen(currentFrag);

            membership.setAutoRotate(prefs.isExternalIrChecked());

            // These flags mark the first full load as done. onNetworkChanged reads the download
            // flag to stop blocking on offline and to unregister.
            prefs.setDownloadRemotesOnceComplete();
            prefs.setFetchRemoteConfig(false);
            prefs.setFetchRemoteConfigFirstTime(true);

            ready = true;
            Log.d("NullManager", "appReady");

            // Nulling the dialog stops isLoadingDialogShowing and onNetworkChanged from touching
            // it again.
            if (loadingDialog != null) {
                loadingDialog.release();
                loadingDialog = null;
            }
            maybeShowLetter();

            SharedPrefs.getInstance().setRestartsInSession(0);
        }
    }

    private void startAdTimer() {
        int sessionCount = SharedPrefs.getInstance().getSessionCount();
        int num = getConfig().getTotal();

        long duration = getConfig().getDuration();

        // The countdown arms only when the session count is a multiple of getTotal(). With a total
        // of 3, sessions 3, 6 and 9 arm it but 7 does not. A total of 0 makes the modulo throw
        // ArithmeticException.
        if (sessionCount % num == 0 && !timerFired && !PremiumManager.isPremium() &&
                getConfig().isReady()) {

            // Cancelling the old timer means every key press restarts the countdown. The drawer
            // therefore opens duration milliseconds after the last press, not the first.
            if (timer != null) {
                timer.cancel();
            }

            // With duration as both the length and the interval, onTick has nothing to do; only
            // onFinish acts.
            timer = new CountDownTimer(duration, duration) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    remoteMenu.openDrawer();
                    timerFired = true;
                }
            };

            timer.start();
        }
    }

    private void showPromoIfNeeded() {
        // The rate prompt appears only when the session count is exactly 10 or 45.
        if (SharedPrefs.getInstance().getSessionCount() == 10 || SharedPrefs.getInstance().getSessionCount() == 45) {
            new RateUsDialog(getActivity()).buildDialogTask()
                    .build()
                    .execute();
        }
    }

    private void storeTvName(String name) {
        navigator.setCurrentTag(name);
    }


    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    public static RemoteInfo getConfig() {
        return config;
    }

    // Starts the manager only after both the network and the components are ready.
    private void initRemoteManager() {
        // This is called from initComponents and from the first usable network report. Whichever
        // call comes second finds both flags set and creates the manager.
        if (networkReady && managerInit) {
            Log.d("restartLogger", "initManager");
            remoteManager = new app.remote2.RemoteManager();
            remoteManager.initSearch(new WeakReference<MainController>(this),
                    restored, progressDialog, this);
        }
    }

    private boolean isWithinDays(long start, int days) {
        long now = System.currentTimeMillis();
        // 24L forces long arithmetic. Three days adds 259,200,000 ms, while 25 days is
        // 2,160,000,000 ms, which would overflow an int.
        long most = start + (days * 24L * 60 * 60 * 1000);

        return most > now;
    }

    private void setVibrate(boolean shouldVibrate) {
        if (shouldVibrate) {
            AppUtils.showToastText(activityRef.get(),
                    activityRef.get().getResources().getString(StringResources.vibrate_enabled));
        } else {
            AppUtils.showToastText(activityRef.get(), activityRef.get().getResources().getString(StringResources.vibrate_disabled));
        }
        prefs.setVibrate(shouldVibrate);
    }

    private void openSendFormTvOn() {
        activityRef.get().startActivity(new Intent(activityRef.get(), SendFormActivity.class).putExtra("no_tv", 1));
    }

    private void openSendFormTvOff() {
        Intent i = new Intent(activityRef.get(), SendFormActivity.class);
        i.putExtra("no_tv", 2);
        activityRef.get().startActivity(i);
    }

    /**
     * Relies on getRemoteItem returning an entry for this id, since its manufacturer is read
     * directly. That is why openRemoteObj sends remotes that are not yet local through
     * downloadRemote.
     */
    private void applyRemote(RemoteObj obj) {
        remoteMenu.onRemoteEnter(obj);
        ActualRemoteFragment.setCategory(getRemoteManager().getRemoteItem(obj.getRemoteId()).manufacturer);
        navigator.showRemoteDetails(obj, getRemoteManager(), remoteMenu);
    }

    private void showRemote(RemoteObj obj) {
        navigator.showCategorySelect(obj);
    }

    /**
     * The loading dialog is shown first and stays up until checkAppReady releases it. managerInit
     * is set only after every component exists, so initRemoteManager can hand progressDialog to
     * initSearch.
     */
    private void initComponents() {
        prefs = SharedPrefs.getInstance();
        loadingDialog = new LoadingDialog(activityRef.get());
        loadingDialog.show();

        remoteMenu = new DrawerPresenter();
        consentManager = new AuthManager();
        progressDialog = new ProgressDialogController(activityRef.get());
        membership = new OrientationHelper(activityRef.get());
        navigator = new FragmentNavigator((FragmentActivity) activityRef.get(),
                prefs, this);

        dialogs = IrRemoteController.getInstance();
        dialogs.init(activityRef.get());
        AppInfo.loadAppInfo(host);

        drawer = new ScreenRouter(prefs, this);
        rateHelper = new HeadsetPlugReceiver(this);

        managerInit = true;
        initRemoteManager();

        prefs.setFirstOpenTimestamp(System.currentTimeMillis());
    }

    private void maybeShowLetter() {
        boolean isPremium = PremiumManager.isPremium();
        boolean enabled = config.isEnabled();
        boolean isAlreadyReadAndReject = prefs.isDeveloperLetter1Shown();
        boolean neverShow = prefs.isNeverShowLetters();
        long ts = prefs.getFirstOpenTimestamp();
        int sc = prefs.getSessionCount();
        int configDays = config.getWeight();
        int scoreConfig = config.getScore();
        int rankConfig = config.getRank();
        // The value is true while now is still inside getWeight() days of the stored first-open
        // time.
        boolean hasDurationPassed = isWithinDays(ts, configDays);
        boolean firstConditionSatisfied = hasDurationPassed && sc >= scoreConfig;
        boolean secondConditionSatisfied = sc >= rankConfig;

        // Either test opens the way. With weight 7, score 5 and rank 20, session 6 on day 2 passes
        // the first test, and session 20 on day 30 passes the second.
        if (!isPremium &&
                enabled &&
                !isAlreadyReadAndReject &&
                !neverShow &&
                (firstConditionSatisfied || secondConditionSatisfied)
        ) {

            // The first-time event is logged only while the tried-show flag is still false;
            // setting it just below keeps that event to a single occurrence.
            if (!prefs.isDeveloperLetter1TriedShow()) {
                Analytics.logEvent2(activityRef.get(),  "DEVELOPER_LETTER_1_SHOW_FIRST_TIME_" , Analytics.baseBundle());
            }

            Analytics.logEvent2(activityRef.get(), "DEVELOPER_LETTER_1_TRIED_SHOW_" , Analytics.baseBundle());

            prefs.setDeveloperLetter1TriedShow(true);

            // Each of the three answers sets developerLetter1Shown, so no answer lets the letter
            // reappear.
            new DeveloperLetterDialog(activityRef.get(), new DeveloperLetterDialog.Listener() {
                @Override
                public void onIPreferAds() {
                    prefs.setDeveloperLetter1Shown(true);
                    Analytics.logEvent2( activityRef.get(),  "DEVELOPER_LETTER_1_CLICKED_PREFER_ADS_" , Analytics.baseBundle());
                }

                @Override
                public void onTakeMyDollar() {
                    Analytics.logEvent2(activityRef.get(), "DEVELOPER_LETTER_1_CLICKED_PREMIUM_" , Analytics.baseBundle());
                    prefs.setDeveloperLetter1Shown(true);

                    new GoldenMembershipDialog(activityRef.get(), new RewardAdPresenter(
                            new RewardAdPresenter.RewardAdPresenterListener() {
                                @Override
                                public void onWatchReward() {
                                    Analytics.logEvent2(activityRef.get(), "DEVELOPER_LETTER_1_COMPLETED_PREMIUM_" , Analytics.baseBundle());
                                    EventLogger.logSanitizedEvent("[Membership] golden membership granted");
                                    // Completing the reward adds the default settings to the
                                    // drawer's routes and rebuilds the router.
                                    remoteMenu.getRoutes().addDefaultSettings();
                                    remoteMenu.refreshRouter();
                                }

                                @Override
                                public void onSkipReward() {
                                }
                            }, activityRef.get())).createShowTask()
                            .build()
                            .execute();

                }

                @Override
                public void onNeverSendLetters() {
                    Analytics.logEvent2(activityRef.get(), "DEVELOPER_LETTER_1_NEVER_SEND_LETTERS_" , Analytics.baseBundle());
                    prefs.setDeveloperLetter1Shown(true);
                    prefs.setNeverShowLetters(true);
                }

            })
                    .createShowTask()
                    .build()
                    .execute();
        }
    }

    public void onFragmentChanged(String frag) {
        if (skipNextChange && frag.equals(currentFrag)) {
            skipNextChange = false;
            return;
        }

        // Otherwise the tag becomes the navigator's current tag, and the navigator fills that
        // fragment.
        storeTvName(frag);
        navigator.populateFragment(frag);

    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public HostCallbacks getHostCallbacks() {
        return host;
    }

    /**
     * Asks the host for its activity reference on every call, while getActivity uses the reference
     * captured in the constructor.
     */
    public Context getContext() { return this.host.getActivityRef().get();}

    public DrawerPresenter getMenu() {
        return remoteMenu;
    }

    public FragmentManager getFragmentManager() {
        return navigator.getFragmentManager();
    }

    public FragmentNavigator getNavigator() {
        return navigator;
    }

    public HeadsetPlugReceiver getRateHelper() {
        return rateHelper;
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Returns the static singleton, not the remoteManager field that initRemoteManager creates.
     */
    public RemoteManager getRemoteManager() {
        return app.remote2.RemoteManager.getManager();
    }

    public CountDownTimer getTimer() {
        return timer;
    }

    public OrientationHelper getMembership() {
        return membership;
    }

    public OrientationHelper getMembershipInfo() {
        return membership;
    }

    public SharedPrefs getPrefs() {
        return prefs;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLoadingDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public void onMainMenuClicked() {
        // The no_tv extra is 1 here, 2 from onDrawerOpened and 3 from openSendFormTvOther.
        openSendFormTvOn();
    }

    @Override
    public void onDrawerOpened() {
        openSendFormTvOff();
    }

    @Override
    public void onNoWorkClicked() {
        // Ad visibility on the remote fragment changes only while actual_remote_frag is the
        // current tag.
        if (navigator.getCurrentTag() != null &&
                navigator.getCurrentTag().equals("actual_remote_frag")) {
            navigator.getRemoteFragment().setAdVisible(true);
        }
    }

    @Override
    public void onRemoteReady() {
        // The no-argument overload only hides the ad and disables the controller; opening a remote
        // is done by the RemoteObj overload.
        if (navigator.getCurrentTag() != null &&
                navigator.getCurrentTag().equals("actual_remote_frag")) {
            navigator.getRemoteFragment().setControllerEnabled(false);
            navigator.getRemoteFragment().setAdVisible(false);
        }
    }

    @Override
    public void onIrOrSmartClicked() {
        EventLogger.logSanitizedEvent("[drawer] on main menu clickedIrOrSmart");
        remoteMenu.onRemoteExit();
        // If popping the back stack throws IllegalStateException, the restart is deferred to
        // MainResumeHandler instead of crashing.
        try {
            navigator.popAllBackStack();
        } catch (IllegalStateException e) {
            MainResumeHandler.setPendingRestart(true);
        }
    }

    @Override
    public void onVibrateToggled(boolean isVibrateOn) {
        setVibrate(isVibrateOn);
    }

    @Override
    public void onExternalIrToggled(boolean isChecked) {
        rateHelper.toggleIrMode(isChecked);
    }

    @Override
    public void onTvSelected(String tvName) {
        // The manager's tag is updated before the preferences, which also record that the TV
        // changed.
        getRemoteManager().setRemoteTag(tvName);
        EventLogger.logSanitizedEvent("tv changed to: " + tvName);
        prefs.setCurrentTv(tvName);
        prefs.setTvChanged(true);
        System.out.println("tv changed to: " + tvName);
    }

    public void openSendFormTvOther() {
        Intent i = new Intent(activityRef.get(), SendFormActivity.class);
        i.putExtra("no_tv", 3);
        activityRef.get().startActivity(i);
    }

    @Override
    public RemoteManager getSource() {
        return getRemoteManager();
    }

    @Override
    public void onRetry() {
        // Uses the field, which is null until initRemoteManager has created it.
        remoteManager.restartIfNeeded(true);
    }

    @Override
    public String getCurrentTag() {
        return navigator.getCurrentTag();
    }

    @Override
    public void onRemoteReady(RemoteObj obj) {
        // This is where the download callback ends, opening the same way as an already downloaded
        // remote.
        applyRemote(obj);
    }

    @Override
    public void onRemoteSelected(RemoteObj item) {
        EventLogger.logSanitizedEvent("actual remote request open from drawer click, remoteObject is null? " + String.valueOf(item == null));
        Analytics.logEvent2(activityRef.get(), "drawer_remote_clicked", Analytics.baseBundle());

        // Leaving an open remote first lets the drawer reset before the new one opens.
        if (navigator.getCurrentTag().equals("actual_remote_frag")) {
            remoteMenu.onRemoteExit();
        }

        item.setFav(true);

        openRemoteObj(item);
    }

    @Override
    public void openRemoteObj(RemoteObj remoteObj) {
        // The preferences record which remote ids are stored locally.
        if ((prefs.isRemoteDownloaded(remoteObj.getRemoteId()))) {
            EventLogger.logSanitizedEvent("the remote is saved in the shared prefs. Checking if it is null");

            applyRemote(remoteObj);
        } else {
            downloadRemote(remoteObj);
        }
    }

    @Override
    public void onCategorySelected(String fragment, RemoteObj item) {
        showRemoteInFrag(fragment, item);
    }

    public void openRemote(RemoteObj remoteObj) {
        EventLogger.logSanitizedEvent("actual remote request open from remote select, remoteObject is null? " + String.valueOf(remoteObj == null));

        openRemoteObj(remoteObj);
    }

    @Override
    public void onRemoteSet(RemoteObj remoteObj) {
        showRemote(remoteObj);
    }

    @Override
    public void onCompanySelected(String frag, String company, RemoteObj obj) {
        showRemoteWithTitle(frag, company, obj);
    }

    public void refreshMenu() {
        remoteMenu.openDrawer();
    }

    @Override
    public void onDrawerClosed() {
    }

    public void stopHost() {
        host.finishHost();
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onAccept() {
    }

    public void showRemoteInFrag(String frag, RemoteObj obj) {
        navigator.showCompanySelect(frag, obj);
    }

    @Override
    public void onRemoteReset() {
        // This is the remotesUpdated half of the checkAppReady gate.
        remotesUpdated = true;
       checkAppReady();
    }

    public void showRemoteWithTitle(String frag, String title, RemoteObj obj) {
        navigator.showRemoteSelect(frag, title, obj);
    }

    @Override
    public void onKey(boolean isDeck, RemoteController.RemoteKey key) {
        // Key presses are ignored until a remote fragment exists. Each one refreshes the drawer
        // ads and restarts the ad countdown.
        if (navigator.getRemoteFragment() == null) {
            return;
        }

        navigator.getRemoteFragment().onRemoteSignalSent(isDeck, key);
        if (remoteMenu != null) {
            remoteMenu.refreshAds();
        }
        startAdTimer();
    }

    @Override
    public void onAttached() {
        // Only the start through initSearch arms the restart watchdog that this disarms.
        if (remoteManager != null) {
            remoteManager.showDownloadDialog(getActivity(), progressDialog);
        }
    }

    @Override
    public void onManagerChanged(final RemoteStorageManager storage) {
        getRemoteManager().getRemoteNames();
        EventLogger.logSanitizedEvent("Conf updated, is manager null? " + String.valueOf(getRemoteManager() == null));

        RemoteRepository.getInstance().init(activityRef.get());

        prefs.isDownloadRemotesOnceComplete();

        remoteMenu.createLoadTask(this, getRemoteManager()).build().execute();

        RemoteRepository.getInstance().setup(getRemoteManager().getSortedNames(), getRemoteManager());

        navigator.createFragments();

        // Sign-in is requested only when the user is not already signed in.
        if (!consentManager.isSignedIn()) {
            consentManager.signIn();
        }

       configUpdated = true;
        checkAppReady();
        Log.d("NullManager", "remoteConfigurationUpdated");
    }

    @Override
    public void onNetworkChanged(boolean isOnline) {
        // Offline before any complete download shows the no-network text and returns without
        // setting networkReady, so the manager does not start. Offline after a complete download
        // falls through, the same as online.
        if (!isOnline && !SharedPrefs.getInstance().isDownloadRemotesOnceComplete()) {
            if (loadingDialog != null) {
                loadingDialog.getMessageView().setText(StringResources.no_network);
            }

            return;
        } else {
            // After the first complete download the controller unregisters and gets no more
            // network reports.
            if (SharedPrefs.getInstance().isDownloadRemotesOnceComplete()) {
                NetworkReceiver.getInstance().removeListener(this);
            }

            // Replaces the message only while it still shows the no-network text, leaving any
            // other progress text alone.
            if (loadingDialog != null && loadingDialog.getMessageView().getText().equals(getContext().getString(StringResources.no_network))) {

                loadingDialog.getMessageView().setText(getContext().getString(StringResources.loadingMsg1));
            }
        }

        // Only the first usable report sets networkReady and tries to start the manager.
        if (!networkReady) {
            networkReady = true;
            initRemoteManager();
        }
    }

    public void resetNavigator() {
        navigator.goBack();
    }

}
