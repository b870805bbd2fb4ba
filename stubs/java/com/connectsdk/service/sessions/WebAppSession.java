// Stand-in for ConnectSDK's com.connectsdk.service.sessions.WebAppSession (not served): only its MessageListener, the answer to a command.
package com.connectsdk.service.sessions;

import com.connectsdk.service.command.ServiceCommandError;

public class WebAppSession {
    public interface MessageListener {
        void onSuccess(Object object);

        void onError(ServiceCommandError error);

        void onMessage(Object message);
    }
}
