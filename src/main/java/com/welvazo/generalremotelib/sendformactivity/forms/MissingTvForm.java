/*
 * Drives the TV-not-in-list variant of the shared send form: the first two custom slots become
 * company and model fields, the third slot and the big text field are hidden, and a filled name,
 * an email containing '@' and a company are required. send pushes one record to the Firebase
 * Realtime Database under the stored text and the user's uid. When that write succeeds the
 * listener is told and an analytics event carries the company; on failure only the listener is
 * told. onDestroy nulls the fields bound in the constructor, so isValid and send depend on running
 * before it.
 */
package com.welvazo.generalremotelib.sendformactivity.forms;

import app.main.StringResources;
import app.main.ViewIds;
import app.remote2.AppUtils;
import app.remote2.Analytics;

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

public class MissingTvForm implements FormPresenter{
    private final Activity activity;
    private final FormListener listener;
    private final DatabaseReference database;
    private TextView titleView;
    private EditText fullNameField;
    private EditText emailField;
    private EditText companyField;
    private EditText modelField;
    private EditText custom3Field;
    private EditText contentField;
    /**
     * Uid of the signed-in Firebase user, read once in the constructor, which expects a user to be
     * signed in.
     */
    private final String userId;
    private final Resources resources;

    public MissingTvForm(Activity activity, FormListener listener){
        this.activity = activity;
        this.listener = listener;
        database = FirebaseDatabase.getInstance().getReference();
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        resources = activity.getResources();
        bindViews();
    }

    private void bindViews(){
        titleView = activity.findViewById(ViewIds.form_title_text_view);
        fullNameField = activity.findViewById(ViewIds.form_full_name_text_view);
        emailField = activity.findViewById(ViewIds.form_email_text_view);
        // The custom1 slot holds the TV company and custom2 the model.
        companyField =  activity.findViewById(ViewIds.form_custom1_edit_view);
        modelField =  activity.findViewById(ViewIds.form_custom2_edit_view);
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
        // The model stays optional and is sent as an empty string when left blank.
        if(companyField.getText().toString().equals("")) {
            return false;
        }
        return true;
    }

    @Override
    public void start() {
        titleView.setText(resources.getString(StringResources.tv_not_in_list_title));
        companyField.setHint(resources.getString(StringResources.tv_company));
        modelField.setHint(resources.getString(StringResources.tv_model));
        AppUtils.setVisible(companyField,true);
        AppUtils.setVisible(modelField,true);
        // The same layout serves other variants, so each slot's visibility is set explicitly.
        AppUtils.setVisible(custom3Field,false);
        AppUtils.setVisible(contentField,false);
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
            // Kept in a final local so the anonymous callback can use it without reading
            // companyField, which onDestroy may have nulled by the time the write completes.
            final String company = companyField.getText().toString();
            info.put("tvCompany", company);
            info.put("tvModel", modelField.getText().toString());
            info.put("device", Build.MODEL);
            info.put("android", Build.VERSION.RELEASE);
            info.put("brand", Build.BRAND);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("appVersion", version);
            info.put("openIssue", true);
            info.put("hasInternalIr", SharedPrefs.getInstance().isConfigKeySet());
            info.put("requestType", "missingTVRequests");
            // The record lands at <stored text>/<userId>/<push key>, one child per submission.
            database.child(SharedPrefs.getInstance().getStoredText()).child(userId).push().setValue(info, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    if (databaseError == null) {
                        listener.onUploadResult(true);
                        // Uses the company text captured before the write was queued.
                        Analytics.logEvent2(activity,"missing_tv_form_sent",Analytics.missingCompanyBundle(company));
                    } else {
                        listener.onUploadResult(false);
                    }
                }
            });
            // true means only that the write was queued; its outcome comes later through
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
        companyField = null;
        modelField = null;
        custom3Field = null;
        contentField = null;
    }
}
