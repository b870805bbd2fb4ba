/*
 * Holds one lazily created AppPreferences that supplies the preferences file name and key strings
 * required by PrefsHolder, and writes the name of the last closed activity. init must run before
 * setLastClosedActivity, because the static preferences field stays null until init assigns it.
 */
package com.zalnotor.tvbox_xiaomi_remotes.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import app.prefs.PrefsHolder;

public class AppPreferences implements PrefsHolder {

	private static AppPreferences instance = null;

	private static SharedPreferences preferences;

	public static AppPreferences getInstance() {
		if (instance == null) {
			instance = new AppPreferences();
		}
		return instance;
	}

	private AppPreferences() {

	}

	@Override
	public void setLastClosedActivity(@NonNull String name) {
		preferences.edit().putString("last_closed_activity", name).apply();
	}

	@Override
	public void refresh() {
		// The names are fixed, so there is nothing to reload.
	}

	public void init(@NonNull Context context) {
		// Mode 0 is Context.MODE_PRIVATE. The file name comes from PrefsNames, so a different base
		// name opens a different file.
		preferences = context.getSharedPreferences(getPrefsName(), 0);
	}

	@NonNull
	@Override
	public String getPrefsName() {
		return PrefsNames.instance.getBaseName();
	}

	@NonNull
	@Override
	public String getPremiumUserKey() {
		return "premium_user";
	}

	@NotNull
	@Override
	public String getSavedRemotesKey() {
		// The saved-remotes and sorter keys carry the base name as a prefix. The premium, emitter
		// and startup-count keys are fixed literals.
		return PrefsNames.instance.getBaseName() + "_saved_remotes";
	}

	@NotNull
	@Override
	public String getRemotesSorterKey() {
		return PrefsNames.instance.getBaseName() + "_remotes_sorter";
	}

	@Override
	public String getEmitterDefinedKey() {
		return "emitterDefined";
	}

	@Override
	public String getStartupCountKey() {
		return "startupCount";
	}
}
