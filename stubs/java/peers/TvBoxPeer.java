/*
 * Stand-in peer (test side) for a TV box running the companion "server app" that the tv_box smart
 * remote talks to (session/connection: SmartRemoteController, DeviceSearcher, RemoteSocketManager).
 * It announces itself every 300 ms by a UDP datagram whose payload is its name, and runs a plain
 * WebSocket server that records every text message it receives (`key<code>` or raw text).
 * Everything is on 127.0.0.1 with free ports; start() sets the settings the app reads:
 * tvbox.udp.host / tvbox.udp.port (the app's announcement listener) and tvbox.ws.port.
 */
package peers;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TvBoxPeer extends WebSocketServer {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final Thread announcer;

    private TvBoxPeer(String name, int udpPort) {
        super(new InetSocketAddress("127.0.0.1", 0));
        announcer = new Thread(() -> {
            byte[] data = name.getBytes(StandardCharsets.UTF_8);
            try (DatagramSocket s = new DatagramSocket()) {
                while (!Thread.currentThread().isInterrupted()) {
                    s.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), udpPort));
                    Thread.sleep(300);
                }
            } catch (Exception ignored) {
            }
        });
        announcer.setDaemon(true);
    }

    public static TvBoxPeer start(String name) throws Exception {
        int udpPort;
        try (DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            udpPort = free.getLocalPort();
        }
        TvBoxPeer peer = new TvBoxPeer(name, udpPort);
        peer.setReuseAddr(true);
        peer.start();
        peer.started.await(5, TimeUnit.SECONDS);
        System.setProperty("tvbox.udp.host", "127.0.0.1");
        System.setProperty("tvbox.udp.port", String.valueOf(udpPort));
        System.setProperty("tvbox.ws.port", String.valueOf(peer.getPort()));
        peer.announcer.start();
        return peer;
    }

    public void close() throws InterruptedException {
        announcer.interrupt();
        stop(1000);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        received.add(message);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
