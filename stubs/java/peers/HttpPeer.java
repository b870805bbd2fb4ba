/*
 * Base of the HTTP device stand-ins (test side): a NanoHTTPD server on 127.0.0.1 with a free port that records
 * each request as "METHOD uri" plus its body (and answers through answer()); optionally HTTPS with a self-signed
 * certificate.
 */
package peers;

import fi.iki.elonen.NanoHTTPD;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class HttpPeer extends NanoHTTPD {
    public final List<String> received = new CopyOnWriteArrayList<>();

    protected HttpPeer(boolean tls) throws Exception {
        super("127.0.0.1", 0);
        if (tls) makeSecure(Tls.serverContext().getServerSocketFactory(), null);
        start(SOCKET_READ_TIMEOUT, true);
    }

    protected abstract Response answer(IHTTPSession session, String body);

    @Override
    public Response serve(IHTTPSession session) {
        String body = "";
        try {
            String length = session.getHeaders().get("content-length");
            if (length != null) {
                byte[] data = new byte[Integer.parseInt(length)];
                new DataInputStream(session.getInputStream()).readFully(data);
                body = new String(data, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.toString());
        }
        received.add(session.getMethod() + " " + session.getUri() + (body.isEmpty() ? "" : " " + body));
        return answer(session, body);
    }

    public void close() {
        stop();
    }
}
