/*
 * Stand-in (test side) for an Xbox One console and for the discovery backend that the Xbox smart remote
 * (control/xbox/XboxRemote over xbox/, console/, fields/, messages/, udp/) talks to.
 * Console: a UDP server on 127.0.0.1 (free port). It answers the discovery request (DD00) with a discovery
 * reply, notes power-on (DD02), answers the connect request (CC00) with a connect response that accepts the
 * app as participant 1, acknowledges each message that asks for it, answers channel requests with a channel
 * id and records what comes on the channels: gamepad buttons, media commands, power-off. Its messages are
 * read and written with the app's own codec (MessageBuilder) and the keys the backend hands out.
 * Backend: an HTTP server that takes the POSTed discovery reply and answers with that session (live id,
 * secret, public key). start() puts the console in the ConnectSDK discovery setting (connectsdk.devices) and
 * sets xbox.port, xbox.local.port (0: any free port for the app's socket) and xbox.discovery.url.
 */
package peers;

import com.welvazo.generalremotelib.frags.actualremote.smartremote.fields.PairLookupKt;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.model.MessageBuilder;
import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Pair;

public class XboxPeer {
    public static final String LIVE_ID = "FD00112233445566";
    /** Handshake steps seen: discovery, poweron <live id>, connect_request, local_join, channel <request id>. */
    public final List<String> handshake = new CopyOnWriteArrayList<>();
    /** Channel messages: "gamepad <buttons>", "media_command <command>", "power_off <live id>". */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final byte[] secret = new byte[64];
    private final byte[] publicKey = new byte[64];
    private final ConsoleDevice console;
    private final DatagramSocket socket;
    private final Backend backend;

    private XboxPeer(String name) throws Exception {
        for (int i = 0; i < 64; i++) {
            secret[i] = (byte) (i * 7 + 3);
            publicKey[i] = (byte) (200 - i);
        }
        console = new ConsoleDevice(secret, publicKey, LIVE_ID);
        socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        backend = new Backend();
        Thread loop = new Thread(() -> {
            byte[] buf = new byte[2048];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    socket.receive(p);
                    answer(Arrays.copyOf(p.getData(), p.getLength()), p.getSocketAddress(), name);
                } catch (Exception e) {
                    if (!socket.isClosed()) e.printStackTrace();
                }
            }
        });
        loop.setDaemon(true);
        loop.start();
    }

    public static XboxPeer start(String name) throws Exception {
        XboxPeer peer = new XboxPeer(name);
        System.setProperty("connectsdk.devices", "DLNAService|" + name + "|127.0.0.1:9");
        System.setProperty("xbox.port", String.valueOf(peer.socket.getLocalPort()));
        System.setProperty("xbox.local.port", "0");
        System.setProperty("xbox.discovery.url", "http://127.0.0.1:" + peer.backend.getListeningPort() + "/connection/discovery");
        return peer;
    }

    public void close() {
        socket.close();
        backend.close();
    }

    @SuppressWarnings("unchecked")
    private void answer(byte[] data, SocketAddress to, String name) throws Exception {
        int type = (data[0] & 0xFF) << 8 | (data[1] & 0xFF);
        if (type == 0xDD00) {
            handshake.add("discovery");
            // A real console sends its certificate, which holds its public key, in this reply.
            // Here the certificate is empty: the last two zero bytes are its length. The app takes
            // the keys from the backend instead.
            byte[] body = concat(new byte[]{0, 0, 0, 0, 0, 1}, string(name), string("DE00-" + LIVE_ID), new byte[]{0, 0, 0, 0, 0, 0});
            send(concat(new byte[]{(byte) 0xDD, 0x01}, u16(body.length), u16(2), body), to);
        } else if (type == 0xDD02) {
            handshake.add("poweron " + new MessageBuilder(data, "").parse(null).get("liveid"));
        } else if (type == 0xCC00) {
            new MessageBuilder(data, "").parse(console); // decrypts the protected part with the session keys
            handshake.add("connect_request");
            // result 0, pairing state 0, participant id 1; padded to the block, encrypted with the IV sent before it
            byte[] plain = {0, 0, 0, 0, 0, 0, 0, 1, 8, 8, 8, 8, 8, 8, 8, 8};
            byte[] iv = new byte[16];
            // The IV is fixed here, while a real console uses a fresh random IV for each connect
            // response.
            Arrays.fill(iv, (byte) 0x5A);
            byte[] packet = concat(new byte[]{(byte) 0xCC, 0x01}, u16(iv.length), u16(8), u16(2), iv,
                    console.getSession().encrypt(plain, null, iv));
            send(concat(packet, console.getSession().sign(packet)), to);
        } else if (type == 0xD00D) {
            HashMap<String, Object> m = new MessageBuilder(data, "").parse(console);
            Map<String, Object> payload = (Map<String, Object>) m.get("protected_payload");
            if ((Boolean) PairLookupKt.getValue((Pair<String, ?>[]) m.get("flags"), "need_ack")) {
                MessageBuilder ack = new MessageBuilder(null, "message.acknowledge");
                ack.add("low_watermark", m.get("sequence_number"));
                HashMap<String, Object> id = new HashMap<>();
                id.put("id", m.get("sequence_number"));
                ack.add("processed_list", new ArrayList<>(List.of(id)));
                send(build(ack), to);
            }
            switch ((String) m.get("name")) {
                case "local_join":
                    handshake.add("local_join");
                    break;
                case "start_channel_request":
                    int request = (Integer) payload.get("channel_request_id");
                    handshake.add("channel " + request);
                    MessageBuilder started = new MessageBuilder(null, "message.start_channel_response");
                    started.add("channel_request_id", request);
                    started.add("target_channel_id", new byte[]{0, 0, 0, 0, 0, 0, 0, (byte) (0x10 + request)});
                    started.add("result", 0);
                    send(build(started), to);
                    break;
                case "gamepad":
                    received.add("gamepad " + payload.get("buttons"));
                    break;
                case "media_command":
                    received.add("media_command " + payload.get("command"));
                    break;
                case "power_off":
                    received.add("power_off " + payload.get("liveid"));
                    break;
                default:
                    break;
            }
        }
    }

    private byte[] build(MessageBuilder message) {
        console.refresh();
        return message.build(console);
    }

    private void send(byte[] data, SocketAddress to) throws Exception {
        socket.send(new DatagramPacket(data, data.length, to));
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    private static byte[] string(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        return concat(u16(b.length), b, new byte[]{0});
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    /** The discovery backend: any POST gets the console's session. */
    private final class Backend extends HttpPeer {
        Backend() throws Exception {
            super(false);
        }

        @Override
        protected Response answer(IHTTPSession session, String body) {
            String json = "{\"res\":{\"liveid\":\"" + LIVE_ID + "\",\"request_num\":1,\"message\":{\"data\":[]},"
                    + "\"secret\":{\"data\":" + unsigned(secret) + "},\"pubkey\":{\"data\":" + unsigned(publicKey) + "}}}";
            return newFixedLengthResponse(Response.Status.OK, "application/json", json);
        }

        private String unsigned(byte[] b) {
            StringBuilder s = new StringBuilder("[");
            for (int i = 0; i < b.length; i++) s.append(i == 0 ? "" : ",").append(b[i] & 0xFF);
            return s.append("]").toString();
        }
    }
}
