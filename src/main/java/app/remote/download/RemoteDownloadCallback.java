/*
 * Forwards a remote to its RemoteReadyListener once its sync succeeds; on failure the listener is
 * not called and only an error naming the remote id is logged.
 */
package app.remote.download;

import app.remote.sync.SyncCallback;
import app.tasks.Logger;

import com.welvazo.generalremotelib.remotes.RemoteObj;

public class RemoteDownloadCallback implements SyncCallback {
    private final RemoteObj remote;
    private final RemoteReadyListener listener;

    public RemoteDownloadCallback(RemoteReadyListener listener, RemoteObj remote) {
        this.remote = remote;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            listener.onRemoteReady(remote);
        }
        else Logger.error("I tried to download the remote %s but failed!", remote.getRemoteId());
    }

    public interface RemoteReadyListener {
        void onRemoteReady(RemoteObj remote);
    }
}
