// Stand-in for ConnectSDK's com.connectsdk.service.capability.TextInputControl (not served): text typed on the device.
package com.connectsdk.service.capability;

import com.connectsdk.core.TextInputStatusInfo;
import com.connectsdk.service.command.ServiceCommandError;

public interface TextInputControl {
    interface TextInputStatusListener {
        void onSuccess(TextInputStatusInfo info);

        void onError(ServiceCommandError error);
    }

    void sendText(String text);

    void sendEnter();

    void sendDelete();
}
