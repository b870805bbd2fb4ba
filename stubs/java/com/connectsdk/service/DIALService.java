// Stand-in for ConnectSDK's com.connectsdk.service.DIALService (not served): a DIAL service; commands are only logged.
package com.connectsdk.service;

public class DIALService extends DeviceService {
    public static final String ID = "DIAL";

    public DIALService(String host, int port) {
        super(ID, host, port);
    }
}
