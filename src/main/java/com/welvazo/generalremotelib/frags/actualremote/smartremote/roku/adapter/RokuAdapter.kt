/*
 * Controls a Roku device through Connect SDK. search starts the inherited discovery, and each
 * found device is passed to the registered callback as a SmartRemoteItem. connect makes this
 * object the device's listener and then starts the connection. When onDeviceReady finds the
 * service named "Roku", it stores that service, marks the adapter connected and reports the
 * device's friendly name; after that, setDeviceName turns key names into Roku key, media, channel
 * or text-input commands. Both disconnect and device loss clear the shared roku, device and
 * connected state through reset.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.roku.adapter

import android.content.Context
import android.util.Log

import com.connectsdk.core.TextInputStatusInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.RokuService
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.WebAppSession
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteUtils
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard.InputBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.ConnectableDeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonList
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.KeyboardButtonController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.webos.BaseDiscoveryListener
import com.welvazo.generalremotelib.remotes.SmartRemoteItem

class RokuAdapter : BaseDiscoveryListener(), RemoteConnector<ConnectableDeviceItem>, ConnectableDeviceListener {
    /**
     * Assigned only in onDeviceReady, together with connected = true, so every command in
     * setDeviceName can dereference it once the connected check passes.
     */
    private var roku: RokuService? = null
    /**
     * True only from the moment onDeviceReady finds the Roku service until the next reset.
     */
    private var connected = false
    /**
     * Kept from connect so that disconnect can cancel pairing on this device and close it.
     */
    private var device: ConnectableDevice? = null

    /**
     * Clears the service and the connected flag, so key presses that arrive later are ignored and
     * the next connect starts from a null service.
     */
    private fun reset() {
        connected = false
        roku = null
        device = null
    }

    private fun subscribeTextInputStatus() {
        // Runs only from onDeviceReady, right after roku is assigned, so the !! holds; the
        // listener it passes discards every status update.
        roku!!.subscribeTextInputStatus(RokuTextInputListener())
    }

    /**
     * One listener shared by every key, media, power and channel command; it only writes success
     * or failure to the log.
     */
    private var messageListener: WebAppSession.MessageListener = RokuMessageListener()
    override fun cancelConnect() {
        // Cancelling is a full disconnect, so it also resets the adapter state.
        disconnect()
    }

    override fun connect(contactableDevice: ConnectableDeviceItem, reconnect: Boolean) {
        device = contactableDevice.connectableDevice
        // The listener is added before connect() so that the ready, failure and disconnect events
        // reach this adapter.
        device!!.addListener(this)
        device!!.connect()
    }

    override fun disconnect() {
        // Every call is null-safe, so calling this before any connect does nothing; an exception
        // from any step is caught, so reset still runs.
        try {
            device?.cancelPairing()
            device?.disconnect()
            roku?.disconnect()
        } catch (nullPointer: Exception) {
        }
        reset()
    }

    override fun setDeviceName(hexKeyName: String) {
        // While not connected, every key name is dropped without any notice.
        if (!connected) {
            return
        }
        // Names are matched exactly and the first branch wins. For example, "ok" and "select" both
        // send OK, and "enter", delete and space go through text input instead of key control. A
        // name that matches no branch is sent only if SmartRemoteUtils.isSingleSymbol accepts it;
        // otherwise nothing is sent.
        when (hexKeyName) {
            "powere" -> roku!!.power(messageListener)
            "up" -> roku!!.keyControl.up(messageListener)
            "down" -> roku!!.keyControl.down(messageListener)
            "left" -> roku!!.keyControl.left(messageListener)
            "right" -> roku!!.keyControl.right(messageListener)
            "ok" -> roku!!.keyControl.ok(messageListener)
            "select" -> roku!!.keyControl.ok(messageListener)
            "enter" -> roku!!.textInputControl.sendEnter()
            "ff" -> roku!!.mediaControl.fastForward(messageListener)
            "rew" -> roku!!.mediaControl.rewind(messageListener)
            "home" -> roku!!.keyControl.home(messageListener)
            "back" -> roku!!.keyControl.back(messageListener)
            "play" -> roku!!.mediaControl.play(messageListener)
            "vole+" -> roku!!.volUp(messageListener)
            "vole-" -> roku!!.volDown(messageListener)
            "mutee" -> roku!!.volMute(messageListener)
            "netflix" -> roku!!.launchChannel("12", messageListener)
            "amazon" -> roku!!.launchChannel("13", messageListener)
            "youtube" -> roku!!.launchChannel("837", messageListener)
            "nowtv" -> roku!!.launchChannel("20242", messageListener)
            "crackle" -> roku!!.launchChannel("837", messageListener)
            "itvhub" -> roku!!.launchChannel("42329", messageListener)
            "iplayer" -> roku!!.launchChannel("11703", messageListener)
            "astrix" -> roku!!.astrix(messageListener)
            "instantReplay" -> roku!!.instantReplay(messageListener)
            "del", "delete", "backspace" -> roku!!.textInputControl.sendDelete()
            "space", " " -> roku!!.textInputControl.sendText(" ")
            "=" -> roku!!.textInputControl.sendText("=")
            "-" -> roku!!.textInputControl.sendText("-")
            ";" -> roku!!.textInputControl.sendText(";")
            "@" -> roku!!.textInputControl.sendText("@")
            "0" -> roku!!.textInputControl.sendText("0")
            "1" -> roku!!.textInputControl.sendText("1")
            "2" -> roku!!.textInputControl.sendText("2")
            "3" -> roku!!.textInputControl.sendText("3")
            "4" -> roku!!.textInputControl.sendText("4")
            "5" -> roku!!.textInputControl.sendText("5")
            "6" -> roku!!.textInputControl.sendText("6")
            "7" -> roku!!.textInputControl.sendText("7")
            "8" -> roku!!.textInputControl.sendText("8")
            "9" -> roku!!.textInputControl.sendText("9")
            "!" -> roku!!.textInputControl.sendText("!")
            "#" -> roku!!.textInputControl.sendText("#")
            "$" -> roku!!.textInputControl.sendText("$")
            "%" -> roku!!.textInputControl.sendText("%")
            "&" -> roku!!.textInputControl.sendText("&")
            "(" -> roku!!.textInputControl.sendText("(")
            ")" -> roku!!.textInputControl.sendText(")")
            "*" -> roku!!.textInputControl.sendText("*")
            "[" -> roku!!.textInputControl.sendText("[")
            "\\" -> roku!!.textInputControl.sendText("\\")
            "]" -> roku!!.textInputControl.sendText("]")
            "^" -> roku!!.textInputControl.sendText("^")
            // any other single character is typed as text
            else -> if (SmartRemoteUtils.isSingleSymbol(hexKeyName))
                roku!!.textInputControl.sendText(hexKeyName)
        }
    }

    /**
     * Set by register. onDeviceFound, onDeviceReady and onDeviceDisconnected dereference it with
     * !!, so register has to come before search or connect.
     */
    private var callback: RemoteCallback? = null

    fun refreshCallback() {
        // Does nothing if no callback has been registered.
        callback?.onRefreshRequested()
    }

    override fun isConnected(): Boolean {
        return connected
    }

    override fun register(callback: RemoteCallback) {
        this.callback = callback
    }

    /**
     * Builds a new array on each call. The ButtonItem ids "back", "home", "vole+" and "vole-" are
     * key names that setDeviceName handles.
     */
    override fun controllers(): Array<ControllerBase> =
        arrayOf(InputBase(), ButtonList(listOf(
                ButtonItem("back", "Back"),
                ButtonItem("home", "Home"),
                KeyboardButtonController.keyboardButton,
                ButtonItem("vole+", "Vol +"),
                ButtonItem("vole-", "Vol -")
        )))

    override fun onDeviceFound(device: DeviceItem) {
        // Called from the inherited discovery listener; it wraps this adapter together with the
        // found device.
        callback!!.onRemoteFound(SmartRemoteItem(this, device))
    }

    override fun onSearchEnded() {
        callback?.onResponseReceived()
    }

    override fun search(context: Context) {
        // Discovery is started and stopped by the inherited start and stop.
        start(context)
    }

    override fun onCapabilityUpdated(device: ConnectableDevice, added: List<String>, removed: List<String>) {
        // Capability changes are only printed and do not affect the stored service.
        println(removed)
    }

    override fun onConnectionFailed(device: ConnectableDevice, error: ServiceCommandError) {
        // A failed connection is only printed; connected stays false and the callback is not told.
        println(error)
    }

    override fun onDeviceDisconnected(device: ConnectableDevice) {
        // The callback is notified before reset clears the state.
        callback!!.onDisconnected()
        reset()
    }

    override fun onDeviceReady(device: ConnectableDevice) {
        // Looks through every service and takes one whose serviceName is exactly "Roku". If none
        // matches, the adapter stays unconnected and the callback is never called; if several
        // match, the last one is kept and the callback fires once for each.
        for (service in device.services) {
            if (service.serviceName == "Roku") {
                roku = service as RokuService
                connected = true
                subscribeTextInputStatus()
                val friendlyName = device.friendlyName
                callback!!.onDeviceConnected(friendlyName)
            }
        }
    }

    override fun onPairingRequired(device: ConnectableDevice, service: DeviceService, pairingType: DeviceService.PairingType) {
        // A pairing request is only printed; no pairing step is handled here.
        println(service)
    }

    override fun stopSearch() {
        stop()
    }

    override fun registerWebOsService() {
        // Registers RokuService with the SSDP provider on the shared DiscoveryManager singleton,
        // so discovery can recognize Roku devices.
        DiscoveryManager.getInstance().registerDeviceService(RokuService::class.java, SSDPDiscoveryProvider::class.java)
    }

    /**
     * Connect timeout in seconds.
     */
    override val timeoutSeconds: Long
        get() = 10

    /**
     * Listener with empty handlers; text-input status results are ignored.
     */
    private class RokuTextInputListener : TextInputControl.TextInputStatusListener {
        override fun onSuccess(info: TextInputStatusInfo?) {

        }

        override fun onError(error: ServiceCommandError?) {

        }
    }

    /**
     * Logs under a fixed tag. Both onSuccess and onMessage write the same success text.
     */
    private class RokuMessageListener : WebAppSession.MessageListener {
        override fun onSuccess(`object`: Any?) {
            Log.d("jdoe", "success roku adapter")
        }

        override fun onError(error: ServiceCommandError?) {
            Log.d("jdoe", "failure roku adapter")
        }

        override fun onMessage(message: Any?) {
            Log.d("jdoe", "success roku adapter")
        }
    }
    /**
     * Does nothing; closing the connection is left to disconnect.
     */
    override fun destroy() {
    }
}
