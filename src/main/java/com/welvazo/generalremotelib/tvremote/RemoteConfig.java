/*
 * Holds per-app settings for the remote: a file name and a preference key derived from a package
 * name, the default shared preferences, a file store over the app's files directory, and a list of
 * extra provider names. All fields are final and set once in the constructor.
 */
package com.welvazo.generalremotelib.tvremote;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.kit.core.files.ArchiveFile;
import app.kit.core.files.LocalArchiveFile;

import java.util.List;

public class RemoteConfig {

    public final String xmlFileName;
    public final String versionKey;
    public final SharedPreferences preferences;
    public final ArchiveFile storage;
    public final List<String> providerNames;

    public RemoteConfig(
            Context appContext,
            String packageName,
            List<String> extraProviderNames) {

        xmlFileName = toXmlFileName(packageName);
        versionKey = toVersionKey(packageName);
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        storage = new LocalArchiveFile(appContext.getFilesDir());
        // The list is kept as passed, not copied, and may be null.
        providerNames = extraProviderNames;
    }

    private static String toXmlFileName(String packageName) {
        // "com.example.tv" gives "com.example.tv.xml".
        return packageName + ".xml";
    }

    private static String toVersionKey(String packageName) {
        // Dots become underscores, so "com.example.tv" gives "com_example_tv_version".
        return packageName.replace('.', '_') + "_version";
    }

}
