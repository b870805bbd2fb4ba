/*
 * Stand-in (test side) for a Roku player's External Control Protocol (ECP) over HTTP, which the ConnectSDK
 * stand-in's RokuService calls for roku/adapter/RokuAdapter: answers 200 to every request (POST /keypress/<Key>,
 * /launch/<id>) and records it. start() puts the device in the ConnectSDK discovery setting (connectsdk.devices).
 */
package peers;

public class RokuPeer extends HttpPeer {
    private RokuPeer() throws Exception {
        super(false);
    }

    public static RokuPeer start(String name) throws Exception {
        RokuPeer peer = new RokuPeer();
        System.setProperty("connectsdk.devices", "RokuService|" + name + "|127.0.0.1:" + peer.getListeningPort());
        return peer;
    }

    @Override
    protected Response answer(IHTTPSession session, String body) {
        return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "");
    }
}
