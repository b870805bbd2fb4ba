/*
 * Turns websocket library events into SocketCallback calls, posting disconnect and text handling
 * onto the main looper so callbacks run on the main thread. Two flags link them: connected is set
 * when the handshake completes, and responded is set by any text message. A disconnect after
 * connecting with no message is reported as a block; otherwise it is reported as a plain
 * disconnect. Every text message is searched for a token and passed on, even as null. The
 * remaining overrides only delegate to the adapter.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.websocket

import android.os.Handler
import android.os.Looper
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFrame
import org.json.JSONObject

internal class SocketListener(private val callback: SocketCallback) : WebSocketAdapter()
{
    /**
     * Set on the main thread here and cleared by SecureWebSocket on a worker thread before each
     * connect.
     */
    var responded = false
    private var connected = false
    private val handler = Handler(Looper.getMainLooper())

    override fun onConnectError(socket: WebSocket?, e: WebSocketException?)
    {
        super.onConnectError(socket, e)
    }

    override fun onConnected(socket: WebSocket?, headers: Map<String, MutableList<String>>?)
    {
        connected = true
        super.onConnected(socket, headers)
    }

    override fun onDisconnected(socket: WebSocket?, serverCloseFrame: WebSocketFrame?, clientCloseFrame: WebSocketFrame?, closedByServer: Boolean)
    {
        handler.post {
            // Only the first disconnect after a successful handshake reports. A failed connect
            // never set connected, so it reports nothing.
            if (connected)
            {
                connected = false
                if (!responded) callback.onDeviceBlocked() else callback.onDisconnected()
            }
            super.onDisconnected(socket, serverCloseFrame, clientCloseFrame, closedByServer)
        }
    }

    override fun onError(socket: WebSocket?, e: WebSocketException?)
    {
        super.onError(socket, e)
    }

    override fun onMessageError(socket: WebSocket?, e: WebSocketException?, frames: MutableList<WebSocketFrame>?)
    {
        super.onMessageError(socket, e, frames)
    }

    override fun onSendError(socket: WebSocket?, e: WebSocketException?, frame: WebSocketFrame?)
    {
        super.onSendError(socket, e, frame)
    }

    override fun onTextMessage(socket: WebSocket?, data: ByteArray?)
    {
        super.onTextMessage(socket, data)
    }

    override fun onTextMessageError(socket: WebSocket?, e: WebSocketException?, data: ByteArray?)
    {
        super.onTextMessageError(socket, e, data)
    }

    /**
     * Each message, whatever its content, ends in one onTokenReceived call.
     */
    override fun onTextMessage(websocket: WebSocket, text: String)
    {
        handler.post {
            responded = true
            val json = JSONObject(text)
            var token: String? = null
            //Code below is fragile! for example when they use lists I use the last item in there. >>Fragile<<
            //An empty token in the client list falls back to data.token
            try
            {
                val array = json.getJSONObject("data").getJSONArray("clients")
                // For example, with three clients the token is read from clients[2].attributes.
                token = (array[array.length() - 1] as JSONObject).getJSONObject("attributes").getString("token")
                if (token == "") token = json.getJSONObject("data").getString("token")
            }
            catch (e: Exception)
            {
                // Any failure above, such as a missing key or an empty clients array, falls back
                // to data.token. If that also fails, token keeps its last assigned value.
                try
                {
                    token = json.getJSONObject("data").getString("token")
                }
                catch (ee: Exception)
                {
                    System.out.print(ee.message)
                }
            }
            callback.onTokenReceived(token)
        }
    }
}
