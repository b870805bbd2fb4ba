/*
 * Acts as RemoteManagerProvider's source of configuration. getEventSource chooses between a full
 * and a partial refresh, stores the sync time on success and gives the result to the progress
 * dialog.
 */
package com.welvazo.generalremotelib.tvremote.events;

import android.content.SharedPreferences;

import app.kit.core.events.AudioConfig;
import app.remote3.RemoteManager;

import com.valderen.android.ui.ProgressDialogController;
import com.welvazo.generalremotelib.tvremote.RemoteManagerProvider;

/**
 * Refreshes the catalogue: in full when asked or when it was never synced (no time stored under
 * the version key), and shows the progress.
 */
public class DefaultEventSourceProvider implements RemoteManagerProvider.EventSourceProvider {
    private final RemoteManager manager;
    private final String versionKey;
    private final SharedPreferences preferences;
    private final ProgressDialogController progress;

    public DefaultEventSourceProvider(RemoteManager manager, String versionKey, SharedPreferences preferences, ProgressDialogController progress) {
        this.manager = manager;
        this.versionKey = versionKey;
        this.preferences = preferences;
        this.progress = progress;
    }

    @Override
    public AudioConfig getEventSource(boolean forceNew) {
        // getLong falls back to 0, so a key that was never written forces a full refresh.
        boolean full = forceNew || preferences.getLong(versionKey, 0) == 0;
        AudioConfig events = manager.refreshConfiguration(full);
        // A null result stores no time and shows no progress, so a first sync that fails is full
        // again on the next call.
        if (events != null) {
            preferences.edit().putLong(versionKey, System.currentTimeMillis()).apply();
            RemoteManagerProvider.showProgressDialogWithSource(progress, null, events);
        }
        return events;
    }
}
