/*
 * Declares what a host supplies to the controller: analytics, remote configuration and
 * preferences, plus readiness, refresh and change hooks.
 */
package app.main;

import app.remote.info.RemoteInfo;
import app.prefs.PrefsHolder;

import com.google.firebase.analytics.FirebaseAnalytics;

public interface ControllerHost {
    FirebaseAnalytics getAnalytics();

    RemoteInfo getConfigHolder();

    PrefsHolder getPrefs();

    void setFlag(Boolean someFlag);

    boolean isReady();

    void refresh();

    void notifyChanged();
}
