/*
 * Starts the remote catalogue manager and guards its start-up with a restart timeout. initSearch
 * records the caller and arms a 30 second timer. It then starts a session at once, or after the
 * config applies its settings when no label is set yet. startSession builds the credentials, and
 * initManager registers S3 fetchers, lists the local thumbnails and creates the shared manager. If
 * showDownloadDialog has not cancelled the timer before it fires, restartIfNeeded wipes app data
 * and stops the host.
 */
package app.remote2;

import android.content.Context;
import android.os.Handler;

import app.analytics.EventLogger;
import app.ir2.IrCodec;
import app.main.MainController;
import app.main.StringResources;
import app.prefs.SharedPrefs;
import app.remote.info.RemoteCallback;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.welvazo.generalremotelib.tvremote.RoutableResourceFetcher;
import com.welvazo.generalremotelib.tvremote.RemoteManagerProvider;
import com.welvazo.generalremotelib.tvremote.TVRemoteHelper;
import com.welvazo.generalremotelib.tvremote.fetch.DefaultFetcher;
import com.welvazo.generalremotelib.tvremote.s3.S3ResourceFetcher;
import com.valderen.android.ui.ProgressDialogController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RemoteManager implements RemoteCallback {

    /**
     * Set by startManager; once it is true, startStartTimer no longer arms the timeout.
     */
    private static boolean
            started;
    private AWSCredentialsProvider credentials, dataCredentials;
    private Handler
            startHandler;
    // clears the app data and restarts when the download did not finish in time
    private Runnable
            startTimeout = new Runnable() {
        @Override
        public void run() {
            EventLogger.logSanitizedEvent("download timer finished running and havent dismissed. deleting app data and restarting");
            restartIfNeeded(true);
        }
    };
    /**
     * Shared across instances. While it is not null, initSearch returns at once and onReady does
     * nothing.
     */
    private static app.remote3.RemoteManager
            manager;
    private ProgressDialogController progressDialog;
    private WeakReference<MainController>
            activityRef;


    /**
     * Delegates to RemoteManagerProvider rather than returning this class's static field.
     */
    public static app.remote3.RemoteManager getManager() {
        return RemoteManagerProvider.getManager();
    }

    /**
     * A session needs a label in the config; both null and an empty string count as missing.
     */
    private boolean hasCredentials() {
        return MainController.getConfig().getLabel() != null && !MainController.getConfig().getLabel().isEmpty();
    }

    /**
     * Needs activityRef and the credential fields set beforehand, as initSearch and
     * initCredentials do. It ends with restartIfNeeded(false), so an earlier download that never
     * completed still leads to a wipe.
     */
    private void initManager(final ProgressDialogController progressDialog) {

        registerFetchers();

        activityRef.get().getActivity().setVolumeControlStream(IrCodec.getStreamType());
        app.tasks.Logger.getInstance().addListener(new app.tasks.Logger.LogcatListener("Logger"));
        ArrayList<String> thumbUrls = AssetUtils.listAssetNames(activityRef.get().getContext(), "remotes");
        TVRemoteHelper.setExtraProviderNames(thumbUrls);

        {
            Logger.log("local remotes thumbnail list:");

            for (String name : thumbUrls) {
                Logger.log("assest: " + name);
            }
        }

        TVRemoteHelper.configureDefault(activityRef.get().getActivity());
        manager = TVRemoteHelper.getManager2(activityRef.get(), progressDialog);
        manager.setProfileName("en");

        EventLogger.logSanitizedEvent("Manager ready, Is it null tho? " + (manager == null));
        restartIfNeeded(false);

    }

    /**
     * The configurator runs when a fetcher is created and reads credentials and dataCredentials at
     * that moment, so initCredentials must have run first. Two config values each name a provider
     * backed by its own S3 source.
     */
    private void registerFetchers() {
        TVRemoteHelper.setFetcher(new DefaultFetcher());
        TVRemoteHelper.configureFetcher(new TVRemoteHelper.FetcherConfigurator() {
            @Override
            public void onFetcherCreated(RoutableResourceFetcher fetcher) {
                fetcher.registerProvider(MainController.getConfig().getDescription(), new S3ResourceFetcher(credentials, MainController.getConfig().getSource()));
                fetcher.registerProvider(MainController.getConfig().getSubtitle(), new S3ResourceFetcher(dataCredentials, MainController.getConfig().getUrl()));
            }
        });
    }

    /**
     * Creates the manager directly for a listener and marks start-up as done, so no later timeout
     * is armed.
     */
    public static void startManager(app.remote3.RemoteManager.RemoteListener listener, ProgressDialogController progressDialog) {
        started = true;
        manager = TVRemoteHelper.getManager2(listener, progressDialog);
    }

    /**
     * Each getter reads the config on every call instead of keeping a copy of its values.
     */
    private void initCredentials() {
        credentials = new StaticCredentialsProvider(new AWSCredentials() {
            @Override
            public String getAWSAccessKeyId() {
                return MainController.getConfig().getLabel();
            }

            @Override
            public String getAWSSecretKey() {
                return MainController.getConfig().getType();
            }
        });
        dataCredentials = new StaticCredentialsProvider(new AWSCredentials() {
            @Override
            public String getAWSAccessKeyId() {
                return MainController.getConfig().getPath();
            }

            @Override
            public String getAWSSecretKey() {
                return MainController.getConfig().getTitle();
            }
        });
    }

    private void startSession(ProgressDialogController progressDialog) {
        initCredentials();
        initManager(progressDialog);
    }

    /**
     * Starts a session only when the label is set and no manager exists yet, so repeated callbacks
     * do not build a second manager.
     */
    @Override
    public void onReady() {
        if (this.hasCredentials() && manager == null) {
            this.initCredentials();
            this.initManager(this.progressDialog);
        }

    }

    /**
     * Cancels the pending timeout and clears both fields; a second call returns early because the
     * handler is then null.
     */
    public void stopStartTimer() {
        if (startHandler == null) {
            return;
        }
        startHandler.removeCallbacks(startTimeout);
        startTimeout = null;
        startHandler = null;
    }

    /**
     * Posts startTimeout 30,000 ms ahead on a Handler bound to the calling thread's looper; this
     * is skipped once startManager has run.
     */
    public void startStartTimer() {
        System.out.println("download start timer stopped!");
        if (started) {
            return;
        }
        startHandler = new Handler();

        int startWaitMillis = 30 * 1000;

        startHandler.postDelayed(startTimeout, startWaitMillis);
    }


    /**
     * Returns at once if a manager exists. Otherwise it counts this attempt in the session restart
     * counter, so a stored 1 becomes 2, and it starts the session now or from the applySettings
     * callback. onCancel does nothing, which leaves the armed timeout to fire.
     */
    public void initSearch(WeakReference<MainController> activityRef,
                           boolean isInitialLoad,
                           final ProgressDialogController progressDialog,
                           StartCallback startCallback) {

        if (manager != null) {
            return;
        }

        startStartTimer();

        this.activityRef = activityRef;
        this.progressDialog = progressDialog;

        int currentRestartCount = SharedPrefs.getInstance().getRestartsInSession() + 1;
        SharedPrefs.getInstance().setRestartsInSession(currentRestartCount);
        EventLogger.logSanitizedEvent(String.format("Manager initSearchAdapter count (restarts did in this session): %s", currentRestartCount));

        if (hasCredentials()) {
            startSession(progressDialog);

        } else {

            MainController.getConfig().applySettings(new ResultCallback() {
                @Override
                public void onReady() {
                    startSession(progressDialog);
                }

                @Override
                public void onCancel() {
                }
            });
        }


    }

    /**
     * Cancelling the timer here means the 30 second restart will not fire once the download dialog
     * is shown.
     */
    public void showDownloadDialog(Context context, ProgressDialogController progressDialog) {
        stopStartTimer();
        System.out.println("download dialog initiated!");
        RemoteManagerProvider.showProgressDialog(progressDialog, context.getResources().getString(StringResources.downloading));
    }


    // clears the app data and restarts when forced or when an earlier download never completed
    public void restartIfNeeded(boolean doCrash) {
        SharedPrefs prefs = SharedPrefs.getInstance();

        int sessionCount = SharedPrefs.getInstance().getSessionCount();

        // With doCrash false, data is wiped only when the download-once flag is unset and the
        // session count is above 1: a count of 2 clears the data, while a count of 1 does not.
        // activityRef must already be set, because it supplies both the context and the host.
        if (
                (!prefs.isDownloadRemotesOnceComplete()
                        && sessionCount > 1)
                        || doCrash) {
            EventLogger.logSanitizedEvent("CLEARING CACHE");
            AppUtils.clearAppCache(activityRef.get().getActivity().getApplicationContext());
            activityRef.get().stopHost();
            EventLogger.logSanitizedEvent("RESTART APP");
        }
    }

    public interface StartCallback {
        void onRetry();
    }

}
