// Stand-in for ConnectSDK's com.connectsdk.service.DeviceService (not served): one service of a device. Its controls
// hand each command to send(); this base only logs it (tag "ConnectSDK"), subclasses that speak one HTTP request send it.
package com.connectsdk.service;

import android.util.Log;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.sessions.WebAppSession;

public class DeviceService {
    public enum PairingType { NONE, PIN_CODE }

    protected final String host;
    protected final int port;
    private final String serviceName;
    private final Controls controls = new Controls();

    public DeviceService(String serviceName, String host, int port) {
        this.serviceName = serviceName;
        this.host = host;
        this.port = port;
    }

    public String getServiceName() {
        return serviceName;
    }

    public boolean requiresPairing() {
        return false;
    }

    public void sendPairingKey(String pin) {
    }

    /**
     * Does nothing here, whereas ConnectSDK closes the service's connection.
     */
    public void disconnect() {
    }

    /**
     * The listener is never called here, whereas ConnectSDK reports text-input status changes to
     * it.
     */
    public void subscribeTextInputStatus(TextInputControl.TextInputStatusListener listener) {
    }

    public Controls getKeyControl() {
        return controls;
    }

    public Controls getMediaControl() {
        return controls;
    }

    public Controls getVolumeControl() {
        return controls;
    }

    public Controls getTVControl() {
        return controls;
    }

    public Controls getPowerControl() {
        return controls;
    }

    public TextInputControl getTextInputControl() {
        return controls;
    }

    /**
     * Here the listener's onSuccess runs at once on the caller's thread, with the command text as
     * its result, and nothing reaches a device.
     */
    protected void send(String command, WebAppSession.MessageListener listener) {
        Log.i("ConnectSDK", serviceName + " " + command);
        if (listener != null) listener.onSuccess(command);
    }

    public class Controls implements TextInputControl {
        public void up(WebAppSession.MessageListener l) { send("up", l); }
        public void down(WebAppSession.MessageListener l) { send("down", l); }
        public void left(WebAppSession.MessageListener l) { send("left", l); }
        public void right(WebAppSession.MessageListener l) { send("right", l); }
        public void ok(WebAppSession.MessageListener l) { send("ok", l); }
        public void back(WebAppSession.MessageListener l) { send("back", l); }
        public void home(WebAppSession.MessageListener l) { send("home", l); }
        public void channelUp(WebAppSession.MessageListener l) { send("channelUp", l); }
        public void channelDown(WebAppSession.MessageListener l) { send("channelDown", l); }
        public void volumeUp(WebAppSession.MessageListener l) { send("volumeUp", l); }
        public void volumeDown(WebAppSession.MessageListener l) { send("volumeDown", l); }
        public void setMute(boolean mute, WebAppSession.MessageListener l) { send("setMute " + mute, l); }
        public void play(WebAppSession.MessageListener l) { send("play", l); }
        public void pause(WebAppSession.MessageListener l) { send("pause", l); }
        public void stop(WebAppSession.MessageListener l) { send("stop", l); }
        public void fastForward(WebAppSession.MessageListener l) { send("fastForward", l); }
        public void rewind(WebAppSession.MessageListener l) { send("rewind", l); }
        public void powerOff(WebAppSession.MessageListener l) { send("powerOff", l); }
        @Override public void sendText(String text) { send("text " + text, null); }
        @Override public void sendEnter() { send("enter", null); }
        @Override public void sendDelete() { send("delete", null); }
    }
}
