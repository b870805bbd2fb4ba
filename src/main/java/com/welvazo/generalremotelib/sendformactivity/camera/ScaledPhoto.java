/*
 * Shrinks a captured photo and rewrites it in place as a low-quality JPEG. saveScaled decodes the
 * source with a subsample factor, keeps that bitmap for getScaledBitmap, then compresses it at
 * JPEG quality 25 and writes the bytes back to the same path. The returned File points at that
 * path whether or not the rewrite succeeded.
 */
package com.welvazo.generalremotelib.sendformactivity.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.analytics.EventLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScaledPhoto {
    private File sourceFile;
    /**
     * Set only by saveScaled; null before it runs or when decoding fails.
     */
    private Bitmap scaledBitmap;

    public ScaledPhoto(File sourceFile) {
        this.sourceFile = sourceFile;
    }

    public File saveScaled(Activity activity) {
        Bitmap scaledBitmap = decodeScaled();
        this.scaledBitmap = scaledBitmap;
        File savedFile = compressAndSave(activity, scaledBitmap);
        return savedFile;
    }

    private File compressAndSave(Context context, Bitmap bitmap) {
        FileOutputStream outputStream;
        EventLogger.logSanitizedEvent("is path exist?  "+sourceFile.getAbsolutePath());

        // Same path as the source, so the original capture is overwritten with the compressed
        // bytes.
        File outputFile = new File(sourceFile.getAbsolutePath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        EventLogger.logSanitizedEvent("gonna start camera bitmap compression. Scaled bitmap exist? "+(bitmap==null));
        // Nothing was decoded, so the untouched source file is returned.
        if (bitmap == null) {
            return outputFile;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 25, baos);
        byte[] charByteArray = baos.toByteArray();
        FileOutputStream fos = null;
        try {
            outputStream = new FileOutputStream(outputFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            outputStream = fos;
        }
        // Null only when opening the stream failed, in which case the file keeps its original
        // contents.
        if (outputStream != null) {
            try {
                outputStream.write(charByteArray);
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputFile;

    }

    private Bitmap decodeScaled() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        // subsample by the smaller of the width/500 and height/800 ratios
        options.inSampleSize = Math.min(srcWidth / 500, srcHeight / 800);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        return BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
    }

    public Bitmap getScaledBitmap() {
        return this.scaledBitmap;
    }

}
