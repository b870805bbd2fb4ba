/*
 * Stand-in (test side) for a Fire TV's adb daemon on TCP, as adb/connection/AdbRemoteController reaches it through
 * adblib. Messages are a 24-byte little-endian header (command, arg0, arg1, payload length, payload byte sum,
 * command ^ 0xffffffff) and the payload. To CNXN it answers AUTH with a token; to the signed token it answers
 * another token (it does not know the phone yet), to the phone's public key CNXN once allow() is called (the user
 * allowed the phone on the TV).
 * Each OPEN ("shell:input keyevent ...") is recorded and answered OKAY, then CLSE. start() sets the port setting
 * (adb.port) and lists the TV in the ConnectSDK discovery setting (connectsdk.devices, DIAL).
 */
package peers;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AdbPeer {
    private static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f, OKAY = 0x59414b4f, CLSE = 0x45534c43;
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final ServerSocket server;
    private final CountDownLatch allowed = new CountDownLatch(1);

    private AdbPeer() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    new Thread(() -> serve(s)).start();
                }
            } catch (IOException ignored) {
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public static AdbPeer start(String name) throws IOException {
        AdbPeer peer = new AdbPeer();
        System.setProperty("adb.port", String.valueOf(peer.server.getLocalPort()));
        System.setProperty("connectsdk.devices", "DIALService|" + name + "|127.0.0.1:" + peer.server.getLocalPort());
        return peer;
    }

    public void allow() {
        allowed.countDown();
    }

    public void close() throws IOException {
        server.close();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] token = new byte[20];
            int streams = 0;
            while (true) {
                byte[] header = new byte[24];
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                // Magic and checksum go unchecked here; adbd rejects a message whose magic does
                // not match.
                int command = h.getInt(), arg0 = h.getInt(), arg1 = h.getInt();
                byte[] payload = new byte[h.getInt()];
                in.readFully(payload);
                if (command == CNXN || (command == AUTH && arg0 == 2)) {
                    send(out, AUTH, 1, 0, token);
                } else if (command == AUTH && arg0 == 3) {
                    // After 20 s it connects even without allow(); adbd waits for the user.
                    allowed.await(20, TimeUnit.SECONDS);
                    send(out, CNXN, 0x01000000, 4096, "device::\0".getBytes(StandardCharsets.UTF_8));
                } else if (command == OPEN) {
                    received.add(new String(payload, StandardCharsets.UTF_8).replace("\0", ""));
                    send(out, OKAY, ++streams, arg0, new byte[0]);
                    send(out, CLSE, streams, arg0, new byte[0]);
                }
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void send(OutputStream out, int command, int arg0, int arg1, byte[] payload) throws IOException {
        int sum = 0;
        for (byte b : payload) sum += b & 0xff;
        ByteBuffer m = ByteBuffer.allocate(24 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        m.putInt(command).putInt(arg0).putInt(arg1).putInt(payload.length).putInt(sum).putInt(~command).put(payload);
        out.write(m.array());
        out.flush();
    }
}
