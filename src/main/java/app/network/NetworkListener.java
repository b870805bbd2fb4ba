/*
 * Receives the offline flag that NetworkReceiver computes on each connectivity change.
 */
package app.network;

public interface NetworkListener {

    void onNetworkChanged(boolean offline);

}
