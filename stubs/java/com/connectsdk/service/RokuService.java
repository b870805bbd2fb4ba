// Stand-in for ConnectSDK's com.connectsdk.service.RokuService (not served): each command is one real ECP request,
// POST http://host:port/keypress/<Key> (text as Lit_<char>) or /launch/<channel id>; power, volume, info and replay as the code calls them.
package com.connectsdk.service;

import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.WebAppSession;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RokuService extends DeviceService {
    public static final String ID = "Roku";
    private static final Map<String, String> KEYS = new HashMap<>();

    static {
        String[] pairs = {"up", "Up", "down", "Down", "left", "Left", "right", "Right", "ok", "Select", "back", "Back",
                "home", "Home", "play", "Play", "fastForward", "Fwd", "rewind", "Rev", "enter", "Enter",
                "delete", "Backspace", "power", "Power", "volumeUp", "VolumeUp", "volumeDown", "VolumeDown",
                "volumeMute", "VolumeMute", "info", "Info", "instantReplay", "InstantReplay"};
        for (int i = 0; i < pairs.length; i += 2) KEYS.put(pairs[i], pairs[i + 1]);
    }

    public RokuService(String host, int port) {
        super(ID, host, port);
    }

    public void power(WebAppSession.MessageListener l) { send("power", l); }
    public void volUp(WebAppSession.MessageListener l) { send("volumeUp", l); }
    public void volDown(WebAppSession.MessageListener l) { send("volumeDown", l); }
    public void volMute(WebAppSession.MessageListener l) { send("volumeMute", l); }
    public void astrix(WebAppSession.MessageListener l) { send("info", l); }
    public void instantReplay(WebAppSession.MessageListener l) { send("instantReplay", l); }

    public void launchChannel(String channelId, WebAppSession.MessageListener l) {
        post("launch/" + channelId, l);
    }

    @Override
    protected void send(String command, WebAppSession.MessageListener l) {
        try {
            post(command.startsWith("text ") ? "keypress/Lit_" + URLEncoder.encode(command.substring(5), "UTF-8")
                    : "keypress/" + KEYS.get(command), l);
        } catch (IOException e) {
            if (l != null) l.onError(new ServiceCommandError(e.toString()));
        }
    }

    private void post(String path, WebAppSession.MessageListener l) {
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":" + port + "/" + path).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.getOutputStream().close();
                int code = c.getResponseCode();
                c.disconnect();
                // The listener runs on this worker thread and gets the HTTP status code, while
                // ConnectSDK hands results to listeners on the main thread.
                if (l != null) l.onSuccess(code);
            } catch (IOException e) {
                if (l != null) l.onError(new ServiceCommandError(e.toString()));
            }
        }).start();
    }
}
