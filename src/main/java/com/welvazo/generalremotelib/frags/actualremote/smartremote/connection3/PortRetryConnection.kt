/*
 * Opens a socket to the IP that the callback supplies, trying the port saved from the last
 * successful session first. After that it tries each port of a two-entry list, moving on after
 * every connect, read or socket error. SocketClient reads the host and port back through the
 * SocketCallback getters. Outcomes are posted to the main looper before they reach the callback.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3

import android.os.Handler
import android.os.Looper
import app.prefs.SharedPrefs
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback
import java.io.IOException

internal class PortRetryConnection(private val callback: ConnectionCallback) : SocketCallback {
    private val connector = SocketClient(this)
    private val handler = Handler(Looper.getMainLooper())
    private var port = 0
    private var portIndex = 0
    /**
     * Each entry can be overridden by a system property; otherwise 49160 is tried before 5900.
     */
    private val ports = arrayOf(Integer.getInteger("sky.port", 49160), Integer.getInteger("sky.port2", 5900))
    /**
     * Resetting the index lets the next connectNextPort start again from the first list entry.
     */
    private fun notifyError(msg: String?) {
        resetPortIndex()
        handler.post { callback.onConnectionFailed(null, msg) }
    }

    private fun notifyDisconnected() {
        resetPortIndex()
        handler.post { callback.onDisconnected() }
    }

    private fun resetPortIndex() {
        portIndex = 0
    }

    override fun getHost(): String? {
        return callback.ipAddress
    }

    override fun getPort(): Int {
        return port
    }

    override fun onReadError(e: IOException?) {
        onConnectError(null)
    }

    override fun onSocketError() {
        onConnectError(null)
    }

    override fun onWriteError(e: IOException) {
        notifyDisconnected()
    }

    /**
     * A connection counts as ready only once onBufferReady fires.
     */
    override fun onDisconnected() {
        notifyDisconnected()
    }

    /**
     * Trace with no saved port: index 0 tries ports[0], an error makes it 1 and tries ports[1],
     * and another makes it 2 and fails. A null error reaches the callback as the text "null".
     */
    override fun onConnectError(error: Exception?) {
        // Clearing first keeps a failed saved port from being picked again by the following
        // connectNextPort.
        clearSavedPort()
        ++portIndex
        if (portIndex < ports.size) {
            connectNextPort()
        } else {
            notifyError(error.toString())
        }
    }

    fun clearSavedPort() {
        SharedPrefs.getInstance().skyLastUsedPort = -1
    }

    fun connectNextPort() {
        val savedPort = SharedPrefs.getInstance().skyLastUsedPort
        val ip = callback.ipAddress
        if (ip != null) {
            if (savedPort != -1) {
                port = savedPort
                // -1 marks the saved-port attempt, so the increment in onConnectError lands on
                // index 0 and the list starts from its first entry.
                portIndex = -1
            } else {
                if (portIndex == -1) {
                    portIndex = 0
                }
                port = ports[portIndex]
            }
            connector.connect(ip, port)
        } else {
            notifyError(null)
        }
    }

    fun disconnect() {
        connector.disconnect()
    }

    /**
     * Posted so that callback.onConnected runs on the main thread.
     */
    override fun onBufferReady() {
        handler.post {
            println(
                port
            )
            callback.onConnected()
        }
    }

    fun getConnectedName(): String? {
        return connector.getHostAddress()
    }

    fun sendKey(key: Int) {
        connector.send(key)
    }

    fun startPoll() {
        connector.stop()
    }

    /**
     * Storing the current port makes connectNextPort try it first on the next attempt.
     */
    fun saveLastDevice(skyLastUsedDeviceName: String, skyLastUsedDeviceIp: String) {
        SharedPrefs.getInstance().skyLastUsedPort = port
        SharedPrefs.getInstance().skyLastRemoteName = skyLastUsedDeviceName
        SharedPrefs.getInstance().skyLastRemoteIp = skyLastUsedDeviceIp
    }
}
