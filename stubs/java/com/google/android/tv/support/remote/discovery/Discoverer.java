// Stand-in for the Android TV remote library's Discoverer (not served; the real one browses mDNS
// _androidtvremote._tcp): reports start and stop, and finds the TVs that the setting (system property
// "androidtv.devices") lists, entries "name|host:port" separated by ";" (e.g. "Shield|127.0.0.1:6466").
package com.google.android.tv.support.remote.discovery;

import android.content.Context;
import android.net.Uri;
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

    /**
     * Only configured TVs, found once; lost, replace and start-failure reports never come, unlike
     * real discovery.
     */
    public void startDiscovery(DiscoveryListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
        handler.post(listener::onDiscoveryStarted);
        for (String entry : System.getProperty("androidtv.devices", "").split(";")) {
            String[] parts = entry.split("\\|");
            if (parts.length < 2) continue;
            DeviceInfo info = new DeviceInfo(parts[0], Uri.parse("tcp://" + parts[1]));
            handler.post(() -> listener.onDeviceFound(info));
        }
    }

    public void stopDiscovery() {
        if (listener != null) handler.post(listener::onDiscoveryStopped);
        listener = null;
    }

    public void destroy() {
        listener = null;
    }
}
