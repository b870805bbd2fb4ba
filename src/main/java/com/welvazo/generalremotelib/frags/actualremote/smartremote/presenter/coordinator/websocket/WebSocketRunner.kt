/*
 * Opens an unencrypted WebSocket with OkHttp to the IP supplied by its Connector and sends key
 * commands over it. Listener events are reposted to the main looper, where the open flag changes
 * and the Connector is notified. Once the socket opens, this runner registers itself as the active
 * one. A failure before opening is reported as a connection failure that names this runner, while
 * a failure after opening counts as a disconnect.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.coordinator.websocket

import android.os.Handler
import android.os.Looper
import app.analytics.EventLogger
import com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.SamsungRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.coordinator.Connector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.coordinator.SocketRunner
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class WebSocketRunner(private val callback: Connector) : WebSocketListener(), SocketRunner {

    /**
     * True only from onOpen until onClosed or onFailure; sendKey drops keys while it is false.
     */
    private var open = false
    /**
     * OkHttp calls the listener on its own threads, so each event is reposted here.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var socket : WebSocket? = null

    private fun notifyDisconnected() {
        callback.onDisconnected()
    }

    override fun connect() {
        EventLogger.logSanitizedEvent("Trying to connect the non secure coordinator")
        // With no IP nothing happens, and the Connector is not told of any failure.
        if (callback.getIp() != null) {
            EventLogger.logSanitizedEvent("ip is ${callback.getIp()} port is ${SamsungRemote.getPort()} NAME: "
                + "c2Ftc29ueQ==")
            // Built from the IP, the helper's port and a fixed name string, with the same false
            // flag that sendKey passes to buildKeyCommand.
            val url = SamsungRemote.buildUrl(false, callback.getIp()!!,
                SamsungRemote.getPort(), "c2Ftc29ueQ==")
            EventLogger.logSanitizedEvent("url built is $url")
            val request = Request.Builder()
                .url(url)
                .build()
            EventLogger.logSanitizedEvent("request built is $request. sending connect")
            socket = OkHttpClient().newWebSocket(request, this)
        }
    }

    override fun disconnect() {
        EventLogger.logSanitizedEvent("called disconnection from outside")
        try {
            // 1001 is the WebSocket going-away close code; errors from close are only logged.
            socket?.close(1001, "initiated kill")
        } catch (e: Exception) {
            e.printStackTrace()
            EventLogger.logSanitizedEvent("socket closed and caught exception: ${Unit}")
            e.printStackTrace()
        }
        // The Connector is told right away, without waiting for onClosed.
        notifyDisconnected()
    }

    override fun sendKey(key : String) {
        EventLogger.logSanitizedEvent("trying to send key")
        socket?.let {
            if (open) {
                val command = SamsungRemote.buildKeyCommand(false, key)
                it.send(command)
                EventLogger.logSanitizedEvent(command)
            }
        }


    }


    /*the websocket stuff below*/
    override fun onClosed(webSocket: WebSocket?, code: Int, reason: String?) {
        handler.post {
            EventLogger.logSanitizedEvent("non secure socket closed")
            open = false
            notifyDisconnected()
        }
    }

    override fun onFailure(webSocket: WebSocket?, throwable: Throwable?, response: Response?) {
        handler.post {
            EventLogger.logSanitizedEvent("non secure socket failure")
            throwable?.let {
                EventLogger.logSanitizedEvent("msg: ${it.message}")
            }
            EventLogger.logSanitizedEvent("NOW NOTICE THIS CRAP: ")
            // Separates a live connection that dropped from an attempt that never opened.
            if (open) {
                EventLogger.logSanitizedEvent("the socket IS open. Calling general disconnection" +
                    " from adapter")
                open = false
                callback.onDisconnected()
            } else {
                EventLogger.logSanitizedEvent("the socket is NOT open. Calling CONNECTION FAILED")
                // Passing this lets ConnectionManager see that the plain runner failed and report
                // the failure.
                callback.onConnectionFailed(this)
            }
        }

    }

    override fun onOpen(webSocket: WebSocket?, response: Response?) {
        handler.post {
            EventLogger.logSanitizedEvent("non secure socket opened")
            open = true

            // Makes this the active runner so that sendKey and disconnectSocket calls reach it.
            callback.setSocketRunner(this)
        }
    }


}
