/*
 * Builds Firebase Analytics parameter bundles and sends events. Every bundle builder first calls
 * addCommonParams, so each event carries the internal IR, external IR and premium flags as they
 * are when it is built, then adds its own keys. A caller passes the bundle, with an event name
 * such as the constants here, to logEvent2.
 */
package app.remote2;

import android.content.Context;
import android.os.Bundle;

import app.billing.PremiumManager;
import app.prefs.SharedPrefs;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    /**
     * Event names passed to logEvent2 as its name argument.
     */
    public static String
            sessionEndedEvent = "actual_remote_session_ended",
            savedToFavEvent = "remote_saved_to_fav";


    /**
     * Adds the remote id, click count and session length in seconds on top of the common flags,
     * and echoes both numbers to the debug log.
     */
    public static Bundle sessionBundle(String remoteId, int clickCount, int sessionSeconds) {
        Bundle b = new Bundle();
        addCommonParams(b);
        b.putString("remote_id", remoteId);
        b.putInt("session_clicks", clickCount);
        b.putInt("session_seconds", sessionSeconds);
        Logger.log("session_seconds: " + sessionSeconds);
        Logger.log("session_clicks: " + clickCount);
        return b;
    }

    public static Bundle remoteTypeBundle(String remoteType) {
        Bundle b = new Bundle();
        addCommonParams(b);
        b.putString("remote_type", remoteType);
        return b;
    }

    public static Bundle companyBundle(String companyName) {
        Bundle b = new Bundle();
        addCommonParams(b);
        b.putString("companyName", companyName);
        return b;
    }

    public static Bundle baseBundle() {
        Bundle b = new Bundle();
        addCommonParams(b);
        return b;
    }

    /**
     * Reads the flags again on each call, so a bundle reflects the preference and premium state at
     * the moment it is built.
     */
    private static void addCommonParams(Bundle b) {
        final SharedPrefs sharedPrefs = SharedPrefs.getInstance();
        b.putBoolean("internal_ir_defined", sharedPrefs.isConfigKeySet());
        b.putBoolean("external_ir_activated", sharedPrefs.isExternalIrChecked());
        b.putBoolean("premium_user", PremiumManager.isPremium());

        Logger.log("internal_ir_defined: " + sharedPrefs.isConfigKeySet());
    }


    /**
     * Gets the FirebaseAnalytics instance for the context on every call and logs the named event
     * with the given bundle.
     */
    public static void logEvent2(Context context, String name, Bundle bundle) {
        final FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent(name, bundle);
    }


    public static Bundle missingCompanyBundle(String companyName) {
        final Bundle b = new Bundle();
        addCommonParams(b);
        b.putString("missing_remote_company", companyName);
        return b;
    }

    /**
     * Shares the remote_id key with sessionBundle, so both events can be matched on it.
     */
    public static Bundle favoriteBundle(String remoteId, String name) {
        final Bundle b = new Bundle();

        addCommonParams(b);
        b.putString("remote_id", remoteId);
        b.putString("user_fav_remote_name", name);

        return b;
    }
}
