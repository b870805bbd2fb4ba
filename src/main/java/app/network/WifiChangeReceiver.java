/*
 * One shared receiver listens for Wi-Fi state and connectivity broadcasts once registered through
 * an activity. On each broadcast it rebuilds the state from the Wi-Fi and connectivity services
 * and passes it to every observer. A flag makes repeated register or unregister calls do nothing.
 * The nested NetworkState shares its name with the enum in this package, so onReceive refers to
 * the enum by its full name.
 */
package app.network;

import app.main.StringResources;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Pair;

import java.util.ArrayList;

/**
 * Singleton receiver for Wi-Fi changes that tells its observers the network name and the Wi-Fi
 * state (off, not connected, connected) with the string that describes it.
 */
public class WifiChangeReceiver extends BroadcastReceiver {

    public static final int stateOff = 0;
    public static final int stateNotConnected = 1;
    public static final int stateConnected = 2;

    /**
     * Created on the first call to getInstanceLazy, which takes no lock.
     */
    private static WifiChangeReceiver instance;

    private final ArrayList<NetworkResultListener> observers = new ArrayList<>();
    private boolean registered;

    public static WifiChangeReceiver getInstanceLazy() {
        if (instance == null) {
            instance = new WifiChangeReceiver();
        }
        return instance;
    }

    public void register(Activity activity) {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The registration belongs to this activity's context; unregister must get the same
        // activity, since Android rejects unregistering a receiver from a context that did not
        // register it.
        activity.registerReceiver(this, filter);
    }

    public void unregister(Activity activity) {
        if (!registered) {
            return;
        }
        registered = false;
        activity.unregisterReceiver(this);
    }

    public void addObserver(NetworkResultListener observer) {
        // Duplicates are ignored, so an observer added twice is told once per broadcast, and one
        // removeObserver call drops it.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(NetworkResultListener observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        NetworkState state;
        // Wi-Fi off takes precedence over any connection: off with mobile data on still reports
        // stateOff with an empty name.
        if (!wifi.isWifiEnabled()) {
            state = new NetworkState("", stateOff, StringResources.wifi_state_off);
        } else if (app.network.NetworkState.getState(context) == app.network.NetworkState.WIFI) {
            // The SSID is passed on exactly as WifiManager returns it.
            state = new NetworkState(wifi.getConnectionInfo().getSSID(), stateConnected, StringResources.wifi_state_connected);
        } else {
            // Wi-Fi is enabled but the active network is mobile, another type, or absent.
            state = new NetworkState("", stateNotConnected, StringResources.wifi_state_not_connected);
        }
        // Iterating over a copy lets an observer add or remove observers, itself included, while
        // it is being told.
        for (NetworkResultListener observer : new ArrayList<>(observers)) {
            observer.onNetworkResult(state);
        }
    }

    /**
     * Immutable snapshot for observers. The name is empty unless connected, and wifiState pairs
     * one of the three state constants with its string resource id.
     */
    public static class NetworkState {
        public final String networkName;
        /**
         * The state constant and the string resource that describes it.
         */
        public final Pair<Integer, Integer> wifiState;

        NetworkState(String networkName, int state, int text) {
            this.networkName = networkName;
            this.wifiState = new Pair<>(state, text);
        }
    }
}
