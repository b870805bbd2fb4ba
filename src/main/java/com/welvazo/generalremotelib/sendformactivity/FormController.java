/*
 * Drives the feedback screen: it picks one form presenter from the launching Intent, wires up the
 * screen's views, and mediates between the Send button and the presenter. start must run first.
 * selectFormType sets presenter, setupViews finds the send button and the feedback layout, and
 * only then does presenter.start run, so presenter calls to setSendEnabled find a button. A Send
 * click is checked with isValid and passed to send. The presenter later reports through
 * onUploadResult, which either finishes the activity or re-enables Send, and release forwards
 * destruction to the presenter.
 */
package com.welvazo.generalremotelib.sendformactivity;

import app.main.StringResources;
import app.main.ViewIds;
import app.remote2.Analytics;
import app.remote2.AppUtils;
import app.analytics.EventLogger;

import com.welvazo.generalremotelib.sendformactivity.forms.MissingRemoteForm;
import com.welvazo.generalremotelib.sendformactivity.forms.GeneralRequestForm;
import com.welvazo.generalremotelib.sendformactivity.forms.MissingTvForm;
import com.welvazo.generalremotelib.sendformactivity.forms.SmartTvUserForm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

class FormController implements FormListener {

    private final Activity activity;
    private final Resources resources;
    private FormPresenter presenter;
    private TextView sendButton;
    private LinearLayout feedbackLayout;
    /**
     * Set only after a successful upload; it makes any further Send clicks do nothing while the
     * activity finishes.
     */
    private boolean uploadDone;
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSendClicked();
        }
    };

    FormController(Activity activity) {
        this.activity = activity;
        this.resources = activity.getResources();
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses feedbackLayout's window token, so setupViews must have run first.
        inputMethodManager.hideSoftInputFromWindow(feedbackLayout.getWindowToken(), 0);
    }


    private View.OnClickListener createContributorsClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                new ContributorsDialog(activity);
            }
        };
    }


    private void setupViews() {
        feedbackLayout = this.activity.findViewById(ViewIds.feedback_include);
        TextView contributorsTv = this.activity.findViewById(ViewIds.contributors_tv);
        contributorsTv.setOnClickListener(createContributorsClickListener());
        showVersion();
        // The current year as four digits, filled into the credits string below.
        String timeStamp = new SimpleDateFormat("yyyy").format(new Date());
        TextView credits = this.activity.findViewById(ViewIds.credits);
        sendButton = activity.findViewById(ViewIds.form_send_button_text_view);
        sendButton.setOnClickListener(sendClickListener);
        credits.setText(resources.getString(StringResources.credits, timeStamp));
    }


    private void showVersion() {
        TextView textView = activity.findViewById(ViewIds.version_placeholder);
        // The version text gets focus first. If the package lookup fails, the stack trace is
        // printed and the text keeps its layout value.
        textView.requestFocus();
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String ver = pInfo.versionName;
            textView.setText("Version: " + ver);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    // Picks the form that matches the reason this screen was opened with.
    private void selectFormType() {
        Intent intent = activity.getIntent();
        // Reasons 1 to 4 each log the event and build one form. A value of 0, a missing extra or
        // any other value leaves presenter unset, yet start, release and onSendClicked all call
        // it.
        int reason = intent.getIntExtra("no_tv", 0);
        switch (reason) {
            default:
            case 0:
                break;
            case 1:
                EventLogger.logSanitizedEvent("user clickedIrOrSmart on about state");
                presenter = new GeneralRequestForm(activity, this);
                break;
            case 2:
                EventLogger.logSanitizedEvent("user clickedIrOrSmart on tv is missing state");
                Analytics.logEvent2(activity, "missing_tv_clicked", Analytics.baseBundle());
                presenter = new MissingTvForm(activity, this);
                break;
            case 3:
                EventLogger.logSanitizedEvent("user clickedIrOrSmart on remote missing state");
                presenter = new MissingRemoteForm(activity, this);
                break;
            case 4:
                EventLogger.logSanitizedEvent("user requested to open the smart tv user page to send us his email");
                Analytics.logEvent2(activity, "smart_tv_user_clicked_yes_opens_feedback_activity", Analytics.baseBundle());
                presenter = new SmartTvUserForm(activity, this);
                break;
        }
    }


    private void onSendClicked() {
        // Ignored after a successful upload.
        if (uploadDone) return;
        if (presenter.isValid()) {
            // A started send disables the button until onUploadResult, which turns it back on only
            // when the upload fails.
            if (presenter.send()) {
                sendButton.setEnabled(false);
            } else {
                AppUtils.showToastText(activity, resources.getString(StringResources.comment_not_sent));
            }
        } else {
            AppUtils.showToastText(activity, resources.getString(StringResources.form_fields_error));
        }
    }


    @Override
    public void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }


    @Override
    public void onUploadResult(boolean success) {
        if (success) {
            EventLogger.logSanitizedEvent("user upload success");
            uploadDone = true;
            hideKeyboard();
            AppUtils.showToastText(activity, resources.getString(StringResources.form_successfully_sent));
            // Finishing closes the screen, and uploadDone covers any clicks that arrive before it
            // goes.
            activity.finish();
        } else {
            EventLogger.logSanitizedEvent("user upload failed");
            AppUtils.showToastText(activity, resources.getString(StringResources.comment_not_sent));
            sendButton.setEnabled(true);
        }
    }


    void start() {
        selectFormType();
        setupViews();
        presenter.start();
    }


    public void release() {
        presenter.onDestroy();
    }

    /**
     * Only valid when the presenter is a MissingRemoteForm, which selectFormType builds for reason
     * 3; any other presenter fails the cast.
     */
    public void attachPicture(String photoUrl) {
        ((MissingRemoteForm) presenter).setPhoto(photoUrl);
    }
}
