/*
 * Writes the client side of a WebSocket opening handshake onto a socket that is already connected,
 * in the form of an HTTP/1.1 upgrade request. sendHandshake returns the key it sent, so the caller
 * can compare it against the server's reply. This class never reads the response.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.hot.socket

import android.util.Base64
import java.io.PrintWriter
import java.net.Socket
import java.net.URI

class WebSocketHandshake {
    private fun createWebSocketKey(): String {
        val nonce = ByteArray(16)
        for (i in 0..15) {
            // Each value from 0 to 255 is narrowed to a signed byte. The 16 bytes base64-encode to
            // 24 characters, and trim removes the trailing newline that Base64.DEFAULT appends.
            nonce[i] = (Math.random() * 256).toInt().toByte()
        }
        return Base64.encodeToString(nonce, Base64.DEFAULT).trim { it <= ' ' }
    }

    fun sendHandshake(socket: Socket?, path: String, mURI: URI, origin: URI): String {
        // The writer is left open, because closing it would also close the socket's output stream.
        val writer = PrintWriter(socket!!.getOutputStream())
        val key = createWebSocketKey()
        writer.print("GET $path HTTP/1.1\r\n")
        writer.print("Host: ${mURI.host}\r\n")
        writer.print("Upgrade: websocket\r\n")
        writer.print("Connection: Upgrade\r\n")
        writer.print("Sec-WebSocket-Key: $key\r\n")
        writer.print("Origin: $origin\r\n")
        writer.print("Sec-WebSocket-Protocol: lws-bidirectional-protocol\r\n")
        writer.print("Sec-WebSocket-Version: 13\r\n")
        writer.print(String.format("%s: %s\r\n", "Cookie", "session=abcd"))
        // The blank line ends the header block, and flush then sends the whole request.
        writer.print("\r\n")
        writer.flush()
        return key
    }
}
