/*
 * Callback interface with one no-argument method, onReady, for implementers.
 */
package app.remote.info;

public interface RemoteCallback {
    void onReady();
}
