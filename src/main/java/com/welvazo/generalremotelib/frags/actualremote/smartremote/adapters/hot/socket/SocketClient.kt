/*
 * Keeps one WebSocket session for exchanging JSON messages with a device and hands the results to
 * a SocketListener on the main thread. connect loads or creates a per-install id, then opens the
 * socket. sendMessage encodes each message and, while the socket is closed, queues it and
 * reconnects; onConnected drains that queue. Incoming text is dropped unless its envelope names
 * this install's id and has no payload field, and the rest is parsed into found devices. connect
 * must run before sendMessage, which dereferences both the id and the socket.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.hot.socket

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.URI
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

class SocketClient(private val callback: SocketListener) : WebSocket.Listener {
    private val messageBuilder = MessageBuilder()
    private val messageEncoder = MessageEncoder()
    private var responseParser = ResponseParser()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Encoded messages held back while the socket was closed; onConnected sends them in insertion
     * order and then empties the list.
     */
    private val pendingMessages = ArrayList<String>()
    private val UNIQUE_ID_PREF_KEY = "PREF_UNIQUE_ID"
    private var deviceId: String? = null

    @Synchronized
    private fun loadUniqueId(context: Context): String {//handle cases first run
        val prefs = context.getSharedPreferences(UNIQUE_ID_PREF_KEY, Context.MODE_PRIVATE)
        var id = prefs.getString(UNIQUE_ID_PREF_KEY, null)
        if (id == null) {
            // Generate a UUID and store it for future use
            id = UUID.randomUUID().toString()
            val editor = prefs.edit()
            editor.putString(UNIQUE_ID_PREF_KEY, id)
            editor.apply()
        }
        return id
    }

    override fun onMessage(message: String) {
        val json: JSONObject
        try {
            json = JSONObject(message)
            // Only handle messages addressed to this device
            val envelope = json.getJSONObject(envelopeKey())
            // deviceId stays null until connect runs, so every message that arrives before then is
            // dropped here.
            if (envelope.getString(deviceKey()) != deviceId) {
                return
            }
        } catch (e: JSONException) {
            println(e.message)
            return
        }
        var code: String?
        try {
            code = json.getJSONObject(envelopeKey()).getString(payloadKey())
        }catch (e: Exception){
            code = null
        }
        // Skip messages that carry a payload field
        if(code != null){
            return
        }
        try {
            val messages = responseParser.parse(json)
            // Parsing happens on the socket's calling thread, and delivery happens on the main
            // looper.
            handler.post { callback.onDevicesFound(messages) }
        } catch (e: JSONException) {
            println(e.message)
        }
    }

    private var socket: WebSocket? = null

    override fun onClosed(code: Int, reason: String) {
        handler.post { callback.onDisconnected() }
    }

    fun connect(context: Context) {
        deviceId = loadUniqueId(context)
        val uri = URI.create(System.getProperty("hot.socket.uri", "wss://192.168.1.3"))
        socket = WebSocket(uri, this, context)
        socket?.connect()
    }

    fun disconnect() {
        try {
            socket?.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    val isConnected: Boolean
        get() = socket?.isOpen() == true

    fun sendMessage(msgCode: String, text: String?) {
        val message = messageBuilder.create(msgCode, text, deviceId!!, callback.getDeviceId())
        val messageString = messageEncoder.encode(message)
        // Throws if connect was never called, because socket is still null.
        if (socket!!.isOpen()) {
            socket?.send(messageString)
        } else {
            pendingMessages.add(messageString)
            socket?.connect()
        }
    }

    override fun onConnected() {
        for (message in pendingMessages) {
            socket!!.send(message)
        }
        pendingMessages.clear()
        handler.post {callback.flushPendingRequests() }
    }

    override fun onBinaryMessage(msg: ByteArray) {}
    override fun onError(ex: Exception) {
        handler.post {callback.onError(ex)  }
    }


}
