package com.zalnotor.tvbox_xiaomi_remotes.preferences;

/**
 * Base name of the app's preference files; the other file and key names are built from it.
 */
public class PrefsNames {
	public static final PrefsNames instance = new PrefsNames();

	public String getBaseName() {
		// The other names are built from this one, so changing it points them at new, empty files.
		return "tvbox_xiaomi_remotes";
	}
}
