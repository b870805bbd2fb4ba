package app.prefs;

/**
 * Names of the preference files and keys, supplied by the host application.
 */
public interface PrefsHolder {
    String getPrefsName();

    /**
     * The getters return key names, not stored values; the values live in the file named by
     * getPrefsName.
     */
    String getPremiumUserKey();

    String getSavedRemotesKey();

    String getRemotesSorterKey();

    String getEmitterDefinedKey();

    String getStartupCountKey();

    void setLastClosedActivity(String name);

    void refresh();
}
