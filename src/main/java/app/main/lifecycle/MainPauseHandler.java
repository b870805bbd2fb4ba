/*
 * Undoes what MainResumeHandler sets up: it notifies the host, unregisters the rate and network
 * receivers, cancels the timer and disables membership.
 */
package app.main.lifecycle;

import app.main.MainController;
import app.analytics.EventLogger;
import app.network.NetworkReceiver;

public class MainPauseHandler {
    private final MainController activity;

    public MainPauseHandler(MainController activity) {
        this.activity = activity;
    }

    public void handlePause() {
        EventLogger.logSanitizedEvent("[Activity Main] onPaused");
        activity.getHostCallbacks().getHost().notifyChanged();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, and because all three calls share one try, such a throw also skips
            // clearing and unregistering NetworkReceiver.
            activity.getActivity().unregisterReceiver(activity.getRateHelper().getReceiver());
            NetworkReceiver.getInstance().clearListeners();
            NetworkReceiver.getInstance().unregister(activity.getActivity());
        } catch (IllegalArgumentException ignored) {
        }
        if (activity.getTimer() != null)
            activity.getTimer().cancel();
        if (activity.getMembership() != null) {
            activity.getMembership().disable();
        }
    }
}
