/*
 * Two-outcome callback; RemoteManager starts its session on onReady and ignores onCancel.
 */
package app.remote2;

public interface ResultCallback {

    void onReady();

    void onCancel();
}
