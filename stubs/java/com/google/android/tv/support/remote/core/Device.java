// Stand-in for the Android TV remote library's Device (not served; the real one speaks the TLS
// remote protocol with PIN pairing): a plain stand-in that configures at once and keeps what is
// sent to it.
package com.google.android.tv.support.remote.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

    private Device(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public static Device from(Context context, DeviceInfo info, Listener listener) {
        Device device = new Device(info);
        new Handler(Looper.getMainLooper()).post(() -> listener.onConfigureSuccess(device));
        return device;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void sendKeyEvent(int keyCode, int action) {
        sent.add(new int[]{keyCode, action});
    }

    public void commitText(CharSequence text, int newCursorPosition) {
        sent.add(text.toString());
    }

    public void sendIntent(Intent intent) {
        sent.add(intent);
    }

    public void setPairingSecret(String secret) {
    }

    public void cancelPairing() {
    }

    public void disconnect() {
    }
}
