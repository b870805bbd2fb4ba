/*
 * Stand-in (test side) for an Apple TV's remote-control service that adapters/appletv talks to. It advertises
 * itself over mDNS on 127.0.0.1 (_touch-able._tcp.local., TXT DvTy=AppleTV, CtlN=<name>, host <name>.local) and
 * answers HTTP on 127.0.0.1 (free port; bodies gzipped when the client accepts gzip, as DMAP servers may do).
 * Pairing, as when its user enters the code: once a _touch-remote._tcp.local. service appears, it asks that
 * service's /pair?pairingcode=..&servicename=<its own service name> and keeps the DMAP cmpg (pairing GUID) of the reply.
 * /login?pairing-guid=0x<G> is accepted (DMAP mlog with mstt 200, mlid = session id) only when G is the GUID the
 * remote advertised (TXT Pair) and returned at /pair; else 503. /ctrl-int/1/controlpromptentry (DMAP cmcc, cmbe)
 * and /ctrl-int/1/playpause need that session id. Records "login refused", "paired", "login",
 * "prompt <cmbe>", "playpause" (with " (no session)" when the session id is wrong).
 */
package peers;

import fi.iki.elonen.NanoHTTPD;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class AppleTvPeer extends NanoHTTPD {
    public static final String SERVICE = "5D3F9A0C11B2E467";
    public static final int SESSION = 0x3a41;
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final JmDNS mdns;
    private volatile String advertised, paired;

    private AppleTvPeer(String name) throws IOException {
        super("127.0.0.1", 0);
        start(SOCKET_READ_TIMEOUT, true);
        mdns = JmDNS.create(InetAddress.getByName("127.0.0.1"), name);
        Map<String, String> txt = new HashMap<>();
        txt.put("DvTy", "AppleTV");
        txt.put("CtlN", name);
        mdns.registerService(ServiceInfo.create("_touch-able._tcp.local.", SERVICE, getListeningPort(), 0, 0, txt));
        mdns.addServiceListener("_touch-remote._tcp.local.", new ServiceListener() {
            @Override
            public void serviceAdded(ServiceEvent e) {
                mdns.requestServiceInfo(e.getType(), e.getName(), 1);
            }

            @Override
            public void serviceRemoved(ServiceEvent e) {
            }

            @Override
            public void serviceResolved(ServiceEvent e) {
                ServiceInfo remote = e.getInfo();
                if (remote.getPropertyString("Pair") == null || advertised != null) return;
                advertised = remote.getPropertyString("Pair");
                new Thread(() -> pair(remote.getInet4Addresses()[0].getHostAddress(), remote.getPort())).start();
            }
        });
    }

    public static AppleTvPeer start(String name) throws IOException {
        return new AppleTvPeer(name);
    }

    public void close() throws IOException {
        stop();
        mdns.close();
    }

    /** Asks the remote's pairing server (it may start a little after it is advertised) for its GUID. */
    private void pair(String host, int port) {
        for (int attempt = 0; attempt < 60 && paired == null; attempt++) {
            try {
                // A fixed pairing code; real pairing derives it from the PIN the user enters.
                URL url = new URL("http://" + host + ":" + port + "/pair?pairingcode=0123456789ABCDEF0123456789ABCDEF&servicename=" + SERVICE);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                byte[] body = readAll(c.getInputStream());
                paired = hex(find(body, 8, body.length, "cmpg"));
                received.add("paired");
            } catch (IOException notYet) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> q = session.getParms();
        // A wrong session id is only recorded; both commands still get 200, where a real server
        // refuses them.
        boolean sessionOk = String.valueOf(SESSION).equals(q.get("session-id"));
        switch (session.getUri()) {
            case "/login":
                String guid = q.get("pairing-guid");
                if (paired == null || !("0x" + paired).equals(guid) || !("0x" + advertised).equals(guid)) {
                    received.add("login refused");
                    return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, MIME_PLAINTEXT, "");
                }
                received.add("login");
                // Every login gets the same session id here; a real server issues one per login.
                byte[] mlog = item("mlog", concat(item("mstt", intBytes(200)), item("mlid", intBytes(SESSION))));
                return newFixedLengthResponse(Response.Status.OK, "application/x-dmap-tagged", new ByteArrayInputStream(mlog), mlog.length);
            case "/ctrl-int/1/controlpromptentry":
                try {
                    byte[] body = new byte[Integer.parseInt(session.getHeaders().get("content-length"))];
                    new DataInputStream(session.getInputStream()).readFully(body);
                    received.add("prompt " + new String(find(body, 0, body.length, "cmbe"), StandardCharsets.UTF_8) + (sessionOk ? "" : " (no session)"));
                } catch (IOException e) {
                    return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.toString());
                }
                return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "");
            case "/ctrl-int/1/playpause":
                received.add("playpause" + (sessionOk ? "" : " (no session)"));
                return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "");
            // Other commands get 404 here, including ones a real Apple TV serves, such as
            // /ctrl-int/1/nextitem.
            default:
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
        }
    }

    @Override
    protected boolean useGzipWhenAccepted(Response r) {
        return true;
    }

    /** The content of the first DMAP item with this tag among the items in data[from, to) (containers are searched). */
    private static byte[] find(byte[] data, int from, int to, String tag) {
        for (int i = from; i + 8 <= to; ) {
            String t = new String(data, i, 4, StandardCharsets.US_ASCII);
            int len = ((data[i + 4] & 0xff) << 24) | ((data[i + 5] & 0xff) << 16) | ((data[i + 6] & 0xff) << 8) | (data[i + 7] & 0xff);
            if (t.equals(tag)) return java.util.Arrays.copyOfRange(data, i + 8, i + 8 + len);
            if (t.equals("cmpa") || t.equals("mlog")) return find(data, i + 8, i + 8 + len, tag);
            i += 8 + len;
        }
        return new byte[0];
    }

    private static byte[] item(String tag, byte[] content) {
        return concat(concat(tag.getBytes(StandardCharsets.US_ASCII), intBytes(content.length)), content);
    }

    private static byte[] intBytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
