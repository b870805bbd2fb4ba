/*
 * Marks the activity as stopped in a static flag and dismisses every dialog.
 * MainResumeHandler.handleResume clears the flag, and isStopped exposes it to any caller.
 */
package app.main.lifecycle;

import app.main.MainController;
import app.analytics.EventLogger;
import app.dialog.DialogManager;

import android.util.Log;

public class MainStopHandler {
    private static boolean stopped;

    public MainStopHandler(MainController controller) {
    }

    public static boolean isStopped() {
        return stopped;
    }

    public static void setStopped(boolean b) {
        stopped = b;
    }

    public void handleStop() {
        EventLogger.logSanitizedEvent("[Activity Main] onStop");
        DialogManager.getInstance().dismissAll();
        setStopped(true);

        Log.i("lifeecycle", "onStop: ");
    }
}
