/*
 * Main screen that holds back the app's flow until the privacy policy is accepted. onCreate
 * records whether state was restored and runs the consent check. Stored or fresh consent leads to
 * onAccept, which builds the MainController and lifecycle handlers and runs the create handler.
 * Until then the handler fields are null, so the lifecycle overrides skip them, and the
 * controller-backed host methods need consent to have happened first. finishHost relaunches the
 * app by scheduling this activity through AlarmManager and then exiting the process.
 */
package com.zalnotor.tvbox_xiaomi_remotes;

import app.ui.nav.ActivityHost;

import app.analytics.EventLogger;
import app.main.ControllerHost;
import app.main.HostCallbacks;
import app.main.MainController;
import app.main.lifecycle.BackPressHandler;
import app.main.lifecycle.MainCreateHandler;
import app.main.lifecycle.MainDestroyHandler;
import app.main.lifecycle.MainPauseHandler;
import app.main.lifecycle.MainResumeHandler;
import app.main.lifecycle.MainStopHandler;
import app.prefs.SharedPrefs;
import app.remote3.RemoteManager;
import app.terms.TermsDialog;
import app.terms.TermsListener;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.welvazo.generalremotelib.remotes.RemoteObj;

import java.lang.ref.WeakReference;

public class MainActivity extends FragmentActivity
        implements ActivityHost, BackPressHandler.BackPressCallback, HostCallbacks, TermsListener {

    /**
     * Whether onCreate received saved state; it is passed to the controller when onAccept creates
     * it.
     */
    private boolean restored;

    private MainController controller;

    private TermsDialog termsDialog;

    //activity life cycle handlers
    private MainCreateHandler createHandler;
    private MainStopHandler stopHandler;
    private MainDestroyHandler destroyHandler;
    private MainPauseHandler pauseHandler;
    private MainResumeHandler resumeHandler;
    private BackPressHandler backPressHandler;


    /**
     * The dialog is built once and reused, so repeated checks show the same instance.
     */
    private void checkTerms() {
        if (SharedPrefs.getInstance().isPrivacyPolicyConsent()) {
            onAccept(); // accepted already, start app flow
        } else {
            // show dialog and do nothing until user accepts
            if (termsDialog == null) {
                termsDialog = new TermsDialog(this, this);
            }
            termsDialog.show2();
        }
    }

    /**
     * The handlers take the controller, so they are built only after it exists.
     */
    private void createController(boolean restored) {
        controller = new MainController(this, restored);
        initHandlers();
    }

    private void initHandlers() {
        resumeHandler = new MainResumeHandler(controller);
        backPressHandler = new BackPressHandler(controller, this);
        pauseHandler = new MainPauseHandler(controller);
        destroyHandler = new MainDestroyHandler();
        stopHandler = new MainStopHandler(controller);
    }


    /**
     * Relaunches rather than just finishing. A pending intent for this activity is set to fire 500
     * ms later by wall-clock time, the restart count is increased, and then the process exits so
     * the relaunch starts from scratch.
     */
    @Override
    public void finishHost() {

        EventLogger.logSanitizedEvent("APP RESTARTED");

        Intent mStartActivity = new Intent(this, MainActivity.class);

        // This is a fixed request code, so with FLAG_CANCEL_CURRENT a second restart cancels the
        // earlier pending intent and replaces it.
        int mPendingIntentId = 123456;

        PendingIntent mPendingIntent = PendingIntent.getActivity(this,
                mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent);

        Toast.makeText(this, "app restarting", Toast.LENGTH_LONG).show();

        if (SharedPrefs.getInstance() != null) {
            SharedPrefs.getInstance().incrementRestartedCount();
        }

        System.exit(0);

    }

    @Override
    public WeakReference<Activity> getActivityRef() {
        // A new weak reference each call, so holders of it do not keep the activity alive.
        return new WeakReference<>(this);
    }


    @Override
    public void openRemote(RemoteObj remote) {
        // Like the other controller calls here, this works only after onAccept has created the
        // controller.
        controller.openRemote(remote);
    }

    @Override
    public RemoteManager getRemoteManager() {
        // Null before consent, since the controller is created in onAccept.
        return controller != null ? controller.getRemoteManager() : null;
    }

    @Override
    public void openSendForm() {
        controller.openSendFormTvOther();
    }


    @Override
    public void onResume2() {
        SharedPrefs.getInstance().setStoredText(getResources().getString(R.string.app_short_name));
    }

    @Override
    public void refreshMenu() {
        controller.refreshMenu();
    }

    @Override
    public void onBackNavigated() {
        // Runs the platform's default back action directly, unlike the onBackPressed override,
        // which routes through the handler.
        super.onBackPressed();
    }


    @Override
    public void onCategorySelected(String menuItemName) {
        controller.showRemoteInFrag(menuItemName, null);
    }

    @Override
    public void fragmentChanged(String backStackName) {
        controller.onFragmentChanged(backStackName);
    }

    @Override
    public void onExit() {
        // Repeats the consent check: stored consent continues into onAccept, otherwise the terms
        // dialog is shown again.
        checkTerms();
    }


    // *************************************** activity life cycle methods

    @Override
    public void onBackPressed() {

        // Before consent there is no handler, so back presses are ignored.
        if (backPressHandler != null) {
            backPressHandler.onBackPressed();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set before the consent check, because an immediate onAccept reads it.
        restored = savedInstanceState != null;

        checkTerms();

    }

    @Override
    protected void onDestroy() {

        Log.i("bug", "main activity onDestroy");

        if (destroyHandler != null) destroyHandler.handleDestroy();

        super.onDestroy();
    }

    @Override
    protected void onPause() {

        Log.i("bug", "main activity onPause");

        if (pauseHandler != null) {
            pauseHandler.handlePause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        Log.i("bug", "main activity onResume");

        if (resumeHandler != null) {
            resumeHandler.handleResume();
        }

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {

        Log.i("bug", "main activity onStop: ");

        if (stopHandler != null) stopHandler.handleStop();

        super.onStop();
    }

    // *************************************** App Host methods

    @Override
    public void onCompanySelected(String title, String type) {
        controller.showRemoteWithTitle(title, type, null);
    }

    @Override
    public ControllerHost getHost() {
        // The application object must be an App, or the cast throws.
        return (App) getApplication();
    }


    // *************************************** app flow methods

    @Override
    public void onAccept() {
        // Consent is saved first, so any later checkTerms goes straight to onAccept.
        SharedPrefs.getInstance().setPrivacyPolicyConsent(true);
        // The controller is created first so the create handler receives it.
        createController(restored);
        createHandler = new MainCreateHandler(this.controller);
        createHandler.handleCreate();
        // Called by hand only when the real onResume already ran before consent, when the handlers
        // did not exist yet.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            onResume();
        }
    }

    // ****************************************************************************************************************
    // *                                    app config methods              *
    // ****************************************************************************************************************


    @Override
    public int getHostId() {
        // These config getters return string resource ids, not the strings themselves.
        return R.string.native_drawer_ad_unit_id;
    }

    @Override
    public int getAppId() {
        return R.string.app_id;
    }

    @Override
    public int getAppName() {
        return R.string.app_name;
    }

    @Override
    public int getLayoutId() {
        return R.string.reward_ad_unit_id;
    }

    @Override
    public int getTitleId() {
        return R.string.banner_ad_unit_id;
    }

    @Override
    public int getIconId() {
        return R.string.interstitial_ad_unit_id;
    }

}
