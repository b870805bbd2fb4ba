/*
 * Reads bundled assets: remote images from the remotes folder, and the names in a folder with
 * their file extensions removed.
 */
package app.remote2;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class AssetUtils {

    /**
     * Opens remotes/<name>.png. A stream with available() above zero is returned, and one that
     * reports zero bytes yields null.
     */
    public static InputStream openRemoteImage(Activity context, String imageName) {
        InputStream inputStream = null;
        AssetManager am = context.getAssets();
        int size;
        try {
            inputStream = am.open("remotes/" + imageName + ".png");
            size = inputStream.available();
        } catch (IOException ex) {
            ex.printStackTrace();
            return new BufferedInputStream(inputStream);
        }
        if (size > 0) {
            return inputStream;
        }
        return null;

    }

    /**
     * Returns a modifiable list of names without extensions, so remote_a.png becomes remote_a. On
     * IOException it returns null, so callers must check for null.
     */
    public static ArrayList<String> listAssetNames(Context context, String path) {

        try {

            String[] mTestArray = context.getAssets().list(path);
            for (int i = 0; i < mTestArray.length; i++) {
                mTestArray[i] = stripExtension(mTestArray[i]);
            }
            return new ArrayList<String>(Arrays.asList(mTestArray));
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Cuts at the last dot, so a.b.png gives a.b. A name with no dot makes lastIndexOf return -1,
     * and substring then throws.
     */
    private static String stripExtension(String str) {
        int lastIndex = str.lastIndexOf(".");
        return str.substring(0, lastIndex);
    }


}
