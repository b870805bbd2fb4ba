/*
 * Prepares the activity on resume. It clears the stopped flag, refreshes host preferences,
 * registers the rate and network receivers, enables membership, shows the loading dialog again and
 * records the activity name in SharedPrefs. Two static flags, set from elsewhere through the
 * static setters, are consumed once here: exitOnResume ends the process and pendingRestart replays
 * the IR or smart toggle.
 */
package app.main.lifecycle;

import app.main.MainController;
import app.analytics.EventLogger;
import app.network.NetworkReceiver;
import app.prefs.SharedPrefs;

import android.util.Log;

public class MainResumeHandler {
    private static boolean exitOnResume;
    private static boolean pendingRestart;
    private final MainController activity;

    public MainResumeHandler(MainController controller) {
        this.activity = controller;
    }

    private void syncPreferences() {
        if (activity.getHostCallbacks().getHost().isReady()) {
            activity.getHostCallbacks().getHost().setFlag(true);
        }
        activity.getHostCallbacks().getHost().refresh();
    }

    public static void setExitOnResume(boolean exit){
        exitOnResume = exit;
    }

    public static void setPendingRestart(boolean pendingRestart) {
        MainResumeHandler.pendingRestart = pendingRestart;
    }

    public void handleResume() {
        Log.i("lifeecycle", "onResume: ");
        EventLogger.logSanitizedEvent("[Activity Main] onResume");
        MainStopHandler.setStopped(false);
        syncPreferences();

        // Checked after the stopped flag and preferences are updated, so those steps run even when
        // the process then exits.
        if (exitOnResume) {
            exitOnResume = false;
            System.exit(0);
            return;
        }

        try {
            activity.getActivity().registerReceiver(activity.getRateHelper().getReceiver(), activity.getRateHelper().getFilter());
            NetworkReceiver.getInstance().register(activity.getActivity());
        } catch (IllegalArgumentException ignored) {
        }
        // Outside the try, so the listener is added even when registering a receiver throws.
        NetworkReceiver.getInstance().addListener(activity);
        if (activity.getMembership() != null) {
            activity.getMembership().enable();
        }

        if (activity.getLoadingDialog() != null) {
            activity.getLoadingDialog().show();
        }

        if (pendingRestart) {
            activity.onIrOrSmartClicked();
            pendingRestart = false;
        }

        SharedPrefs.getInstance().setConfigValue(activity.getActivity().getClass().getSimpleName());
    }
}
