// Stand-in for the Android TV remote library's Discoverer (not served; the real one browses mDNS
// _androidtvremote._tcp): a plain stand-in that finds no TV and reports start and stop.
package com.google.android.tv.support.remote.discovery;

import android.content.Context;
import android.os.Handler;

public class Discoverer {
    private DiscoveryListener listener;
    private Handler handler;

    public interface DiscoveryListener {
        void onDeviceFound(DeviceInfo info);

        void onDeviceLost(DeviceInfo info);

        void onDeviceReplace(DeviceInfo oldInfo, DeviceInfo newInfo);

        void onDiscoveryStarted();

        void onDiscoveryStopped();

        void onStartDiscoveryFailed(int errorCode);
    }

    public Discoverer(Context context) {
    }

    public void startDiscovery(DiscoveryListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
        handler.post(listener::onDiscoveryStarted);
    }

    public void stopDiscovery() {
        if (listener != null) handler.post(listener::onDiscoveryStopped);
        listener = null;
    }

    public void destroy() {
        listener = null;
    }
}
