/*
 * Stand-in (test side) for a Panasonic Viera TV's network control (POST /nrc/control_0, SOAP X_SendKey /
 * X_LaunchApp) that connection2/PanasonicSoapClient calls: a body that is not well-formed, namespace-correct XML
 * gets 500, else 200 and "X_SendKey <key>" / "X_LaunchApp <keyword>" is recorded in keys. start() sets the port
 * setting (panasonic.port) and lists the TV in the ConnectSDK discovery setting (connectsdk.devices, DLNA).
 */
package peers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;

public class PanasonicPeer extends HttpPeer {
    public final List<String> keys = new CopyOnWriteArrayList<>();

    private PanasonicPeer() throws Exception {
        super(false);
    }

    public static PanasonicPeer start(String name) throws Exception {
        PanasonicPeer peer = new PanasonicPeer();
        System.setProperty("panasonic.port", String.valueOf(peer.getListeningPort()));
        System.setProperty("connectsdk.devices", "DLNAService|" + name + "|127.0.0.1:" + peer.getListeningPort());
        return peer;
    }

    @Override
    protected Response answer(IHTTPSession session, String body) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            String ns = "urn:panasonic-com:service:p00NetworkControl:1";
            // Unlike a real TV, this stub takes any body without X_SendKey as X_LaunchApp.
            if (doc.getElementsByTagNameNS(ns, "X_SendKey").getLength() > 0) {
                keys.add("X_SendKey " + doc.getElementsByTagName("X_KeyEvent").item(0).getTextContent());
            } else {
                keys.add("X_LaunchApp " + doc.getElementsByTagName("X_LaunchKeyword").item(0).getTextContent());
            }
            return newFixedLengthResponse(Response.Status.OK, "text/xml", "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"/>");
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
        }
    }
}
