/*
 * Single-method callback reporting whether a requested fetch succeeded.
 */
package app.remote.sync;

public interface SyncCallback {
    void onResult(boolean success);
}
