/*
 * Drives a two-step connection attempt and forwards socket events to a ConnectionCallback.
 * connectRunner with no argument starts the secure runner. If that runner fails,
 * onConnectionFailed starts the plain WebSocketRunner, and if that one fails too the callback is
 * told. A runner that opens registers itself through setSocketRunner, and sendKey and
 * disconnectSocket then go to it until onDisconnected clears it.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.coordinator

import android.content.Context
import app.analytics.EventLogger
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.websocket.SecureWebSocket
import com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.coordinator.websocket.WebSocketRunner

class ConnectionManager(private val callback: ConnectionCallback) : Connector {

    /**
     * Null until a runner reports that it opened, and cleared again on disconnect.
     */
    private var socketRunner: SocketRunner? = null
    private val fallbackRunner = SecureWebSocket(this)
    private val websocketRunner = WebSocketRunner(this)


    override fun onConnectionFailed(closingSocketRunner: SocketRunner?) {
        EventLogger.logSanitizedEvent("seems like the connection failed. Trying the next idea")

        // the secure runner is tried first, then the non secure one
        when (closingSocketRunner) {
            is SecureWebSocket -> {
                connectRunner(websocketRunner)
            }
            is WebSocketRunner -> {
                callback.onConnectionFailed()
            }
            else -> callback.onConnectionFailed()
        }
    }

    override fun onReady() {

        callback.notifyReady()
    }

    override fun onDisconnected() {
        socketRunner = null
        callback.onDisconnected()
    }

    override fun showDialog(dialogActions: DialogAction) {
        callback.showDialog(dialogActions)
    }

    override fun getIp(): String? {
        return callback.ipAddress
    }

    override fun setSocketRunner(socketRunner: SocketRunner) {
        this.socketRunner = socketRunner
        EventLogger.logSanitizedEvent("setting the new socket runner!")
        callback.onConnected()
    }

    /**
     * The default is the secure runner, so the plain runner is reached only through the secure
     * runner's failure.
     */
    fun connectRunner(socketRunner: SocketRunner = fallbackRunner) {
        socketRunner.connect()
    }

    override fun getContext(): Context? {
        return callback.getContext()
    }

    fun disconnectSocket() {
        // disconnect returns Unit, so the elvis branch runs only when no runner is set, and the
        // callback is still told it is disconnected.
        socketRunner?.disconnect() ?: onDisconnected()
    }

    fun sendKey(key: String) {
        socketRunner?.sendKey(key) ?: EventLogger.logSanitizedEvent("people ask me to send" +
            " command but I don't have any socket open. Ignoring...")
    }
}
