/*
 * A single broadcast receiver for connectivity-change broadcasts that passes each change on to
 * registered NetworkListeners. register and unregister always use the shared instance and a static
 * registered flag. Repeated calls from any activity therefore register it at most once, and
 * unregister acts only while it is registered. onReceive computes the flag through isOffline and
 * hands it to the listeners in list order.
 */
package app.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import app.analytics.EventLogger;

public class NetworkReceiver extends BroadcastReceiver {

    public static boolean registered;

    private static NetworkReceiver instance;

    private ArrayList<NetworkListener> listeners;

    private NetworkReceiver(){

    }

    public static NetworkReceiver getInstance() {
        if(instance == null){
            instance = new NetworkReceiver();
        }
        return instance;
    }

    public static boolean isOffline(Context context) {
        NetworkState state = NetworkState.getState(context);
        // True for every NetworkState except OFFLINE; onReceive passes this value on as the
        // offline argument.
        return state != NetworkState.OFFLINE;
    }

    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.setPriority(100);
        return intentFilter;
    }

    public void addListener(NetworkListener listener){
        if(listeners == null){
            listeners = new ArrayList<>();
        }
        // A listener that is already present is not added again, so it is notified once per
        // change.
        if(listeners.contains(listener)){
            return;
        }
        listeners.add(listener);
    }

    public void clearListeners(){
        listeners.clear();
    }

    public void removeListener(NetworkListener listener){
        if(listeners == null){
            return;
        }
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean offline = isOffline(context);
        notifyListeners(offline);
    }

    public void notifyListeners(boolean offline){
        try {
            // If no listener was ever added, the list is null and the loop throws a
            // NullPointerException, which the catch turns into a logged event. An exception from
            // one listener also skips the listeners after it.
            for (NetworkListener listener : listeners) {
                if (listener != null) {
                    listener.onNetworkChanged(offline);
                }
            }
        }
        catch(RuntimeException e){
            EventLogger.logSanitizedEvent("[NetworkObserver] couldn't notify observer about network change. Reason: " + e.getMessage());
        }
    }

    public void register(Activity activity){
        if(registered){
            return;
        }
        registered = true;
        activity.registerReceiver(getInstance(), createIntentFilter());
    }

    public void unregister(Activity activity){
        if(!registered){
            return;
        }
        registered = false;
        activity.unregisterReceiver(getInstance());
    }

}
