/*
 * Launches the system camera so it writes a full-size photo into a fresh file in the app's
 * external pictures directory. startCapture creates the file, turns it into a FileProvider URI,
 * records its absolute path in SharedPrefs and starts the camera for result with request code 999.
 * The Activity used for all of this comes from an ActivityProvider, so any holder of an Activity
 * can trigger a capture.
 */
package com.welvazo.generalremotelib.sendformactivity.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.prefs.SharedPrefs;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraIntent {

    /**
     * Supplies the Activity used for the package manager lookup, the FileProvider context, the
     * storage directory and startActivityForResult.
     */
    private final ActivityProvider photoSource;

    public CameraIntent(ActivityProvider photoSource) {
        this.photoSource = photoSource;

    }

    /**
     * Returns the target file once the camera has been launched, or null when no app handles the
     * capture intent or the file could not be created.
     */
    public File startCapture() {
        File photoFile = null;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(photoSource.getActivity().getPackageManager()) != null) {
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                System.out.println("fail1");
            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(photoSource.getActivity(), photoSource.getActivity().getPackageName() + ".fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Stored before the camera starts, so the path is still available outside this
                // object once the camera returns.
                SharedPrefs.getInstance().setFilePath(photoFile.getAbsolutePath());
                photoSource.getActivity().startActivityForResult(takePictureIntent, 999);
                return photoFile;
            }
        }
        return null;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // createTempFile inserts a generated number between prefix and suffix, so two captures in
        // the same second still get different files, e.g. JPEG_<timestamp>_<digits>.jpg.
        File storageDir = photoSource.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        image.getAbsolutePath();

        return image;
    }

    public interface ActivityProvider{
        Activity getActivity();
    }
}
