// Stand-in for ConnectSDK's com.connectsdk.service.DLNAService (not served): a DLNA service; commands are only logged.
package com.connectsdk.service;

public class DLNAService extends DeviceService {
    public static final String ID = "DLNA";

    public DLNAService(String host, int port) {
        super(ID, host, port);
    }
}
