/*
 * Hosts one fragment container whose content a NoIrFragmentNavigator swaps by tag string.
 * Fragments inside call back through onString (the StringCallback contract) to ask for a switch,
 * and the activity logs the tag and forwards it to the navigator. Each lifecycle callback logs to
 * both Logger and EventLogger before delegating to the superclass.
 */
package com.welvazo.generalremotelib.noir;

import app.main.LayoutIds;
import app.remote2.Analytics;
import app.remote2.Logger;
import app.analytics.EventLogger;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.welvazo.generalremotelib.noir.c.StringCallback;

public class NoIrActivity extends FragmentActivity implements StringCallback {
    /**
     * Created in onCreate by setupNavigator, so onString relies on onCreate having run first;
     * otherwise this is still null.
     */
    private NoIrFragmentNavigator navigator;


    /**
     * Runs after setContentView because the navigator's transactions target the container inside
     * activity_no_ir. The first showFragment call only adds the main fragment when the container
     * is empty.
     */
    private void setupNavigator() {
        navigator = new NoIrFragmentNavigator(this);
        navigator.showFragment("no ir main frag");
    }

    @Override
    public void onString(String fragmentTag) {
        EventLogger.logSanitizedEvent("switch fragment to " + fragmentTag);
        navigator.showFragment(fragmentTag);
    }

    @Override
    public void onBackPressed() {
        Logger.log("no ir acitity onbackpresed");
        EventLogger.logSanitizedEvent("[Activity NoIr] onBackPressed");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("no ir acitity oncreate");
        setContentView(LayoutIds.activity_no_ir);
        EventLogger.logSanitizedEvent("[Activity NoIr] onCreate");
        setupNavigator();
        // A null bundle means a fresh launch rather than recreation after rotation or process
        // restore, so the opened event is counted once per real opening.
        if (savedInstanceState == null){
            Analytics.logEvent2(this, "no_ir_activity_opened", Analytics.baseBundle());
        }

    }

    @Override
    protected void onDestroy() {
        Logger.log("no ir acitity ondestroy");
        EventLogger.logSanitizedEvent("[Activity NoIr] onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.log("no ir acitity onstop");
        EventLogger.logSanitizedEvent("[Activity NoIr] onPaused");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.log("no ir acitity onresume");
        EventLogger.logSanitizedEvent("[Activity NoIr] onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        Logger.log("no ir acitity onstop");
        EventLogger.logSanitizedEvent("[Activity NoIr] onStop");
        super.onStop();
    }
}
