/*
 * Stand-in (test side) for a Sky / Tata Sky box's remote-control port, as connection3/SocketClient talks to it:
 * a TCP server on 127.0.0.1 (free port). It leads the handshake the client follows: a 12-byte version that the
 * client echoes, then two short messages that the client answers with one byte each, then a 24-byte message
 * that marks the link ready. After that it records each 8-byte key packet as hex ("04 01 00 00 00 00 e1 00").
 * start() sets the app's ports: sky.port to a port where nothing listens (the client moves on), sky.port2 to the peer.
 */
package peers;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SkyPeer {
    public final List<String> packets = new CopyOnWriteArrayList<>();
    private final ServerSocket server;

    private SkyPeer() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::serve);
        t.setDaemon(true);
        t.start();
    }

    public static SkyPeer start() throws IOException {
        int closed;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = free.getLocalPort();
        }
        SkyPeer peer = new SkyPeer();
        System.setProperty("sky.port", String.valueOf(closed));
        System.setProperty("sky.port2", String.valueOf(peer.server.getLocalPort()));
        return peer;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                out.write("RFB 003.008\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                in.readFully(new byte[12]);
                out.write(new byte[]{1, 1});
                out.flush();
                in.readByte();
                out.write(new byte[4]);
                out.flush();
                in.readByte();
                out.write(new byte[24]);
                out.flush();
                byte[] packet = new byte[8];
                while (true) {
                    in.readFully(packet);
                    StringBuilder hex = new StringBuilder();
                    for (byte b : packet) hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02x", b));
                    packets.add(hex.toString());
                }
            } catch (IOException ignored) {
            }
        }
    }

    public void close() throws IOException {
        server.close();
    }
}
