/*
 * Turns the library's socket events, which arrive on its own connection thread, into
 * SocketCallback calls queued on the main looper in arrival order, so listeners can touch UI state
 * directly.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.webos.connection.websocket.client

import android.os.Handler
import android.os.Looper
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import java.net.URI
import java.nio.ByteBuffer

// Forwards every socket event to the callback on the main thread.
class CallbackWebSocketClient(private val callback: SocketCallback, serverURI: URI) :
    WebSocketClient(serverURI) {
    private val handler = Handler(Looper.getMainLooper())

    override fun onOpen(handshakedata: ServerHandshake) {
        handler.post { callback.onOpen() }
    }
    /**
     * Close code, reason and remote flag are dropped; the callback only learns that the socket
     * closed.
     */
    override fun onClose(code: Int, reason: String, remote: Boolean) {
        handler.post { callback.onClose() }

    }

    override fun onError(ex: Exception) {
        handler.post { callback.onError(ex) }
    }

    override fun onMessage(message: String) {
        handler.post { callback.onTextMessage(message) }
    }

    override fun onMessage(message: ByteBuffer) {
        handler.post { callback.onBinaryMessage(message) }
    }
}
