/*
 * Activity that hosts the feedback form. It inflates the layout, creates and starts a
 * FormController, forwards camera results to it, logs each lifecycle step and releases the
 * controller on destroy.
 */
package com.welvazo.generalremotelib.sendformactivity;

import app.main.LayoutIds;
import app.analytics.EventLogger;
import app.prefs.SharedPrefs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SendFormActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance; while it is true, back presses are logged but
     * ignored.
     */
    public static boolean backBlocked = false;
    private FormController formController;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            // The photo path is read from shared preferences, not from the result Intent.
            String photoUrl = SharedPrefs.getInstance().getFilePath();
            EventLogger.logSanitizedEvent("picture taken. If made say 1: " + resultCode);
            formController.attachPicture(photoUrl);
        } else if (requestCode == 999) {
            // A cancelled camera: openCamera disabled send, so the form is made usable again.
            formController.setSendEnabled(true);
        }
    }


    @Override
    public void onBackPressed() {
        EventLogger.logSanitizedEvent("[Activity SendForm] onBackPressed");
        if (!backBlocked) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.send_form_activity);
        EventLogger.logSanitizedEvent("[Activity SendForm] onCreate");
        // Created after setContentView because start looks up views in this layout.
        formController = new FormController(this);
        formController.start();
    }


    @Override
    protected void onDestroy() {
        EventLogger.logSanitizedEvent("[Activity SendForm] onDestroy");
        super.onDestroy();
        // Runs after super.onDestroy and lets the chosen presenter clean up.
        formController.release();
    }


    @Override
    protected void onPause() {
        EventLogger.logSanitizedEvent("[Activity SendForm] onPaused");
        super.onPause();
    }


    @Override
    protected void onResume() {
        EventLogger.logSanitizedEvent("[Activity SendForm] onResume");
        super.onResume();
    }


    @Override
    protected void onStop() {
        EventLogger.logSanitizedEvent("[Activity SendForm] onStop");
        super.onStop();
    }
}
