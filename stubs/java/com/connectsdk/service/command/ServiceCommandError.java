// Stand-in for ConnectSDK's com.connectsdk.service.command.ServiceCommandError (not served): the error a service call reports.
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {
    public ServiceCommandError(String message) {
        super(message);
    }
}
