/*
 * Sends Apple TV remote commands as HTTP requests through a single-threaded Volley queue held by a
 * process-wide singleton. init must run before getInstance returns anything but null. Host, port,
 * pairing GUID and session id must be set through the setters before login, play/pause or prompt
 * calls, because each URL is formatted from those fields when the call is made. Prompt entries are
 * DMAP-encoded, POSTed with an incrementing prompt id, and their replies go to a shared
 * ResponseLogger; login hands its reply to the caller's own listeners instead.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppleTvVolleyConnector {

    /**
     * Stays null until init runs, and each later init replaces it with a fresh connector and
     * queue.
     */
    private static AppleTvVolleyConnector instance;

    /**
     * These header maps are shared by every request; BinaryRequest copies them before taking
     * Content-Type out, so they are never changed after the static block.
     */
    private static Map<String,String> DEFAULT_HEADERS;
    private static Map<String,String> VIEWER_HEADERS;
    private static String LOGIN_URL_FORMAT;
    private static String PLAY_PAUSE_URL_FORMAT;
    private static String PROMPT_URL_FORMAT;
    private static Map<String,String> FORM_HEADERS;

    /**
     * With one network thread, queued requests go out one at a time; all of them are HIGH
     * priority, so they leave in the order they were added.
     */
    static int threadPoolSize = 1;
    private com.android.volley.RequestQueue requestQueue;
    // host, port, pairingGuid, promptId and sessionId are set through the setters below.
    private int retryCount = 3;
    private String host;
    private int port;
    private String pairingGuid;
    /**
     * The prompt id starts at 0 and goes up by one after each prompt is queued.
     */
    private int promptId = 0;
    /**
     * Stays -1 until setSessionId is called, and that value is put straight into play/pause and
     * prompt URLs.
     */
    private int sessionId = -1;
    private ResponseLogger responseListener;

    private AppleTvVolleyConnector(Context context) {
        responseListener = new ResponseLogger();
        requestQueue = createRequestQueue(context);
        // Volley dispatches nothing until the queue is started, so without this call any request
        // added to it would just wait.
        requestQueue.start();
    }

    /**
     * Use this to obtain the static instance of this class
     * @return the static instance of this class
     */
    public static AppleTvVolleyConnector getInstance(){
        return instance;
    }

    /**
     * Creates the shared instance; call this once before using {@link #getInstance()}.
     * @param context any context, its application context is used
     */
    public static void init(Context context){
        // Using the application context means the singleton does not keep the passed-in activity
        // or service alive.
        instance = new AppleTvVolleyConnector(context.getApplicationContext());
    }

    static {
        DEFAULT_HEADERS = new HashMap<>();
        VIEWER_HEADERS = new HashMap<>();

        VIEWER_HEADERS.put("Accept-Encoding", "gzip");
        VIEWER_HEADERS.put("Accept-Language", "en-us");
        VIEWER_HEADERS.put("Connection", "keep-alive");
        VIEWER_HEADERS.put("Accept", "/");
        VIEWER_HEADERS.put("Viewer-Only-Client", "1");
        VIEWER_HEADERS.put("Client-DAAP-Version", "3.10");

        DEFAULT_HEADERS.put("Accept-Encoding", "gzip");
        DEFAULT_HEADERS.put("Accept-Language", "en-us");
        DEFAULT_HEADERS.put("User-Agent", "CiderTV - Android");
        DEFAULT_HEADERS.put("Connection", "keep-alive");
        DEFAULT_HEADERS.put("Accept", "/");
        DEFAULT_HEADERS.put("Content-Type", "application/x-www-form-urlencoded");
        DEFAULT_HEADERS.put("Viewer-Only-Client", "1");
        DEFAULT_HEADERS.put("Client-DAAP-Version", "3.10");
        DEFAULT_HEADERS.put("Client-ATV-Sharing-Version", "1.0");

        LOGIN_URL_FORMAT = "http://%s:%d/login?pairing-guid=0x%s&hasFP=1";
        PLAY_PAUSE_URL_FORMAT = "http://%s:%d/ctrl-int/1/playpause?session-id=%d";
        PROMPT_URL_FORMAT = "http://%s:%d/ctrl-int/1/controlpromptentry?prompt-id=%d&session-id=%d";

        FORM_HEADERS = new HashMap<>();
        FORM_HEADERS.put("Content-Type","text/xml;charset=\"utf-8\"");
        FORM_HEADERS.put("Accept-Language", "en-us");
        FORM_HEADERS.put("Accept-Encoding", "gzip, deflate");
        FORM_HEADERS.put("Accept", "*/*");
    }

    private static com.android.volley.RequestQueue createRequestQueue(Context context){
        // Uses a 2 MB disk cache in the app cache directory and HttpURLConnection through
        // HurlStack.
        return new com.android.volley.RequestQueue(new com.android.volley.toolbox.DiskBasedCache(context.getCacheDir(), 2 * 1024 * 1024), new com.android.volley.toolbox.BasicNetwork(new com.android.volley.toolbox.HurlStack()), threadPoolSize);
    }

    private void postPromptEntry(String promptEntry) {
        Log.d("AppleTvRemote", String.format(PROMPT_URL_FORMAT , host, port , promptId, sessionId));
        Log.d("AppleTvRemote", promptEntry);
        // The request body that will be sent
        List<DmapEncoder.DmapItem> children = new ArrayList<>();
        // The root item has no tag, so it adds no header of its own, and the body is just the cmcc
        // item ("0") followed by the cmbe item holding the entry text. If encoding fails, encode
        // returns null, which becomes the request body.
        children.add(new DmapEncoder.DmapItem("cmcc", "0", false, null));
        children.add(new DmapEncoder.DmapItem("cmbe", promptEntry, false, null));

        // method 1 = POST
        requestQueue.add(new BinaryRequest(com.android.volley.Request.Method.POST, String.format(PROMPT_URL_FORMAT , host, port , promptId, sessionId), DEFAULT_HEADERS, DmapEncoder.encode(new DmapEncoder.DmapItem(null, null, false, children)), responseListener, responseListener));
        // The URL was already built with the old id, so the next prompt gets the next number.
        // setPromptId can reset this counter.
        promptId++;

        Log.d("AppleTvRemote", promptId + "");
    }

    public int getRetryCount() {
        return retryCount;
    }

    //======================= PUBLIC API =======================
    public void requestPlayPause() {
        // method 0 = GET
        requestQueue.add(new BinaryRequest(com.android.volley.Request.Method.GET, String.format(PLAY_PAUSE_URL_FORMAT, host, port, sessionId), VIEWER_HEADERS, new byte[]{}, responseListener, responseListener));
    }

    public void login(com.android.volley.Response.Listener<ByteArrayInputStream> complete, com.android.volley.Response.ErrorListener err) {
        // the pairing guid is a credential, keep it out of the log
        Log.d("AppleTvRemote", String.format(LOGIN_URL_FORMAT, host, port, "<hidden>"));
        // Nothing here reads the reply, so sessionId changes only through setSessionId.
        requestQueue.add(new BinaryRequest(com.android.volley.Request.Method.GET, String.format(LOGIN_URL_FORMAT, host, port, pairingGuid), VIEWER_HEADERS, new byte[]{}, complete, err));
    }

    public static class BinaryRequest extends com.android.volley.Request<ByteArrayInputStream> {
        private com.android.volley.Request.Priority priority = com.android.volley.Request.Priority.HIGH;

        String contentType;
        com.android.volley.Response.Listener<ByteArrayInputStream> listener;
        Map<String, String> headers;
        byte [] body;

        public BinaryRequest(int method, String url, Map<String, String> headers, byte[] body, com.android.volley.Response.Listener<ByteArrayInputStream> listener, com.android.volley.Response.ErrorListener errorListener){
            super(method, url, errorListener);
            this.listener = listener;
            // work on a copy so the shared header maps keep their Content-Type
            this.headers = new HashMap<>(headers);
            this.body = body;
            this.contentType = this.headers.get("Content-Type");
            this.headers.remove("Content-Type");
        }

        @Override
        protected void deliverResponse(ByteArrayInputStream response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response<ByteArrayInputStream> parseNetworkResponse(com.android.volley.NetworkResponse response) {
            // Any status below 400 is delivered as a stream of the raw bytes, with no cache entry.
            // A status of 400 or above becomes an error whose message is the code, such as "403".
            if(response.statusCode < 400){
                return com.android.volley.Response.success(new ByteArrayInputStream(response.data), null);
            } else{
                return com.android.volley.Response.error(new VolleyError(response.statusCode+""));
            }
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        public String getBodyContentType() {
            return contentType;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }


        @Override
        public com.android.volley.Request.Priority getPriority() {
            return priority;
        }
    }

    public void sendPrompt(String promptEntry) {
        // Each call queues one prompt POST and moves the prompt id forward.
        postPromptEntry(promptEntry);
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPromptId(int promptId) {
        this.promptId = promptId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setPairingGuid(String pairingGuid) {
        this.pairingGuid = pairingGuid;
    }
}
