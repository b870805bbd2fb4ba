package com.zalnotor.tvbox_xiaomi_remotes;

import app.billing.PremiumManager;
import app.main.ControllerHost;
import app.prefs.PrefsHolder;
import app.prefs.SharedPrefs;
import app.remote.info.RemoteInfo;

import android.app.Application;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalnotor.tvbox_xiaomi_remotes.preferences.AppPreferences;
import com.zalnotor.tvbox_xiaomi_remotes.remoteconfig.RemoteConfigProvider;

/**
 * Opens the preference stores, the remote configuration and billing before any activity starts,
 * in that order, and hands them to the controller. The flag records whether the main screen is
 * in the foreground.
 */
public class App extends Application implements ControllerHost {

    private boolean active;

    @Override
    public void onCreate() {
        super.onCreate();
        // the remote screen shares the activity's container and empties it when it goes: the
        // fragment manager must not put the previous screen back before that (new state manager)
        FragmentManager.enableNewStateManager(false);
        AppPreferences.getInstance().init(this);
        SharedPrefs.getInstance().init(this);
        RemoteConfigProvider.getInstance();
        // The listener only logs, and onCreate does not wait for billing setup to finish.
        PremiumManager.getInstance().init(this, new PremiumManager.SetupListener() {
            @Override
            public void onSetupFinished() {
                Log.d("App", "billing ready, premium: " + PremiumManager.isPremium());
            }
        });
    }

    @Override
    public FirebaseAnalytics getAnalytics() {
        // FirebaseAnalytics.getInstance returns the same shared instance on every call.
        return FirebaseAnalytics.getInstance(this);
    }

    @Override
    public RemoteInfo getConfigHolder() {
        return RemoteConfigProvider.getInstance();
    }

    @Override
    public PrefsHolder getPrefs() {
        return AppPreferences.getInstance();
    }

    @Override
    public void setFlag(Boolean someFlag) {
        // A null flag throws NullPointerException on unboxing.
        active = someFlag;
    }

    @Override
    public boolean isReady() {
        return active;
    }

    @Override
    public void refresh() {
        // refresh() and notifyChanged() only set the flag that isReady() returns.
        active = true;
    }

    @Override
    public void notifyChanged() {
        active = false;
    }
}
