/*
 * Wraps one private SharedPreferences file as a process-wide singleton holding app settings,
 * device connection details, pairing tokens and the last used remote. getInstance only creates the
 * object. init must run once with the Application before any getter or setter: it reads the file
 * name and two key names from the host's PrefsHolder, opens the file and its editor, and counts a
 * session. Later init calls return the same instance without counting again. Remote objects go
 * through RemoteJson so their concrete type survives the round trip, and other values are written
 * with either apply (asynchronous) or commit (synchronous).
 */
package app.prefs;

import app.main.ControllerHost;
import app.remote2.Logger;
import app.analytics.EventLogger;
import app.config.AppInfo;
import app.prefs.remote.RemoteJson;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SharedPrefs {
    /**
     * Created lazily by getInstance; every init call returns this same object.
     */
    private static SharedPrefs instance;
    /**
     * One editor is shared by all setters, and each setter applies or commits its own change right
     * after putting it.
     */
    private SharedPreferences.Editor editor;
    /**
     * Read by every getter and still null until init has run, so a getter called earlier throws a
     * NullPointerException.
     */
    private static SharedPreferences prefs;

    // config - set by the host application
    private String configKey;
    /**
     * Both key names are read from PrefsHolder in initConfig, so they stay null until init has
     * run.
     */
    private String sessionCountKey;

    /**
     * Kept after initConfig so setConfigValue can forward to it.
     */
    private PrefsHolder appConfig;
    private String prefsName;

    private RemoteJson remoteJson;

    /**
     * Guards init so the session count is incremented only once per instance.
     */
    private boolean initialized;

    private SharedPrefs() {
    }

    /**
     * Needs prefsName from initConfig, so it must run after it. It also builds the RemoteJson that
     * setLastRemote and getLastRemote rely on.
     */
    private void initPrefs(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();

        // jsons
        remoteJson = new RemoteJson();
    }

    /**
     * Casts the Application to ControllerHost, so the host application class must implement it;
     * refresh is called on the holder before the key names are read from it.
     */
    private void initConfig(Application application) {
        appConfig = ((ControllerHost) application).getPrefs();
        prefsName = appConfig.getPrefsName();
        appConfig.refresh();
        configKey = appConfig.getEmitterDefinedKey();
        sessionCountKey = appConfig.getStartupCountKey();
    }

    /**
     * Reads, increments and writes: a fresh install reads 0 and stores 1, and the next launch
     * stores 2. commit writes synchronously, so the new count is written before init returns.
     */
    private void incrementSessionCount() {
        int newSessionCount = getSessionCount() + 1;
        editor.putInt(sessionCountKey, newSessionCount);
        editor.commit();
    }

    public static SharedPrefs getInstance() {
        if (null == instance) {
            instance = new SharedPrefs();
        }

        return instance;
    }

    /**
     * Order matters: initConfig supplies prefsName and the key names, initPrefs opens the file
     * under that name, and only then can incrementSessionCount read and write the count.
     */
    public SharedPrefs init(Application app) {
        if (initialized) {
            return instance;
        }

        initConfig(app);
        initPrefs(app);
        incrementSessionCount();

        initialized = true;

        return instance;
    }

    /**
     * Returns 0 when no session has been counted yet.
     */
    public int getSessionCount() {
        return prefs.getInt(sessionCountKey, 0);
    }

    public void setStoredText(String inputText) {
        // The key comes from AppInfo.shortNameKey; getStoredText returns an empty string when
        // nothing was stored.
        editor.putString(AppInfo.shortNameKey, inputText);
        editor.apply();
    }

    public String getStoredText() {
        return prefs.getString(AppInfo.shortNameKey, "");
    }

    public void setVibrate(boolean vibrate) {
        editor.putBoolean("vibrate", vibrate);
        editor.commit();
    }

    public boolean isVibrate() {
        // Defaults to true, so vibration stays on until it is explicitly turned off.
        return prefs.getBoolean("vibrate", true);
    }

    public void setCurrentTv(String tvTypeName) {
        editor.putString("currentTV", tvTypeName);
        editor.commit();
    }

    public void setTvChanged(boolean changed) {
        editor.putBoolean("tvChanged", changed);
        editor.commit();
    }

    public String getCurrentTv() {
        // Null when no TV has been chosen yet.
        return prefs.getString("currentTV", null);
    }

    /**
     * Uses the host-defined key name from initConfig and returns false while it is unset.
     */
    public boolean isConfigKeySet() {
        return prefs.getBoolean(configKey, false);
    }

    public boolean isPrivacyPolicyConsent() {
        return prefs.getBoolean("isPrivacyPolicyConsent", false);
    }

    public void setPrivacyPolicyConsent(boolean value) {
        editor.putBoolean("isPrivacyPolicyConsent", value).apply();
    }

    public void setConfigKeyValue(boolean value) {
        editor.putBoolean(configKey, value);
        editor.apply();
    }


    public void setNeverShowLetters(boolean value) {
        editor.putBoolean("neverShowLetters", value).apply();
    }

    public boolean isNeverShowLetters() {
        return prefs.getBoolean("neverShowLetters", false);
    }


    public void setHasSmartDevice(boolean hasSmartDevice) {
        editor.putBoolean("hasSmartDevice", hasSmartDevice).apply();
    }

    /**
     * Defaults to true when never set; the primitive stored value is returned boxed.
     */
    public Boolean getHasSmartDevice() {
        return prefs.getBoolean("hasSmartDevice", true);
    }

    public void setDeveloperLetter1Shown(boolean value) {
        editor.putBoolean("developerLetter1Shown", value).apply();
    }

    public boolean isDeveloperLetter1Shown() {
        return prefs.getBoolean("developerLetter1Shown", false);
    }

    public void setFetchRemoteConfigFirstTime(boolean fetch) {
        editor.putBoolean("fetchRemoteConfigFirstTime", fetch).apply();
    }


    /**
     * Only ever stores true; isDownloadRemotesOnceComplete reads false until this runs.
     */
    public void setDownloadRemotesOnceComplete() {
        editor.putBoolean("downloadRemotesOnceComp", true);
        editor.apply();
    }

    public boolean isDownloadRemotesOnceComplete() {
        return prefs.getBoolean("downloadRemotesOnceComp", false);
    }


    public boolean isRemoteDownloaded(String remoteName) {
        // A missing set means nothing has been downloaded, so any name gives false.
        Set<String> strings = prefs.getStringSet("downloadedRemotesList", null);
        return strings != null && strings.contains(remoteName);
    }

    /**
     * Adds the name only when it is absent, so a repeated call writes nothing.
     */
    public void addDownloadedRemote(String remoteName) {
        // extract all elements as set
        Set<String> strings = prefs.getStringSet("downloadedRemotesList", null);

        if (null == strings) {
            strings = new HashSet<>();
        } else {
            // the set returned by the prefs must not be modified, so work on a copy
            strings = new HashSet<>(strings);
        }

        // add the one and replace the stored one with new set
        if(!strings.contains(remoteName)) {
            strings.add(remoteName);
            // Writes the whole copied set back under the same key, replacing the stored set.
            editor.putStringSet("downloadedRemotesList", strings).apply();
        }
    }

    public void setFilePath(String path) {
        // The key is the public static filePathKey declared below.
        editor.putString(filePathKey, path);
        editor.apply();
    }

    public String getFilePath() {
        return prefs.getString(filePathKey, "");
    }

    public void setFetchRemoteConfig(boolean fetch) {
        editor.putBoolean("fetchRemoteConfig", fetch);
        editor.apply();
    }

    /**
     * Public and non-final, so other code can read the key name directly.
     */
    public static String filePathKey = "filePath";

    public void setJsonValue(String key, Object serializable) {
        // Any object is turned into a JSON string with a plain Gson; getByteList reads back a byte
        // list stored in this form.
        String json = new Gson().toJson(serializable);
        editor.putString(key, json).apply();
    }

    public void setSkyLastRemoteName(String remoteName) {
        editor.putString("skyLastRemoteName", remoteName).apply();
    }

    public String getSkyLastRemoteName() {
        return prefs.getString("skyLastRemoteName", "");
    }

    public void setSkyLastRemoteIp(String lastRemoteIp) {
        editor.putString("skyLastRemoteIp", lastRemoteIp).apply();
    }

    public String getSkyLastRemoteIp() {
        return prefs.getString("skyLastRemoteIp", "");
    }

    public void setSkyLastUsedPort(int lastUsedPort) {
        editor.putInt("skyLastUsedPort", lastUsedPort).apply();
    }

    public int getSkyLastUsedPort() {
        // Returns -1 when no port has been stored.
        return prefs.getInt("skyLastUsedPort", -1);
    }

    public void setFirestickLastSavedIp(String ip) {
        editor.putString("firestickLastSavedIp", ip).apply();
    }

    public String getFirestickLastSavedIp() {
        return prefs.getString("firestickLastSavedIp", null);
    }

    public void setLastRemote(RemoteObj lastRemote) {
        // Serialised through RemoteJson so getLastRemote can rebuild the concrete subclass from
        // its type field.
        String json = remoteJson.serializeRemote(lastRemote);
        editor.putString("lastRemote", json);
        Logger.log("last remote set");
        editor.apply();
    }

    public void setLastCompany(String company) {
        editor.putString("lastCompany", company);
        editor.apply();
    }

    public String getLastCompany() {
        return prefs.getString("lastCompany", null);
    }

    public void setLastCategory(String category) {
        editor.putString("lastCategory", category);
        editor.apply();
    }

    public String getLastCategory() {
        return prefs.getString("lastCategory", null);
    }


    /**
     * Returns null when nothing is stored or when the stored remote's type contains "com.";
     * otherwise it returns the parsed object, whose class RemoteJson picks from the type field.
     */
    public RemoteObj getLastRemote() {
        String lastRemoteJson = prefs.getString("lastRemote", null);

        if (lastRemoteJson != null) {
            EventLogger.logSanitizedEvent("last remote is not null");
            EventLogger.logSanitizedEvent("remote from shared prefs: " + lastRemoteJson);

            RemoteObj remoteObj = remoteJson.parseRemote(lastRemoteJson);

            // drop remotes stored with the old package name
            if (remoteObj.getType().contains("com.")) {
                EventLogger.logSanitizedEvent("seems like remote object contains old package name (com.something). Removing it!");
                editor.putString("lastRemote", null);
                return null;
            }

            return remoteObj;
        }

        return null;
    }

    public void setLastConnectedSmartDevice(String lastConnectedSmartDevice) {
        // The key string differs from the method name; getLastConnectedSmartDevice reads the same
        // key.
        editor.putString("getLastConnectedSmartDevice", lastConnectedSmartDevice).apply();
    }

    public String getLastConnectedSmartDevice() {
        return prefs.getString("getLastConnectedSmartDevice", null);
    }

    public void setSmartRemoteSent(boolean value) {
        editor.putBoolean("smartRemoteSent", value).apply();
    }

    public boolean isSmartRemoteSent() {
        return prefs.getBoolean("smartRemoteSent", false);
    }

    public void setExternalIrChecked(boolean value) {
        // The key keeps the "setExternalIRChecked" spelling, and isExternalIrChecked reads that
        // same key.
        editor.putBoolean("setExternalIRChecked", value);
        editor.commit();
    }


    public boolean isExternalIrChecked() {
        return prefs.getBoolean("setExternalIRChecked", false);
    }

    /**
     * Same read-increment-write pattern as the session count, starting from 0 and committed
     * synchronously.
     */
    public void incrementRestartedCount() {
        int restartedCount = getRestartedCount() + 1;
        editor.putInt("restartedCount", restartedCount);
        editor.commit();
    }

    public int getRestartedCount() {
        return prefs.getInt("restartedCount", 0);
    }

    /**
     * A stored 0 counts as unset. The first call with 1000 stores it, and a later call with 2000
     * sees 1000 and is ignored.
     */
    public void setFirstOpenTimestamp(long timestamp) {
        // only the first timestamp is kept
        if (getFirstOpenTimestamp() == 0) {
            editor.putLong("firstOpenTimestamp", timestamp).apply();
        }
    }

    public long getFirstOpenTimestamp() {
        return prefs.getLong("firstOpenTimestamp", 0);
    }

    /**
     * Goes to the PrefsHolder from initConfig, not to this preferences file.
     */
    public void setConfigValue(String path) {
        appConfig.setLastClosedActivity(path);
    }

    /**
     * Returns null when the key is absent. Otherwise it parses the stored JSON array with a
     * TypeToken, so Gson builds Byte elements instead of its default number type.
     */
    public ArrayList<Byte> getByteList(String byteListKey) {
        String irAsString = prefs.getString(byteListKey, null);
        if (null == irAsString) {
            return null;
        }

        java.lang.reflect.Type listType = new TypeToken<ArrayList<Byte>>() {
        }.getType();
        return new Gson().fromJson(irAsString, listType);
    }

    public void setLongByKey(String key, Long longValue) {
        editor.putLong(key, longValue).apply();
    }

    public void setStringValue(String key, String value) {
        editor.putString(key, value).apply();
    }

    public String getStringByKey(String key) {
        return prefs.getString(key, null);
    }

    /**
     * The default is unboxed for getLong, so callers must pass a non-null value.
     */
    public long getLongByKey(String key, Long aDefault) {
        return prefs.getLong(key, aDefault);
    }

    // Vizio new protocol
    public void setVizioNewToken(String token) {
        editor.putString("vizioNewToken", token).apply();
    }

    public String getVizioNewToken() {
        return prefs.getString("vizioNewToken", null);
    }

    public void setVizioNewChallengeType(int challengeType) {
        editor.putInt("vizioNewChallengeType", challengeType).apply();
    }

    public int getVizioNewChallengeType() {
        // Returns -10 when no challenge type has been stored.
        return prefs.getInt("vizioNewChallengeType", -10);
    }

    public void setVizioNewPairingToken(int token) {
        editor.putInt("vizioNewPairingToken", token).apply();
    }

    public int getVizioNewPairingToken() {
        // Returns -10 when no pairing token has been stored.
        return prefs.getInt("vizioNewPairingToken", -10);
    }

    public void setSamsungNewToken(String samsungNewToken) {
        editor.putString("samsungNewToken", samsungNewToken).apply();
    }

    public String getSamsungNewToken() {
        return prefs.getString("samsungNewToken", null);
    }

    /**
     * Removes every key in this file, including the session count and the host-defined config key.
     * The saved remotes list lives in RemoteManager's separate file and is not touched here.
     */
    public void clearPrefs() {
        EventLogger.logSanitizedEvent("shared prefs cleared");

        editor.clear();
        editor.apply();
    }

    public void setDeveloperLetter1TriedShow(boolean shown) {
        editor.putBoolean("developerLetter1TriedShow", shown).apply();
    }

    public boolean isDeveloperLetter1TriedShow() {
        return prefs.getBoolean("developerLetter1TriedShow", false);
    }

    public boolean isVolSetOnce() {
        return prefs.getBoolean("volSetOnce", false);
    }

    public void setVolSetOnce(boolean volSetOnce) {
        editor.putBoolean("volSetOnce", volSetOnce);
        editor.commit();
    }

    public void setIrWorks() {
        editor.putBoolean("irWorks", true);
        editor.commit();
    }

    public boolean isIrWorks() {
        return prefs.getBoolean("irWorks", false);
    }

    public int getVizioPort() {
        // Returns 0 when no port has been stored.
        return prefs.getInt("vizioPort", 0);
    }

    public void setVizioPort(int port) {
        editor.putInt("vizioPort", port).apply();
    }


    /**
     * Kept apart from restartedCount; callers set the value directly through setRestartsInSession.
     */
    public int getRestartsInSession() {
        return prefs.getInt("restartsInSession", 0);
    }

    public void setRestartsInSession(int restartsInSession) {
        editor.putInt("restartsInSession", restartsInSession).apply();
    }


    public void setHideSearchDialogStartup(boolean hide) {
        editor.putBoolean("HideSearchDialogStartup", hide).apply();
    }

    public boolean isHideSearchDialogStartup() {
        return prefs.getBoolean("HideSearchDialogStartup", false);
    }
}
