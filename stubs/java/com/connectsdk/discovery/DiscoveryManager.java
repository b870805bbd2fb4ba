// Stand-in for ConnectSDK's com.connectsdk.discovery.DiscoveryManager (not served). start() reports the devices that the
// setting (system property "connectsdk.devices") lists, entries "ServiceClass|friendly name|host:port" separated by ";"
// (e.g. "RokuService|Living room|127.0.0.1:8060"); an entry is reported only when its service class was registered.
package com.connectsdk.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DiscoveryManager {
    public enum PairingLevel { OFF, ON }

    private static DiscoveryManager instance;
    private final Map<String, Class<? extends DeviceService>> services = new HashMap<>();
    private final Set<DiscoveryManagerListener> listeners = new LinkedHashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized void init(Context context) {
        if (instance == null) instance = new DiscoveryManager();
    }

    /**
     * Returns null before init() in this stub, unlike ConnectSDK, which throws an Error telling
     * the caller to call init first.
     */
    public static DiscoveryManager getInstance() {
        return instance;
    }

    public void setPairingLevel(PairingLevel level) {
    }

    public void addListener(DiscoveryManagerListener listener) {
        listeners.add(listener);
    }

    /**
     * The provider class is ignored here; ConnectSDK uses it to discover devices that offer the
     * service.
     */
    public void registerDeviceService(Class<? extends DeviceService> service, Class<?> provider) {
        services.put(service.getSimpleName(), service);
    }

    public void start() {
        for (String entry : System.getProperty("connectsdk.devices", "").split(";")) {
            String[] parts = entry.split("\\|");
            if (parts.length < 3 || !services.containsKey(parts[0])) continue;
            String host = parts[2].substring(0, parts[2].lastIndexOf(':'));
            int port = Integer.parseInt(parts[2].substring(parts[2].lastIndexOf(':') + 1));
            ConnectableDevice device = new ConnectableDevice(parts[1], host);
            try {
                device.addService(services.get(parts[0]).getConstructor(String.class, int.class).newInstance(host, port));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            main.post(() -> {
                for (DiscoveryManagerListener l : listeners) l.onDeviceAdded(this, device);
            });
        }
    }

    public void stop() {
    }
}
