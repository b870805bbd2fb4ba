/*
 * Adapts a socket-backed device link to the app's remote interface: it searches, connects, and
 * turns key names into command strings sent over the socket. Calls go down through
 * SmartRemoteSocketBridge, which reports back through this class's ConnectionCallback methods, and
 * those are forwarded to the registered RemoteCallback. The connected flag and deviceName are the
 * shared state. They are set while connecting and cleared by resetState. register must run before
 * any device is reported, because onDeviceFound dereferences the callback with !!.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection

import android.content.Context
import app.analytics.EventLogger.logSanitizedEvent
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonList
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.remotes.SmartRemoteItem

class SmartRemoteConnection : RemoteConnector<HotSmartDevice>, ConnectionCallback {
    private val socketBridge: SmartRemoteSocketBridge = SmartRemoteSocketBridge(this)
    private var deviceName: String? = null
    private var connected = false
    private var callback: RemoteCallback? = null

    /**
     * Cancel, failure and disconnect all run this, so afterwards setDeviceName ignores keys until
     * onConnected runs again.
     */
    private fun resetState() {
        connected = false
        deviceName = null
        logSanitizedEvent("clearing params")
    }

    override fun register(callback: RemoteCallback) {
        this.callback = callback
    }

    override fun getContext(): Context? = callback?.context

    override fun destroy() {

    }

    /**
     * This goes through closeSocket rather than the bridge's disconnect, so the bridge does not
     * call onDisconnected from here.
     */
    override fun cancelConnect() {
        logSanitizedEvent("requesting to stop the connection attempt")
        resetState()
        socketBridge.closeSocket()
    }

    /**
     * If the socket is already open, the bridge asks for devices at once. Otherwise it opens the
     * socket and holds the request until flushPendingRequests.
     */
    override fun search(context: Context) {
        socketBridge.connect(context)
    }

    /**
     * The bridge calls straight back into onSearchEnded, which tells the RemoteCallback through
     * onResponseReceived.
     */
    override fun stopSearch() {
        logSanitizedEvent("asked to stop the search")
        socketBridge.notifySearchEnded()
    }

    override fun controllers(): Array<ControllerBase> = arrayOf(
            ButtonList(
                btns = listOf(
                    ButtonItem("exit", "Exit"),
                    ButtonItem("menu", "Menu"),
                    ButtonItem("vod", "Vod")
                )
            )
        )

    /**
     * Treats hexKeyName as a key name and sends the matching command string. Names not listed
     * reach the empty else and send nothing.
     */
    override fun setDeviceName(hexKeyName: String) {
        if (!connected) {
            return
        }

        // Some names share a code: exit and esc, and play and pause. search sends its literal
        // text.
        when (hexKeyName) {
            "up" -> sendCommand("38")
            "down" -> sendCommand("40")
            "right" -> sendCommand("39")
            "left" -> sendCommand("37")
            "0" -> sendCommand("48")
            "1" -> sendCommand("49")
            "2" -> sendCommand("50")
            "3" -> sendCommand("51")
            "4" -> sendCommand("52")
            "5" -> sendCommand("53")
            "6" -> sendCommand("54")
            "7" -> sendCommand("55")
            "8" -> sendCommand("56")
            "9" -> sendCommand("57")
            "exit" -> sendCommand("63274")
            "esc" -> sendCommand("63274")
            "vod" -> sendCommand("63281")
            "menu" -> sendCommand("63270")
            "select" -> sendCommand("13")  // Enter key in ASCII
            "fav" -> sendCommand("61466")
            "search" -> sendCommand("search")
            "i" -> sendCommand("63273")
            "red" -> sendCommand("63264")
            "green" -> sendCommand("63265")
            "yellow" -> sendCommand("63266")
            "blue" -> sendCommand("63267")
            "msg" -> sendCommand("61498")
            "lc" -> sendCommand("63271")
            "lng" -> sendCommand("61470")
            "rec" -> sendCommand("63242")
            "play" -> sendCommand("63241")
            "pause" -> sendCommand("63241")
            "ff" -> sendCommand("63244")
            "rew" -> sendCommand("63243")
            "stop" -> sendCommand("63238")
            "chan_down" -> sendCommand("63236")
            "chan_up" -> sendCommand("63237")
            "power" -> sendCommand("63232")
            else -> {

            }
        }
    }

    /**
     * State is cleared first. Then the bridge closes the socket and calls onDisconnected, which
     * clears the state again and informs the RemoteCallback.
     */
    override fun disconnect() {
        resetState()
        socketBridge.disconnect()
    }

    private fun sendCommand(commandKey: String) {
        socketBridge.sendCommand(commandKey)
    }

    override fun isConnected(): Boolean = connected

    override fun onSearchEnded() {
        logSanitizedEvent("reporting back the search has ended (from the connect sdk)")
        callback?.onResponseReceived()
    }

    override val timeoutSeconds: Long
        get() = SEARCH_TIMEOUT

    /**
     * The cast throws ClassCastException for any other DeviceItem type. The device id is copied
     * into ipAddress before the device is wrapped in the SmartRemoteItem.
     */
    override fun onDeviceFound(device: DeviceItem) {
        device as HotSmartDevice
        device.ipAddress = device.deviceId
        logSanitizedEvent(
            "report back found device: ${device.friendlyName} and id: ${device.deviceId} and status: ${device.deviceStatus}"
        )
        callback!!.onRemoteFound(
            SmartRemoteItem(
                this,
                device
            )
        )
    }

    fun refreshDevices() {
        callback?.onRefreshRequested()
    }

    /**
     * Reached from connect through selectDevice after deviceName is set. deviceName!! throws if
     * resetState has cleared it first.
     */
    override fun onConnected() {
        logSanitizedEvent("reporting connection successful")
        connected = true
        callback?.onDeviceConnected(deviceName!!)
    }

    override fun onConnectionFailed(errorCode: Int?, errorMessage: String?) {
        logSanitizedEvent("reporting connection failed")
        resetState()
        callback?.showError()
    }

    /**
     * deviceName must be set before selectDevice, because the bridge calls onConnected immediately
     * and onConnected reads deviceName!!. The socket is not contacted here.
     */
    override fun connect(contactableDevice: HotSmartDevice, retry: Boolean) {
        deviceName = contactableDevice.friendlyName
        val deviceId = contactableDevice.deviceId
        logSanitizedEvent("gained friendly name and id. Trying to connect")
        socketBridge.selectDevice(contactableDevice)
    }

    override fun onDisconnected() {
        logSanitizedEvent("on disconnected")
        resetState()
        callback?.onDisconnected()
    }

    companion object {
        /**
         * Returned by timeoutSeconds.

         */
        private var SEARCH_TIMEOUT = 40L
    }
}
