/*
 * On destroy, logs the event and clears the static BaseFragment.appReady flag.
 */
package app.main.lifecycle;

import app.analytics.EventLogger;
import app.ui.nav.BaseFragment;

public class MainDestroyHandler {
    public MainDestroyHandler() {
    }

    public void handleDestroy() {
        EventLogger.logSanitizedEvent("[Activity Main] onDestroy");
        BaseFragment.appReady = false;
    }
}
