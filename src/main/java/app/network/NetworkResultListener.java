/*
 * Single-method callback that takes a WifiChangeReceiver.NetworkState value as its result.
 */
package app.network;

public interface NetworkResultListener {

    void onNetworkResult(WifiChangeReceiver.NetworkState networkState);

}
