/*
 * Stand-in (test side) for a Vizio SmartCast TV's HTTPS API (self-signed) that control/connect/VizioConnector and
 * pairing/network/TvRemoteClient call: PUT /pairing/start gives a pairing request token, PUT /pairing/pair accepts
 * only PIN and then gives AUTH_TOKEN TOKEN; with the header AUTH = TOKEN, PUT /key_command/ ("key <codeset>
 * <code> <action>" recorded in keys), GET .../name_input, GET/PUT .../current_input ("input <name>" recorded) succeed.
 * start() sets the port setting (vizio.port) and lists the TV in the ConnectSDK discovery setting (connectsdk.devices).
 */
package peers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VizioPeer extends HttpPeer {
    public static final String PIN = "4321", TOKEN = "Zmx1ZmZ5";
    public final List<String> keys = new CopyOnWriteArrayList<>();

    private VizioPeer() throws Exception {
        super(true);
    }

    public static VizioPeer start(String name) throws Exception {
        VizioPeer peer = new VizioPeer();
        System.setProperty("vizio.port", String.valueOf(peer.getListeningPort()));
        System.setProperty("connectsdk.devices", "DLNAService|" + name + "|127.0.0.1:" + peer.getListeningPort());
        return peer;
    }

    private Response json(String result, String rest) {
        return newFixedLengthResponse(Response.Status.OK, "application/json",
                "{\"STATUS\":{\"RESULT\":\"" + result + "\"}" + rest + "}");
    }

    @Override
    protected Response answer(IHTTPSession session, String body) {
        try {
            return route(session, body);
        } catch (JSONException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.toString());
        }
    }

    private Response route(IHTTPSession session, String body) throws JSONException {
        String uri = session.getUri();
        // PAIRING_REQ_TOKEN is always 5 in this stub, and /pairing/pair checks it against 5. A
        // real TV issues a new token for each pairing request.
        if (uri.equals("/pairing/start")) return json("SUCCESS", ",\"ITEM\":{\"PAIRING_REQ_TOKEN\":5,\"CHALLENGE_TYPE\":1}");
        if (uri.equals("/pairing/pair")) {
            JSONObject req = new JSONObject(body);
            boolean ok = PIN.equals(req.optString("RESPONSE_VALUE")) && req.optInt("PAIRING_REQ_TOKEN") == 5;
            return ok ? json("SUCCESS", ",\"ITEM\":{\"AUTH_TOKEN\":\"" + TOKEN + "\"}") : json("INVALID_PIN", "");
        }
        if (!TOKEN.equals(session.getHeaders().get("auth"))) return json("INVALID_AUTH_TOKEN", "");
        if (uri.startsWith("/key_command")) {
            JSONObject key = new JSONObject(body).getJSONArray("KEYLIST").getJSONObject(0);
            keys.add("key " + key.getInt("CODESET") + " " + key.getInt("CODE") + " " + key.getString("ACTION"));
            return json("SUCCESS", "");
        }
        if (uri.endsWith("/name_input")) {
            return json("SUCCESS", ",\"ITEMS\":" + new JSONArray().put(new JSONObject().put("NAME", "HDMI-1"))
                    .put(new JSONObject().put("NAME", "CAST")));
        }
        if (uri.endsWith("/current_input") && session.getMethod() == Method.PUT) {
            keys.add("input " + new JSONObject(body).getString("VALUE"));
            return json("SUCCESS", "");
        }
        if (uri.endsWith("/current_input")) return json("SUCCESS", ",\"ITEMS\":[{\"HASHVAL\":1234567,\"VALUE\":\"HDMI-1\"}]");
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
    }
}
