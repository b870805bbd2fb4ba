// Stand-in for ConnectSDK's com.connectsdk.device.ConnectableDevice (not served): a discovered device with its services.
// connect() reports a PIN request for a service that needs pairing, else the device is ready; listeners hear on the main thread.
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;
import com.connectsdk.service.DeviceService;
import java.util.ArrayList;
import java.util.List;

public class ConnectableDevice {
    private final String friendlyName;
    private final String ipAddress;
    private final List<DeviceService> services = new ArrayList<>();
    private final List<ConnectableDeviceListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public ConnectableDevice(String friendlyName, String ipAddress) {
        this.friendlyName = friendlyName;
        this.ipAddress = ipAddress;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getId() {
        return ipAddress;
    }

    public List<DeviceService> getServices() {
        return services;
    }

    public void addService(DeviceService service) {
        services.add(service);
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    /**
     * No network is used: the device reports pairing or ready at once through the main looper,
     * whereas the ConnectSDK class connects each service before reporting.
     */
    public void connect() {
        for (DeviceService service : services) {
            if (service.requiresPairing()) {
                main.post(() -> {
                    for (ConnectableDeviceListener l : listeners) l.onPairingRequired(this, service, DeviceService.PairingType.PIN_CODE);
                });
                return;
            }
        }
        main.post(() -> {
            for (ConnectableDeviceListener l : listeners) l.onDeviceReady(this);
        });
    }

    public void sendPairingKey(String pin) {
        for (DeviceService service : services) service.sendPairingKey(pin);
        connect();
    }

    public void cancelPairing() {
    }

    public void disconnect() {
        for (DeviceService service : services) service.disconnect();
    }
}
