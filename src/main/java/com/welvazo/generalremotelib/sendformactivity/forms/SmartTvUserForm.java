/*
 * The constructor looks up the signed-in user, the remote type extra and the views. start fills
 * the title and hides the unused fields, and isValid checks the input. send pushes a record to
 * Firebase Realtime Database. The upload result arrives later through FormListener.onUploadResult,
 * not as send's return value.
 */
package com.welvazo.generalremotelib.sendformactivity.forms;

import app.main.StringResources;
import app.main.ViewIds;
import app.remote2.AppUtils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.SharedPrefs;

import com.welvazo.generalremotelib.sendformactivity.FormListener;
import com.welvazo.generalremotelib.sendformactivity.FormPresenter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Form of a user who said yes to having a smart TV: name and email, sent with the remote type the
 * intent extra "remoteType" carries.
 */
public class SmartTvUserForm implements FormPresenter {
    private final Activity activity;
    private final FormListener listener;
    private final Resources resources;
    private final DatabaseReference database;
    private final String userId;
    private final String remoteType;
    private TextView titleView;
    private EditText fullNameField;
    private EditText emailField;

    public SmartTvUserForm(Activity activity, FormListener listener) {
        this.activity = activity;
        this.listener = listener;
        resources = activity.getResources();
        database = FirebaseDatabase.getInstance().getReference();
        // Needs a signed-in Firebase user; with none, getCurrentUser returns null and construction
        // throws.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        remoteType = activity.getIntent().getStringExtra("remoteType");
        // The views must already be in the activity's layout when the form is built.
        titleView = activity.findViewById(ViewIds.form_title_text_view);
        fullNameField = activity.findViewById(ViewIds.form_full_name_text_view);
        emailField = activity.findViewById(ViewIds.form_email_text_view);
    }

    @Override
    public boolean isValid() {
        // Checks only for a non-empty name and an @ anywhere in the email, so a name of one space
        // and an email of just @ both pass.
        return !fullNameField.getText().toString().equals("") && emailField.getText().toString().contains("@");
    }

    @Override
    public void start() {
        // A missing remoteType extra shows as the text null between the two title parts.
        titleView.setText(resources.getString(StringResources.smart_tv_user_title_a) + " " + remoteType + " "
                + resources.getString(StringResources.smart_tv_user_title_b));
        AppUtils.setVisible(activity.findViewById(ViewIds.form_custom1_edit_view), false);
        AppUtils.setVisible(activity.findViewById(ViewIds.form_custom2_edit_view), false);
        AppUtils.setVisible(activity.findViewById(ViewIds.form_custom3_edit_view), false);
        AppUtils.setVisible(activity.findViewById(ViewIds.form_big_text_edit_view), false);
    }

    @Override
    public boolean send() {
        Map<String, Object> info = new HashMap<>();
        info.put("fullName", fullNameField.getText().toString());
        info.put("email", emailField.getText().toString());
        info.put("remoteType", remoteType);
        info.put("device", Build.MODEL);
        info.put("android", Build.VERSION.RELEASE);
        info.put("hasInternalIr", SharedPrefs.getInstance().isConfigKeySet());
        info.put("requestType", "smartTvUserRequests");
        // Written under the stored text, then the user id, then a new push key, so every send adds
        // a separate entry.
        database.child(SharedPrefs.getInstance().getStoredText()).child(userId).push().setValue(info, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                listener.onUploadResult(databaseError == null);
            }
        });
        // Returns at once; true only means the write has started.
        return true;
    }

    @Override
    public void onDestroy() {
        // After this, isValid and send would throw, so neither may run once the form is destroyed.
        fullNameField = null;
        emailField = null;
    }
}
