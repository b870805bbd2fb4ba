/*
 * Drives each send form of the app from the place that opens it and checks the record written to
 * Firebase under the app's short name and the signed-in user's id. The first test sends the
 * general, missing-TV and smart-TV forms through shared helpers. It then runs the missing-remote
 * form, which needs a camera photo, refuses Send without one, uploads a downscaled JPEG to the
 * catalogue server's bucket and cannot be closed mid-upload. A second test checks the field
 * validators alone.
 */
package com.welvazo.generalremotelib.sendformactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import app.main.R;
import app.main.ViewIds;
import app.testing.CatalogueServer;
import app.testing.Ui;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

/** Each send form validates, stores its record under the app name and user id; the missing-remote form uploads its photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class SendFormActivityTest {
    /**
     * main and records are set at the start of the first test and used by next, count and stored;
     * fieldRules needs neither.
     */
    private MainActivity main;
    private DatabaseReference records;

    @Test
    public void formsStoreTheirRecordsAndTheMissingRemoteFormUploadsItsPhoto() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            main = Ui.startApp();
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            // Every record of this app and user is a child of this node, so count and stored see
            // only what these forms wrote.
            records = FirebaseDatabase.getInstance().getReference().child(main.getString(R.string.app_short_name)).child(uid);

            main.refreshMenu();                                 // the drawer's "About" item: form 1
            Ui.frames(main, 600);
            Ui.tap(main, "About");
            // next() builds whichever activity main started last, so each form must be started
            // right before it is fetched.
            SendFormActivity form = next();
            assertTrue(Ui.texts(form).contains("Version: 1.0"));
            Ui.tap(form, "Our contributors");
            Ui.settle(100);
            assertTrue(Ui.texts(form).contains("@Sam Porter / LottieFiles"));
            sendFilled(form, "generalRequests", ViewIds.form_custom1_edit_view, ViewIds.form_big_text_edit_view);
            // forms 2 and 4 as the TV selector's "no TV" (MainController.openSendFormTvOff) and the
            // snack bar's smart-TV question (IrSnackBar.onResult2) open them
            main.startActivity(new Intent(main, SendFormActivity.class).putExtra("no_tv", 2));
            sendFilled(next(), "missingTVRequests", ViewIds.form_custom1_edit_view);
            // The remoteType extra is carried into the stored record, as the map returned by
            // sendFilled shows.
            main.startActivity(new Intent(main, SendFormActivity.class).putExtra("no_tv", 4).putExtra("remoteType", "Samsung"));
            assertEquals("Samsung", sendFilled(next(), "smartTvUserRequests").get("remoteType"));

            // openSendForm with no extras opens the photo form, so photoForm keeps a handle on it
            // for the finish check later.
            main.openSendForm();                                // the carousel's blank remote: form 3
            SendFormActivity photoForm = next();
            form = photoForm;
            // Registers an activity for the capture intent so the form finds a camera when its
            // photo button is clicked.
            shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera());
            View send = form.findViewById(ViewIds.form_send_button_text_view);
            form.findViewById(ViewIds.photo_upload_iv).performClick();
            // Replays a cancelled result on the exact intent the form started.
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            assertTrue(send.isEnabled());                       // a cancelled camera leaves the form usable
            fill(form, ViewIds.form_custom1_edit_view);
            // fill has already checked that the empty form is refused; here the text fields are
            // filled but the photo is still missing.
            Ui.tap(form, "Send");                               // no photo yet: marked, nothing stored
            // Three is the number of records from the About, missing-TV and smart-TV forms.
            assertEquals(3, count());
            GradientDrawable explain = (GradientDrawable) form.findViewById(ViewIds.picture_explain_text).getBackground();
            // The photo hint's background turns to the invalid-field colour.
            assertEquals(form.getColor(R.color.invalid_field), explain.getColor().getDefaultColor());
            form.findViewById(ViewIds.photo_upload_iv).performClick();
            Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
            Bitmap photo = Bitmap.createBitmap(1000, 1600, Bitmap.Config.ARGB_8888);
            Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);    // the camera app writes the photo there
            assertEquals(form.getPackageName() + ".fileprovider", output.getAuthority());
            // The JPEG is written to the app's external pictures folder under the Uri's last path
            // segment, where the form expects the camera to have put it.
            File shot = new File(form.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
            try (OutputStream out = new FileOutputStream(shot)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The result carries no data, so the form must read the photo from the file it named.
            shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
            Ui.tap(form, "Send");
            // The progress bar being visible marks the upload as running before back is pressed.
            assertEquals(View.VISIBLE, form.findViewById(ViewIds.progress_bar_uploading_tv).getVisibility());
            form.onBackPressed();                               // blocked while the photo uploads
            assertFalse(form.isFinishing());
            // The long wait covers the downscale and the upload to the catalogue server.
            Ui.waitFor(photoForm::isFinishing, 30000);
            assertEquals("Thank you! Your message was sent.", ShadowToast.getTextOfLatestToast().trim());
            Map<?, ?> record = stored();
            assertEquals("missingRemotesRequests", record.get("requestType"));
            File object = new File(server.root, CatalogueServer.BUCKET + "/user_uploads/" + main.getString(R.string.app_short_name)
                    + "/" + record.get("hasInternalIr") + "_acme_" + uid + ".jpg");
            Bitmap uploaded = BitmapFactory.decodeFile(object.getPath());
            // A 1000 x 1600 photo fits the 500 x 800 box at exactly half scale, so both sides
            // halve and the 5:8 ratio is kept.
            assertEquals(500, uploaded.getWidth());             // downscaled to the 500 x 800 box
            assertEquals(800, uploaded.getHeight());
        } finally {
            server.stop();
        }
    }

    @Test
    public void fieldRules() {
        assertTrue(FieldStyler.FieldValidators.isValidEmail("ann@example.org"));
        assertFalse(FieldStyler.FieldValidators.isValidEmail("ann.example.org"));
        // isFilled and isPresent differ: a single space counts as filled, while the empty string
        // is not present.
        assertTrue(FieldStyler.FieldValidators.isFilled(" "));     // whitespace counts as filled
        assertFalse(FieldStyler.FieldValidators.isPresent(""));
    }

    /**
     * Takes the next intent main started and builds that activity through its full setup, so the
     * form is created, started and resumed before use.
     */
    private SendFormActivity next() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SendFormActivity.class, intent).setup().get();
    }

    /** An empty form shows the error and stores nothing; name, email and the fields given are filled. */
    private void fill(SendFormActivity form, int... fields) {
        // Sends the still-empty form first and checks that no record is added; only then are the
        // name, email and each given field filled with fixed text.
        int before = count();
        Ui.tap(form, "Send");
        assertEquals("Please fill in all the fields.", ShadowToast.getTextOfLatestToast().trim());
        assertEquals(before, count());
        ((TextView) form.findViewById(ViewIds.form_full_name_text_view)).setText("Ann Lee");
        ((TextView) form.findViewById(ViewIds.form_email_text_view)).setText("ann@example.org");
        for (int id : fields) ((TextView) form.findViewById(id)).setText("Acme");
    }

    /**
     * Returns the stored record so callers can check fields beyond requestType and fullName.
     */
    private Map<?, ?> sendFilled(SendFormActivity form, String requestType, int... fields) {
        fill(form, fields);
        Ui.tap(form, "Send");
        Ui.settle(100);
        assertEquals("Thank you! Your message was sent.", ShadowToast.getTextOfLatestToast().trim());
        // A successful send finishes the form.
        assertTrue(form.isFinishing());
        Map<?, ?> record = stored();
        assertEquals(requestType, record.get("requestType"));
        assertEquals("Ann Lee", record.get("fullName"));
        return record;
    }

    private int count() {
        // A null stored value means nothing has been written yet and counts as zero.
        Map<?, ?> all = (Map<?, ?>) records.readStoredValue();
        return all == null ? 0 : all.size();
    }

    /** The newest record under <app name>/<user id>. */
    private Map<?, ?> stored() {
        Object last = null;
        // Keeps the last value in the map's iteration order and treats it as the newest record.
        for (Object r : ((Map<?, ?>) records.readStoredValue()).values()) last = r;
        return (Map<?, ?>) last;
    }

    /**
     * A ResolveInfo with only a package and an activity name is enough for the package manager to
     * report a camera for ACTION_IMAGE_CAPTURE.
     */
    private static ResolveInfo camera() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.camera";
        info.activityInfo.name = "com.example.camera.Capture";
        return info;
    }
}
