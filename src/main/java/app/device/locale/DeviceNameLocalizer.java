/*
 * Turns a device name into a localized title string taken from the resources of another installed
 * application. localizeName first tries the whole name through resolveTitle. If that fails, it
 * splits the name at the last space, retries with the part before it, and on success re-appends
 * the trailing part. resolveTitle gets the external package's Resources and picks a string
 * resource name from a fixed set of exact English titles. It returns null when the package, the
 * title or the string is missing.
 */
package app.device.locale;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DeviceNameLocalizer {
    private static String tag = "Device";
    public int type = 0;
    public List<DeviceEntry> entries = new ArrayList<>();


    /**
     * The entry list reference is kept as passed, not copied, so later changes the caller makes to
     * that list show through here.
     */
    public DeviceNameLocalizer(String modelPrefix, String modelSuffix, String model1, String model2, int type, int[] code, String titleStr, List<DeviceEntry> deviceEntries)
    {
        this.type = type;
        this.entries = deviceEntries;
    }

    private String resolveTitle(String title, Context context) {
        PackageManager packageManager = context.getPackageManager();

        Resources qremoteRes;
        try {
            // getResourcesForApplication throws NameNotFoundException when the package is not
            // installed, so a missing package ends the lookup with null right away.
            qremoteRes = packageManager.getResourcesForApplication("com.lge.qremote");
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(tag, "com.lge.qremote package can not be found, string resources won't be extracted.");
            return null;
        }

        if (qremoteRes != null) {
            // Matching is exact and case-sensitive: "tv" or "TV " matches nothing and leaves id at
            // -1. The listed titles are distinct, so at most one branch assigns id.
            int id = -1;
            if ("TV".equals(title)) {
                id = qremoteRes.getIdentifier("title_tv_chck", "string", "com.lge.qremote");
            }
            if ("STB".equals(title)) {
                id = qremoteRes.getIdentifier("title_iptv_chck", "string", "com.lge.qremote");
            }
            if ("Audio".equals(title)) {
                id = qremoteRes.getIdentifier("title_audio_chck", "string", "com.lge.qremote");
            }
            if ("AirCon".equals(title)) {
                id = qremoteRes.getIdentifier("title_aircon_chck", "string", "com.lge.qremote");
            }
            if ("DVD/BD".equals(title)) {
                id = qremoteRes.getIdentifier("title_dvd_chck", "string", "com.lge.qremote");
            }
            if ("BLURAY".equals(title)) {
                id = qremoteRes.getIdentifier("title_bluray_chck", "string", "com.lge.qremote");
            }
            if ("Video Projector".equals(title)) {
                id = qremoteRes.getIdentifier("title_projector_chck", "string", "com.lge.qremote");
            }

            // getIdentifier returns 0 when the package has no string by that resource name, so
            // this test skips a title whose resource is absent.
            if (id != 0) {
                // An id that has no string, including the initial -1 when no title matched, makes
                // getString throw NotFoundException. The catch swallows it, so control falls
                // through to the null return below.
                try {
                    String resolvedTitle = qremoteRes.getString(id);
                    if (resolvedTitle != null) {
                        Log.i(tag, "The resource is obtained : " + resolvedTitle);
                        return resolvedTitle;
                    } else {
                        Log.w(tag, "The resource string is not found. It's the edited device name.");
                    }
                } catch (Resources.NotFoundException e) {
                }
            }
        }
        Log.d(tag, "There is no matched title for this device { " + title + " }. Return null.");
        return null;
    }

    public void localizeName(Context context, String deviceName)
    {
        // A null name is only logged; nothing is resolved.
        if (deviceName != null) {
            Log.i(tag, "Localizing name of the device: " + deviceName);

            // Check to use the string title if it's determined.
            String resolvedTitle = resolveTitle(deviceName, context);
            if (resolvedTitle != null) {
                // The device name matches a known title.
                Log.i(tag, "Translated name of the device: " + resolvedTitle);
            } else {
                // Otherwise split off the trailing number and try to resolve the rest.
                int spaceIndex = deviceName.lastIndexOf(" ");
                // Only the last space splits the name. "Video Projector 3" becomes "Video
                // Projector" and " 3", while "Video Projector" alone was already matched whole by
                // the first attempt.
                if (spaceIndex != -1) {
                    String titleStr = deviceName.substring(0, spaceIndex);
                    // Taking the substring from spaceIndex keeps the leading space, so appending
                    // it restores the separator between title and number.
                    String numberStr = deviceName.substring(spaceIndex);
                    resolvedTitle = resolveTitle(titleStr, context);
                    if (resolvedTitle != null) {
                        // ex) "TV 2" is split into "TV" and " 2"; the resolved title gets " 2" appended.
                        Log.i(tag, "Translated name of the device: " + resolvedTitle);
                        resolvedTitle += numberStr;
                    }
                } else {
                    Log.i(tag, "The substring with the consequent number in the name is not found. Finish.");
                }
            }
        }
        else
        {
            Log.w(tag, "The device name is NULL. fillLocalizedName failed.");
        }
    }
}
