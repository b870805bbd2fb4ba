/*
 * Stand-in (test side) for a Samsung Tizen TV's remote-control channel /api/v2/channels/samsung.remote.control
 * that presenter/SamsungRemote talks to: a wss server (self-signed) and the plain ws fallback, both on 127.0.0.1
 * with free ports; start() sets the settings the app reads (samsung.wss.port, samsung.ws.port).
 * wss: a connection without a token gets {"data":{"token":...}} (the TV's "allow" given); one with the token gets
 * the channel's connect event; ws answers the connect event. blocked = true closes every connection before any
 * message (the TV blocked the phone); refuseSecure() stops the wss server. Records each connection's path ("open <path>") and each text frame received.
 */
package peers;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

public class SamsungTvPeer {
    /**
     * The token is one fixed constant here, while a real TV issues a token to each client the user
     * allows.
     */
    public static final String TOKEN = "14512233";
    public final List<String> received = new CopyOnWriteArrayList<>();
    public volatile boolean blocked;
    private final Channel secure = new Channel(true), plain = new Channel(false);

    public static SamsungTvPeer start() throws Exception {
        SamsungTvPeer peer = new SamsungTvPeer();
        peer.secure.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(Tls.serverContext()));
        for (Channel c : new Channel[]{peer.secure, peer.plain}) {
            c.setReuseAddr(true);
            c.start();
            c.started.await(5, TimeUnit.SECONDS);
        }
        System.setProperty("samsung.wss.port", String.valueOf(peer.secure.getPort()));
        System.setProperty("samsung.ws.port", String.valueOf(peer.plain.getPort()));
        return peer;
    }

    /** The wss server goes away (connections refused), as on TVs without it: the app falls back to ws. */
    public void refuseSecure() throws InterruptedException {
        secure.stop(1000);
    }

    public void close() throws InterruptedException {
        secure.stop(1000);
        plain.stop(1000);
    }

    private class Channel extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        final boolean tls;

        Channel(boolean tls) {
            super(new InetSocketAddress("127.0.0.1", 0));
            this.tls = tls;
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            received.add("open " + handshake.getResourceDescriptor());
            if (blocked) {
                conn.close();
            } else if (!tls) {
                conn.send("{\"event\":\"ms.channel.connect\",\"data\":{}}");
            } else if (!handshake.getResourceDescriptor().contains("token=" + TOKEN)) {
                conn.send("{\"event\":\"ms.channel.connect\",\"data\":{\"token\":\"" + TOKEN + "\"}}");
            } else {
                conn.send("{\"event\":\"ms.channel.connect\",\"data\":{\"clients\":[{\"attributes\":{\"token\":\"" + TOKEN + "\"}}]}}");
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            received.add(message);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }
    }
}
