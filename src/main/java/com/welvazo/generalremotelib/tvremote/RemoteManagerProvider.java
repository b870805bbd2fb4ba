/*
 * Keeps one process-wide RemoteManager and its event source provider in static fields. The
 * three-argument getManager builds both from a ManagerFactory on its first call that has a
 * factory, and after that only swaps the callback. getManager(), getEventSource and
 * showProgressDialog return null or do nothing until that has happened. showProgressDialog starts
 * a progress dialog driven by the manager's configuration.
 */
package com.welvazo.generalremotelib.tvremote;

import app.kit.core.events.AudioConfig;
import app.remote3.RemoteManager;

import com.valderen.android.ui.ProgressDialogController;

import app.tasks.Logger;

public class RemoteManagerProvider {
    private static RemoteManager manager;
    private static EventSourceProvider eventSourceProvider;

    public interface EventSourceProvider {
        AudioConfig getEventSource(boolean z);
    }

    public interface ManagerFactory {
        EventSourceProvider createEventSourceProvider(RemoteManager remoteManager, ProgressDialogController progressDialogController);

        RemoteManager.StorageProvider createManagerListener();
    }

    /**
     * Returns null until a manager has been created; forceNew is passed through unchanged.
     */
    public static AudioConfig getEventSource(boolean forceNew) {
        if (eventSourceProvider != null) {
            return eventSourceProvider.getEventSource(forceNew);
        }
        return null;
    }

    /**
     * Creates nothing: returns null until the three-argument getManager has built a manager.
     */
    public static RemoteManager getManager() {
        return manager;
    }

    public static RemoteManager getManager(ManagerFactory managerFactory, RemoteManager.RemoteListener listener, ProgressDialogController progressDialogController) {
        if (manager == null) {
            // Without a factory nothing can be built, so the call returns null and leaves state
            // untouched; a later call with a factory can still create it.
            if (managerFactory == null) {
                return null;
            }
            manager = new RemoteManager(managerFactory.createManagerListener());
            // The provider is built after the manager, which it receives, and before storage
            // starts.
            eventSourceProvider = managerFactory.createEventSourceProvider(manager, progressDialogController);
            manager.setCallback(listener);
            manager.startStorage();
        } else {
            // An existing manager keeps its first factory's provider; only the listener is
            // replaced, and the dialog controller is ignored.
            manager.setCallback(listener);
        }
        return manager;
    }

    public static void showProgressDialog(ProgressDialogController progressDialog, String duringMsg) {
        // Uses the manager's configuration as the source, or null when there is no manager, in
        // which case no dialog is shown.
        showProgressDialogWithSource(progressDialog, duringMsg, manager != null ? manager.getConfiguration() : null);
    }

    public static void showProgressDialogWithSource(ProgressDialogController progressDialog, String duringMsg, AudioConfig eventSource) {
        Logger.debug("is event source null? " + (eventSource == null));
        // The dialog starts only when a source is present; either way the presence is logged.
        if (eventSource != null) {
            progressDialog.start(1, duringMsg, eventSource);
        }
    }
}
