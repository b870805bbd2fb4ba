/*
 * Collects a request for a missing remote: name, email, the remote's brand typed into the subject
 * slot, and a photo. Tapping the photo view launches the camera through CameraIntent with this
 * form as ActivityProvider and disables sending; setPhoto later scales the captured file, shows it
 * and re-enables sending. send pushes a Firebase record without waiting for its result, then
 * uploads the photo through S3Uploader under a path built from the lowercased brand, and success
 * reaches the listener when upload progress hits 100. The photo file and bitmap are static, so
 * they outlive an instance rebuilt for the same activity and are cleared only when the activity
 * finishes.
 */
package com.welvazo.generalremotelib.sendformactivity.forms;

import app.main.StringResources;
import app.main.ViewIds;
import app.remote2.AppUtils;
import app.remote2.Analytics;
import app.remote2.Logger;
import app.remote2.S3Uploader;
import app.analytics.EventLogger;
import app.prefs.SharedPrefs;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvazo.generalremotelib.sendformactivity.FormListener;
import com.welvazo.generalremotelib.sendformactivity.FormPresenter;
import com.welvazo.generalremotelib.sendformactivity.FieldStyler;
import com.welvazo.generalremotelib.sendformactivity.SendFormActivity;
import com.welvazo.generalremotelib.sendformactivity.camera.CameraIntent;
import com.welvazo.generalremotelib.sendformactivity.camera.ScaledPhoto;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MissingRemoteForm implements FormPresenter, CameraIntent.ActivityProvider{

    private final Activity activity;
    private final FormListener listener;
    private final Resources resources;
    private final DatabaseReference database;
    private Handler handler;
    private TextView titleView;
    private EditText fullNameField;
    private EditText emailField;
    private EditText subjectField;
    private EditText bigTextField;
    private LinearLayout imageContainer;
    private ImageView photoView;
    private TextView pictureExplainView;
    /**
     * Static so a photo taken before the activity is recreated is still there for the new form
     * instance; reset in onDestroy only when the activity is finishing.
     */
    private static Bitmap photoBitmap;
    private static File photoFile;
    /**
     * Assigned inside send and read by buildPhotoPath, so send must set it before uploadPhoto
     * runs.
     */
    private String remoteCompany;
    private TextView progressText;
    private ProgressBar progressBar;
    private String userId;
    /**
     * Keeps success from being reported more than once if the uploader reports 100 repeatedly.
     */
    private boolean uploadDone;
    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openCamera();
        }
    };


    public MissingRemoteForm(Activity activity, FormListener listener){
        this.activity = activity;
        this.listener = listener;
        resources = activity.getResources();
        database = FirebaseDatabase.getInstance().getReference();
        userId = getUserId();
        handler = new Handler();
        bindViews();
    }

    /**
     * With no signed-in user the current time in milliseconds is used as the id, so each such call
     * yields a different value.
     */
    public static String getUserId(){
        String s;
        if(FirebaseAuth.getInstance().getCurrentUser()!=null) {
            s = FirebaseAuth.getInstance().getCurrentUser().getUid();
        }
        else{
            s = String.valueOf(System.currentTimeMillis());
        }
        return s;
    }

    private void bindViews(){
        titleView = activity.findViewById(ViewIds.form_title_text_view);
        fullNameField = activity.findViewById(ViewIds.form_full_name_text_view);
        emailField = activity.findViewById(ViewIds.form_email_text_view);
        subjectField =  activity.findViewById(ViewIds.form_custom1_edit_view);
        bigTextField =  activity.findViewById(ViewIds.form_big_text_edit_view);
        imageContainer = activity.findViewById(ViewIds.image_upload_container);
        photoView = activity.findViewById(ViewIds.photo_upload_iv);
        photoView.setOnClickListener(photoClickListener);
        pictureExplainView = activity.findViewById(ViewIds.picture_explain_text);
        progressText = activity.findViewById(ViewIds.progress_bar_uploading_tv);
        progressBar = activity.findViewById(ViewIds.progressbar);
        // Only the subject field gets the delayed English-only hint.
        subjectField.setOnFocusChangeListener(createFocusListener());
    }

    private View.OnFocusChangeListener createFocusListener(){
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                // Runs 1500 ms after every focus gain or loss; onDestroy removes pending runs
                // before nulling the fields they touch.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The contains check stops the suffix from being appended again on later
                        // focus changes, so a hint 'Brand' becomes 'Brand - <only English text>'
                        // just once.
                        if(subjectField.getText().toString().equals("") && !subjectField.getHint().toString().contains(getActivity().getResources().getString(StringResources.only_english))){
                            subjectField.setHintTextColor(Color.RED);
                            subjectField.setHint(subjectField.getHint() + " - "+ getActivity().getResources().getString(StringResources.only_english));
                        }
                    }
                },1500L);
            }
        };
    }

    @Override
    public boolean isValid() {
        boolean nameValid = FieldStyler.FieldValidators.isFilled(fullNameField.getText().toString());
        FieldStyler.setFieldValid(activity,fullNameField,nameValid);
        if(!nameValid)
            return false;
        boolean emailValid = FieldStyler.FieldValidators.isValidEmail(emailField.getText().toString());
        FieldStyler.setFieldValid(activity,emailField,emailValid);
        if(!emailValid)
            return false;
        boolean subjectValid = FieldStyler.FieldValidators.isPresent(subjectField.getText().toString());
        FieldStyler.setFieldValid(activity,subjectField,subjectValid);
        if(!subjectValid)
            return false;
        boolean hasPhoto = photoFile!=null;
        FieldStyler.setFieldValid(activity,pictureExplainView, hasPhoto);   //marks the photo instruction when no photo was taken
        return hasPhoto;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void start() {
        titleView.setText(resources.getString(StringResources.remote_missing_title));
        subjectField.setHint(resources.getString(StringResources.remote_company_name));
        AppUtils.setVisible(subjectField,true);
        AppUtils.setVisible(bigTextField,false);
        // The big text slot is hidden and the image container shown, since the photo replaces a
        // free-text description here.
        AppUtils.setVisible(imageContainer,true);
    }

    @Override
    public boolean send() {
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String version = pInfo.versionName;
            Map<String, Object> info = new HashMap<>();
            info.put("fullName", fullNameField.getText().toString());
            info.put("email", emailField.getText().toString());
            // The assignment inside put also stores the trimmed, lowercased brand for
            // buildPhotoPath, e.g. ' Sony ' becomes 'sony'.
            info.put("remoteCompany", remoteCompany = subjectField.getText().toString().trim().toLowerCase());
            info.put("device", Build.MODEL);
            info.put("android", Build.VERSION.RELEASE);
            info.put("brand", Build.BRAND);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("appVersion", version);
            info.put("openIssue", true);
            info.put("hasInternalIr",SharedPrefs.getInstance().isConfigKeySet());
            info.put("requestType", "missingRemotesRequests");
            Logger.log("UID: "+userId);
            // No completion listener here: the result given to the listener comes from the photo
            // upload instead.
            database.child(SharedPrefs.getInstance().getStoredText()).child(userId).push().setValue(info);
            EventLogger.logSanitizedEvent("user picture uploading");
            uploadPhoto();  //Upload the photo taken for this request
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public void openCamera() {
        // Sending stays disabled until setPhoto re-enables it.
        listener.setSendEnabled(false);
        CameraIntent cameraIntent = new CameraIntent(this);
        cameraIntent.startCapture();
        EventLogger.logSanitizedEvent("user trying to take a photo");
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // A finishing activity won't rebuild this form, so the static photo is dropped; on
        // recreation it is kept for the new instance.
        if (activity.isFinishing()) {
            photoFile = null;
            photoBitmap = null;
        }
        titleView = null;
        fullNameField = null;
        emailField = null;
        subjectField = null;
        bigTextField = null;
        imageContainer = null;
        photoView = null;
        pictureExplainView = null;
        progressText = null;
        progressBar = null;
    }

    /**
     * Expects the path of the file the camera wrote; ScaledPhoto overwrites it with the scaled
     * JPEG, so photoFile ends up at that same path.
     */
    public void setPhoto(String filePath) {
        File imgFile = new File(filePath);
        ScaledPhoto scaledPhoto = new ScaledPhoto(imgFile);
        photoFile = scaledPhoto.saveScaled(activity);
        photoBitmap = scaledPhoto.getScaledBitmap();
        listener.setSendEnabled(true);
        photoView.setImageBitmap(photoBitmap);
    }

    // Uploads the taken photo and reports success once progress reaches 100.
    private void uploadPhoto(){
        // Static flag on SendFormActivity, set here and cleared only when progress reaches 100.
        SendFormActivity.backBlocked = true;
        progressText.setVisibility(View.VISIBLE);
        progressText.invalidate();
        // Starts at 3 so the bar moves at once; onProgress applies only values above 3, so early
        // small reports don't pull it back.
        progressBar.setProgress(3);
        Log.d("MissingRemote", "file exists? "+photoFile.exists());
        String savePath = buildPhotoPath();
        S3Uploader.upload(savePath, photoFile, new S3Uploader.UploadProgressListener() {
            @Override
            public void onProgress(final int percentage) {
                // progressBar may already be nulled by onDestroy while the upload keeps reporting.
                if (percentage > 3 && progressBar != null) progressBar.setProgress(percentage);
                if (percentage == 100 && !uploadDone) {
                    uploadDone = true;
                    SendFormActivity.backBlocked = false;
                    listener.onUploadResult(true);
                    Analytics.logEvent2(activity,"missing_remote_form_sent",Analytics.baseBundle());
                }
            }
        }, activity);

    }

    /**
     * E.g. stored text 'requests', config key set, brand 'sony' and uid 'abc' give
     * 'requests/true_sony_abc.jpg'; the same user and brand always map to the same path.
     */
    private String buildPhotoPath() {
        return SharedPrefs.getInstance().getStoredText() + "/" + SharedPrefs.getInstance().isConfigKeySet() + "_" + remoteCompany + "_" + userId + ".jpg";
    }
}
