/*
 * Reacts to the download result of the remote chosen for opening. On success it records the remote
 * id as downloaded and asks the ActivityHost to open it; on failure it shows a no-network toast.
 * setRemote lets one callback be reused for a different remote.
 */
package app.remote.download;

import app.main.StringResources;
import app.remote2.AppUtils;
import app.remote2.Logger;
import app.analytics.EventLogger;
import app.prefs.SharedPrefs;
import app.ui.nav.ActivityHost;
import app.remote.sync.SyncCallback;
import ui.progress.ProgressAnimator;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.welvazo.generalremotelib.remotes.RemoteObj;

import java.lang.ref.WeakReference;

/**
 * Listener that reports the download state of a specific remote
 */
public class RemoteSelectCallback implements SyncCallback {
    private final ActivityHost owner;
    private final Handler handler;
    private final WeakReference<Activity> activityRef;
    private final ProgressAnimator loader;
    private RemoteObj remote;

    public RemoteSelectCallback(ActivityHost owner, RemoteObj remote, Activity activity, ProgressAnimator loader) {

        this.remote = remote;
        // Bound to the main looper so the toast is posted to the UI thread whichever thread
        // delivers onResult.
        handler = new Handler(Looper.getMainLooper());
        this.owner = owner;
        this.activityRef = new WeakReference<>(activity);
        this.loader = loader;
    }

    @Override
    public void onResult(boolean success) {
        EventLogger.logSanitizedEvent("[Remote Select Frag] remote downloaded? " + success);
        // Set in both outcomes, before either branch runs.
        loader.setShowing(true);
        if (success) {
            SharedPrefs.getInstance().addDownloadedRemote(remote.getRemoteId());
            owner.openRemote(remote);
        } else {
            if (activityRef.get() != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = activityRef.get();
                        // Checked again inside the runnable because the activity can be collected
                        // between posting and running.
                        if (activity != null) {
                            AppUtils.showToastText(activity, activity.getString(StringResources.no_network));
                        }
                    }
                });
            }
            Logger.log("download failed for some reason");
        }

    }

    public void setRemote(RemoteObj remote) {
        this.remote = remote;
    }
}
