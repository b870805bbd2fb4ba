// Stand-in for Firebase Remote Config (not served), a small working replacement: the values are
// the defaults read from an XML resource (<defaultsMap><entry><key/><value/></entry>...), parsed
// with the app's XmlResourceParser. There is no server: fetch and activate complete; the fetched
// values are the system properties named "remoteconfig.<key>" (the setting that stands for the
// console's values, e.g. the catalogue's S3 keys on this machine). A missing or unparsable value reads as 0, "" or false.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> defaults = new HashMap<>();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) defaults.put(key, value == null ? "" : value);
                    key = null;
                    value = null;
                }
            }
        } catch (Exception e) {
            // Parse errors throw here; the real call only logs them.
            throw new IllegalArgumentException("remote config defaults " + resourceId, e);
        }
        synchronized (values) {
            values.putAll(defaults);
        }
        return new Task<>(null);
    }

    public Task<Boolean> fetchAndActivate() {
        boolean changed = false;
        synchronized (values) {
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith("remoteconfig.")) {
                    String value = System.getProperty(name);
                    changed |= !value.equals(values.put(name.substring("remoteconfig.".length()), value));
                }
            }
        }
        return new Task<>(changed);
    }

    public String getString(String key) {
        synchronized (values) {
            String value = values.get(key);
            return value == null ? "" : value;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, reads true here; real Remote Config also takes 1, t, yes, y
        // and on.
        return Boolean.parseBoolean(getString(key).trim());
    }
}
