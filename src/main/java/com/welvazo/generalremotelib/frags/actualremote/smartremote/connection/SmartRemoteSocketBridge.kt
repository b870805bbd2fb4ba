/*
 * Sits between SmartRemoteConnection and SocketClient. It forwards commands and device requests to
 * the socket and relays socket events to the ConnectionCallback. pendingConnect keeps a device
 * request made while the socket was closed, until flushPendingRequests sends it. selectedDevice
 * supplies the id that getDeviceId returns, and it is cleared when the socket reports a
 * disconnect.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection

import android.content.Context
import app.analytics.EventLogger.logSanitizedEvent
import com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.hot.socket.SocketClient
import com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.hot.socket.normalMode
import com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.hot.socket.SocketListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback

class SmartRemoteSocketBridge(private val callback: ConnectionCallback) : SocketListener {
    private val socket: SocketClient = SocketClient(this)
    private var selectedDevice: HotSmartDevice? = null
    private var pendingConnect = false

    fun connect(context: Context) {
        if (socket.isConnected) {
            requestDevices()
            return
        }

        pendingConnect = true
        socket.connect(context)
    }

    fun disconnect() {
        socket.disconnect()
        callback.onDisconnected()
    }

    fun sendCommand(commandKey: String) {
        socket.sendMessage(commandKey, normalMode)
    }

    fun closeSocket() {
        socket.disconnect()
    }

    fun notifySearchEnded() {
        callback.onSearchEnded()
    }

    /**
     * Each device is reported separately, in list order. An empty list reports nothing.
     */
    override fun onDevicesFound(devicesList: ArrayList<HotSmartDevice>) {
        devicesList.forEach(callback::onDeviceFound)
    }

    /**
     * The flag is cleared after the request, so later calls send nothing until connect sets it
     * again.
     */
    override fun flushPendingRequests() {
        if (pendingConnect) {
            requestDevices()
            pendingConnect = false
        }
    }

    override fun onError(exception: Exception) {
        logSanitizedEvent(exception.message)
        callback.onConnectionFailed()
    }

    override fun onDisconnected() {
        selectedDevice = null
        callback.onDisconnected()
    }

    /**
     * With no device selected, the fixed "SERVER" id is returned instead.
     */
    override fun getDeviceId(): String {
        return selectedDevice?.deviceId ?: "SERVER"
    }

    /**
     * Connection is reported at once, without contacting the socket.
     */
    fun selectDevice(contactableDevice: HotSmartDevice) {
        selectedDevice = contactableDevice
        callback.onConnected()
    }

    private fun requestDevices() {
        socket.sendMessage("getDevices", null)

    }
}
