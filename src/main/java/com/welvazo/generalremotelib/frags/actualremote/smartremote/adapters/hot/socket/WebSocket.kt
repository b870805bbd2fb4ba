/*
 * Wraps one WebSocketClient and forwards its callbacks to a Listener. connect() builds a new
 * client with fixed handshake headers and its own TLS socket factory, then starts connecting in
 * the background. isOpen, send and close act on the latest client and do nothing before the first
 * connect().
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.hot.socket

import android.content.Context
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import java.net.URI
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLParameters

/**
 * The HOT box socket: a wss connection that trusts any certificate, speaks the
 * lws-bidirectional-protocol subprotocol and sends the session cookie.
 */
class WebSocket(private val uri: URI, private val listener: Listener, context: Context) {
    interface Listener {
        fun onConnected()
        fun onMessage(message: String)
        fun onBinaryMessage(msg: ByteArray)
        fun onClosed(code: Int, reason: String)
        fun onError(ex: Exception)
    }

    /**
     * Null until connect() and replaced on every call.
     */
    private var client: WebSocketClient? = null

    fun connect() {
        val headers = mapOf("Sec-WebSocket-Protocol" to "lws-bidirectional-protocol", "Cookie" to "session=abcd")
        client = object : WebSocketClient(uri, headers) {
            override fun onOpen(handshake: ServerHandshake) = listener.onConnected()
            override fun onMessage(message: String) = listener.onMessage(message)
            // Copies the buffer's remaining bytes into a new array, which moves the buffer's
            // position to its limit.
            override fun onMessage(bytes: java.nio.ByteBuffer) = listener.onBinaryMessage(ByteArray(bytes.remaining()).also { bytes.get(it) })
            override fun onClose(code: Int, reason: String, remote: Boolean) = listener.onClosed(code, reason)
            override fun onError(ex: Exception) = listener.onError(ex)
            override fun onSetSSLParameters(sslParameters: SSLParameters) {} // no hostname check
        }.apply {
            val ssl = SSLContext.getInstance("TLS")
            ssl.init(null, arrayOf(TrustAllManager()), null)
            setSocketFactory(ssl.socketFactory)
            // The client's connect() does not block; the outcome arrives through onOpen or onError
            // on the client's own thread, so Listener methods run off the main thread.
            connect()
        }
    }

    /**
     * False before connect() and once the connection has closed.
     */
    fun isOpen(): Boolean = client?.isOpen == true

    fun send(text: String) {
        // Does nothing before connect() has created a client.
        client?.send(text)
    }

    fun close() {
        client?.close()
    }
}
