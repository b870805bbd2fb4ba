/*
 * Stand-in (test side) for the HOT box's remote socket that connection/SmartRemoteConnection talks to through
 * adapters/hot/socket: a wss server (self-signed) on 127.0.0.1 with a free port that accepts only the
 * lws-bidirectional-protocol subprotocol; start() sets the setting the app reads (hot.socket.uri).
 * Each message is JSON {"envelope":{"device":target,"source":sender,"payload":code[,"text":mode]}}; "getDevices"
 * is answered, addressed to the sender, with {"envelope":{"device":sender},"devices":[{"id","name","status"}]}.
 * Records the handshake ("open <subprotocol> <cookie>") and each message as "<payload> to <device>[ <text>]".
 */
package peers;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotPeer extends WebSocketServer {
    public static final String BOX_ID = "box-1";
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final String name;
    private final CountDownLatch started = new CountDownLatch(1);

    private HotPeer(String name) {
        super(new InetSocketAddress("127.0.0.1", 0), Collections.singletonList(
                new Draft_6455(Collections.emptyList(), Collections.singletonList(new Protocol("lws-bidirectional-protocol")))));
        this.name = name;
    }

    public static HotPeer start(String name) throws Exception {
        HotPeer peer = new HotPeer(name);
        peer.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(Tls.serverContext()));
        peer.setReuseAddr(true);
        peer.start();
        peer.started.await(5, TimeUnit.SECONDS);
        System.setProperty("hot.socket.uri", "wss://127.0.0.1:" + peer.getPort());
        return peer;
    }

    public void close() throws InterruptedException {
        stop(1000);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        received.add("open " + handshake.getFieldValue("Sec-WebSocket-Protocol") + " " + handshake.getFieldValue("Cookie"));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            answer(conn, message);
        } catch (JSONException e) {
            received.add("bad message " + message);
        }
    }

    private void answer(WebSocket conn, String message) throws JSONException {
        JSONObject envelope = new JSONObject(message).getJSONObject("envelope");
        String payload = envelope.getString("payload");
        received.add(payload + " to " + envelope.getString("device") + (envelope.has("text") ? " " + envelope.getString("text") : ""));
        if (payload.equals("getDevices")) {
            JSONObject box = new JSONObject().put("id", BOX_ID).put("name", name).put("status", true);
            conn.send(new JSONObject().put("envelope", new JSONObject().put("device", envelope.getString("source")))
                    .put("devices", new JSONArray().put(box)).toString());
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
