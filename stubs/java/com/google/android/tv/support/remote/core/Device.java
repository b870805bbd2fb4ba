// Stand-in for the Android TV remote library's Device (not served; the real one speaks the TLS
// remote protocol with PIN pairing): a plain stand-in that asks for pairing once created, configures
// when given the PIN, and keeps what is sent to it, also logging each (tag "AndroidTvRemote",
// "<name> <what>", e.g. "Shield keyEvent 19 0").
package com.google.android.tv.support.remote.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

import com.google.android.tv.remote.Capabilities;
import com.google.android.tv.support.remote.discovery.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Device {
    public final List<Object> sent = new ArrayList<>();
    private final DeviceInfo deviceInfo;
    private final Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onAsset(Device device, String name, Map<String, String> values, byte[] data);

        void onBugReportStatus(Device device, int status);

        void onBundle(Device device, int type, Bundle bundle);

        void onCapabilities(Device device, Capabilities capabilities);

        void onCompletionInfo(Device device, CompletionInfo[] infos);

        void onConfigureFailure(Device device, int reason);

        void onConfigureSuccess(Device device);

        void onConnectFailed(Device device);

        void onConnected(Device device);

        void onConnecting(Device device);

        void onDeveloperStatus(Device device, boolean enabled);

        void onDisconnected(Device device);

        void onException(Device device, Exception e);

        void onHideIme(Device device);

        void onPairingRequired(Device device);

        void onShowIme(Device device, EditorInfo info, boolean visible, ExtractedText text);

        void onStartVoice(Device device);

        void onStopVoice(Device device);

        void onVoiceSoundLevel(Device device, int level);
    }

    private Device(DeviceInfo deviceInfo, Listener listener) {
        this.deviceInfo = deviceInfo;
        this.listener = listener;
    }

    public static Device from(Context context, DeviceInfo info, Listener listener) {
        Device device = new Device(info, listener);
        device.main.post(() -> listener.onPairingRequired(device));
        return device;
    }

    private void keep(Object what, String text) {
        sent.add(what);
        Log.i("AndroidTvRemote", deviceInfo.getName() + " " + text);
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void sendKeyEvent(int keyCode, int action) {
        keep(new int[]{keyCode, action}, "keyEvent " + keyCode + " " + action);
    }

    public void commitText(CharSequence text, int newCursorPosition) {
        keep(text.toString(), "text " + text);
    }

    public void sendIntent(Intent intent) {
        keep(intent, "intent " + intent);
    }

    public void setPairingSecret(String secret) {
        keep(secret, "pairing secret " + secret);
        // Any secret is accepted here; the real device checks the PIN and can fail to configure.
        main.post(() -> listener.onConfigureSuccess(this));
    }

    public void cancelPairing() {
    }

    /**
     * Does nothing here; the real device closes its connection.
     */
    public void disconnect() {
    }
}
