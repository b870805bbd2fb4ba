/*
 * Handles activity creation only by logging an analytics event and an info log line, touching no
 * state.
 */
package app.main.lifecycle;

import app.main.MainController;
import app.analytics.EventLogger;

import android.util.Log;

public class MainCreateHandler {
    public MainCreateHandler(MainController controller) {
    }

    public void handleCreate() {
        EventLogger.logSanitizedEvent("[Activity Main] onCreate");
        Log.i("lifeecycle", "onCreate: ");
    }
}
