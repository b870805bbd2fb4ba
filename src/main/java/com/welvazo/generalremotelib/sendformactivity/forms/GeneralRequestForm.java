/*
 * Drives the general-request variant of the shared send form: it binds the activity's shared form
 * views, relabels and shows only the subject and content fields, requires name, email, subject and
 * content, and pushes one record to the Firebase Realtime Database. The outcome of the write
 * arrives later through FormListener.onUploadResult, separate from the boolean send returns at
 * once. The constructor binds views, so the form layout must already be inflated, and onDestroy
 * nulls the fields that isValid and send read, so both must run before it.
 */
package com.welvazo.generalremotelib.sendformactivity.forms;

import app.main.StringResources;
import app.main.ViewIds;
import app.remote2.AppUtils;

import android.app.Activity;
import android.content.pm.PackageInfo;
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

public class GeneralRequestForm implements FormPresenter{
    private final Activity activity;
    private final FormListener listener;
    private final Resources resources;
    private final DatabaseReference database;
    private TextView titleView;
    private EditText fullNameField;
    private EditText emailField;
    private EditText subjectField;
    private EditText custom2Field;
    private EditText custom3Field;
    private EditText contentField;
    /**
     * Uid of the signed-in Firebase user, read once in the constructor, which expects a user to be
     * signed in.
     */
    private final String userId;

    public GeneralRequestForm(Activity activity, FormListener listener){
        this.activity = activity;
        this.listener = listener;
        resources = activity.getResources();
        database = FirebaseDatabase.getInstance().getReference();
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        bindViews();
    }

    /**
     * Uses the generic slot ids shared by all form variants; the custom1 slot serves as the
     * subject here.
     */
    private void bindViews(){
        titleView = activity.findViewById(ViewIds.form_title_text_view);
        fullNameField = activity.findViewById(ViewIds.form_full_name_text_view);
        emailField = activity.findViewById(ViewIds.form_email_text_view);
        subjectField =  activity.findViewById(ViewIds.form_custom1_edit_view);
        custom2Field =  activity.findViewById(ViewIds.form_custom2_edit_view);
        custom3Field =  activity.findViewById(ViewIds.form_custom3_edit_view);
        contentField =  activity.findViewById(ViewIds.form_big_text_edit_view);
    }

    @Override
    public boolean isValid() {
        if(fullNameField.getText().toString().equals("")){
            return false;
        }
        // Only asks for a non-empty value containing '@', so 'a@' passes.
        if(emailField.getText().toString().equals("") || !emailField.getText().toString().contains("@")){
            return false;
        }
        // custom2 and custom3 are never checked because start hides them.
        if(subjectField.getText().toString().equals("")) {
            return false;
        }
        if(contentField.getText().toString().equals("")){
            return false;
        }
        return true;
    }

    @Override
    public void start() {
        titleView.setText(resources.getString(StringResources.about_form_title));
        subjectField.setHint(resources.getString(StringResources.about_form_subject_hint));
        contentField.setHint(resources.getString(StringResources.about_form_content_hint));
        // The same layout serves other variants, so each slot's visibility is set explicitly
        // rather than left as inflated.
        AppUtils.setVisible(subjectField,true);
        AppUtils.setVisible(custom2Field,false);
        AppUtils.setVisible(custom3Field,false);
        AppUtils.setVisible(contentField,true);
    }

    @Override
    public boolean send() {
        try {
            // getPackageInfo can throw NameNotFoundException; the catch below turns that into a
            // false return with nothing written.
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String version = pInfo.versionName;
            Map<String, Object> info = new HashMap<>();
            info.put("fullName", fullNameField.getText().toString());
            info.put("email", emailField.getText().toString());
            info.put("subject", subjectField.getText().toString());
            info.put("content", contentField.getText().toString());
            info.put("device", Build.MODEL);
            info.put("android", Build.VERSION.RELEASE);
            info.put("brand", Build.BRAND);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("appVersion", version);
            info.put("openIssue", true);
            info.put("hasInternalIr", SharedPrefs.getInstance().isConfigKeySet());
            info.put("requestType", "generalRequests");
            // The record lands at <stored text>/<userId>/<push key>; push gives each submission
            // its own child, so repeat requests from one user don't overwrite each other.
            database.child(SharedPrefs.getInstance().getStoredText()).child(userId).push().setValue(info, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    if (databaseError == null) {
                        listener.onUploadResult(true);
                    } else {
                        listener.onUploadResult(false);
                    }
                }
            });
            // true means only that the write was queued; success or failure is reported later in
            // onComplete.
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        emailField = null;
        fullNameField = null;
        subjectField = null;
        custom2Field = null;
        custom3Field = null;
        contentField = null;
    }
}
