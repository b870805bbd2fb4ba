// Stand-in for ConnectSDK's com.connectsdk.service.WebOSTVService (not served): asks for a PIN until one is sent,
// then takes the commands of its controls (logged; the SSAP websocket is not spoken).
package com.connectsdk.service;

public class WebOSTVService extends DeviceService {
    public static final String ID = "webOS TV";
    private boolean paired;

    public WebOSTVService(String host, int port) {
        super(ID, host, port);
    }

    @Override
    public boolean requiresPairing() {
        return !paired;
    }

    @Override
    public void sendPairingKey(String pin) {
        // Accepts any PIN; a real TV checks it.
        paired = true;
    }
}
