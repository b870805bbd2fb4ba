/*
 * Classifies the active network on each call: OFFLINE when there is none or it is not connected,
 * WIFI for a Wi-Fi network, and MOBILE for every other connected type.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connection as the connectivity service reports it.
 */
public enum NetworkState {
    OFFLINE, WIFI, MOBILE;

    public static NetworkState getState(Context context) {
        // The result is a snapshot at call time, so callers must ask again after a connectivity
        // change.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return OFFLINE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
