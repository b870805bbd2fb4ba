/*
 * Connects a remote-control screen to a TV found by discovery, over the network. Discovery and
 * connection events come in through the inherited listener and the ConnectionCallback overrides,
 * and are passed on to the RemoteCallback set by register. Key presses are turned into
 * codeset/code pairs and handed to VizioConnector. connect records the device's address and name
 * before asking the sender to connect, and onConnected marks the link live; disconnect,
 * onDisconnected and onConnectionFailed all clear that state. Key presses are ignored until
 * onConnected has run, and register must come before discovery reports a device, because
 * onDeviceFound requires a callback.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect

import android.content.Context
import app.analytics.EventLogger.logSanitizedEvent
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.webos.BaseDiscoveryListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard.InputBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonList
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.KeyboardButtonController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.ConnectableDeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.remotes.SmartRemoteItem

class SmartRemoteConnection : BaseDiscoveryListener(),
    RemoteConnector<ConnectableDeviceItem>,
    ConnectionCallback {
    /**
     * Set only by register; every forwarding method except onDeviceFound skips silently while this
     * is null.
     */
    private var callback: RemoteCallback? = null
    /**
     * Fixed at 30 seconds, whatever the device.
     */
    override val timeoutSeconds: Long
        get() = 30
    /**
     * Becomes true only in onConnected and false again in resetParams; setDeviceName drops every
     * key while it is false.
     */
    private var connected = false
    override fun isConnected(): Boolean = connected
    /**
     * Written by connect and read by getName and onConnected; resetParams does not clear it, so it
     * keeps the last device's name after a disconnect.
     */
    private var friendlyName: String? = null
    /**
     * Built with this instance, which implements ConnectionCallback; all connecting and key
     * sending goes through it.
     */
    private val sender = VizioConnector(this)
    /**
     * Readable from outside but written only by connect and resetParams; ipAddress exposes the
     * same value for RemoteConnector.
     */
    var ipAddress4: String? = null
        private set
    override val ipAddress: String?
        get() = ipAddress4


    // handle codeset and code combinations
    private fun sendCode(codeSet: Int, code: Int) {
        // Prints the pair to standard output, e.g. "sending codeset and code (3 7)" for the right
        // key.
        println("sending codeset and code ($codeSet $code)")
        // The codeset goes first in the Pair and the code second.
        sender.sendCodeSet(Pair(codeSet, code))
    }

    private fun sendSource() {
        // No input name is passed here, unlike sendCast.
        sender.setInput()
    }

    private fun sendCast() {
        sender.setInput("CAST")
    }

    /**
     * Shared by disconnect, onDisconnected and onConnectionFailed; the callback and friendlyName
     * survive it.
     */
    private fun resetParams() {
        ipAddress4 = null
        connected = false
        logSanitizedEvent("clearing params")
    }

    override fun cancelConnect() {
        logSanitizedEvent("requesting to stop the connection attempt")
        // Cancelling reuses disconnect, so state is cleared and the sender is told to disconnect
        // even if no link was made.
        disconnect()
    }

    override fun connect(contactableDevice: ConnectableDeviceItem, retry: Boolean) {
        // The address and name are stored before connecting so that onConnected and getName can
        // report them later.
        ipAddress4 = contactableDevice.connectableDevice.getIpAddress()
        friendlyName = contactableDevice.connectableDevice.getFriendlyName()
        logSanitizedEvent("gained ip and friendly name. Trying to connect")
        // The device must report an IP address; a null one throws here before any connection
        // attempt.
        sender.connect(ipAddress4!!)
    }

    override fun getName(): String {
            return friendlyName ?: ""
        }

    override fun registerWebOsService() {
        registerDeviceServices()
    }

    override fun isSearching(): Boolean {
        // Calls RemoteConnector's own implementation specifically.
        return super<RemoteConnector>.isSearching()
    }

    override fun stopSearch() {
        logSanitizedEvent("asked to stop the search")
        // stop and start are inherited discovery calls; this class only logs around them.
        stop()
    }

    override fun search(context: Context) {
        logSanitizedEvent("asked to search")
        start(context)
    }

    override fun showMessage(msg: String) {
        // Uses ConnectionCallback's own body, while dialogs below are forwarded to the registered
        // callback.
        super<ConnectionCallback>.showMessage(msg)
    }

    override fun showDialog(dialogActions: DialogAction) {
        // Dropped if register has not been called yet.
        callback?.onDialogAction(dialogActions)
    }

    override fun onConnecting() {
        callback?.onStarted()
    }

    override fun onSearchEnded() {
        logSanitizedEvent("reporting back the search has ended (from the connect sdk)")
        // The end of a search reaches the callback as onResponseReceived.
        callback?.onResponseReceived()
    }

    override fun onDeviceFound(device: DeviceItem) {
        logSanitizedEvent("report back found device: ${device.friendlyName} and ip: ${device.ipAddress}")
        // Each found device is wrapped in a SmartRemoteItem holding this connection; with no
        // registered callback this throws.
        callback!!.onRemoteFound(SmartRemoteItem(this, device))
    }

    override fun onConnected() {
        logSanitizedEvent("reporting connection successful")
        // The flag is set before notifying, so the callback already sees isConnected() as true.
        connected = true
        // friendlyName comes from connect; a connected event without a prior connect would throw
        // here.
        callback?.onDeviceConnected(friendlyName!!)
    }

    override fun onDisconnected() {
        logSanitizedEvent("on disconnected")
        // State is cleared first, so the callback sees isConnected() as false and ipAddress as
        // null.
        resetParams()
        callback?.onDisconnected()
    }

    override fun onConnectionFailed(errorCode: Int?, message: String?) {
        logSanitizedEvent("reporting connection failed")
        // errorCode and message are not passed on; the callback only gets a generic showError.
        resetParams()
        callback?.showError()
    }

    override fun disconnect() {
        // Clearing first makes setDeviceName drop keys while the sender tears the link down.
        resetParams()
        sender.disconnect()
    }

    override fun setDeviceName(hexKeyName: String) {
        // Keys pressed before onConnected, or after any reset, are ignored.
        if (!connected) return
        // Codeset 0 carries the character code of the key, e.g. "A" sends (0, 65) and "1" sends
        // (0, 49). "amazon", "netflix", "vudu", "crackle", "xumo" and "heart_radio" all send (4,
        // 15). "av", "avv", "srcc" and "input" all switch the source, and names not listed fall
        // through to the empty else.
        when (hexKeyName) {
            "av" -> sendSource()
            "chan_up" -> sendCode(4, 3)
            "chan_down" -> sendCode(4, 4)
            "right" -> sendCode(3, 7)
            "left" -> sendCode(3, 1)
            "up" -> sendCode(3, 8)
            "down" -> sendCode(3, 0)
            "select" -> sendCode(3, 2)
            "amazon" -> sendCode(4, 15)
            "netflix" -> sendCode(4, 15)
            "vudu" -> sendCode(4, 15)
            "screen" -> sendCode(7, 1)
            "pic" -> sendCode(6, 0)
            "vole-" -> sendCode(5, 0)
            "mutee" -> sendCode(5, 4)
            "vole+" -> sendCode(5, 1)
            "power" -> sendCode(11, 2)
            "1" -> sendCode(0, '1'.toInt())
            "2" -> sendCode(0, '2'.toInt())
            "3" -> sendCode(0, '3'.toInt())
            "4" -> sendCode(0, '4'.toInt())
            "5" -> sendCode(0, '5'.toInt())
            "6" -> sendCode(0, '6'.toInt())
            "7" -> sendCode(0, '7'.toInt())
            "8" -> sendCode(0, '8'.toInt())
            "9" -> sendCode(0, '9'.toInt())
            "last_chan" -> sendCode(8, 2)
            "0" -> sendCode(0, '0'.toInt())
            "-" -> sendCode(0, '-'.toInt())
            "info" -> sendCode(3, 2)
            "menu" -> sendCode(4, 8)
            "back" -> sendCode(4, 0)
            "exit" -> sendCode(4, 3)
            // delete keys send the same code as "left"
            "del", "delete", "backspace" -> sendCode(3, 1)
            "A" -> sendCode(0, 'A'.toInt())
            "B" -> sendCode(0, 'B'.toInt())
            "C" -> sendCode(0, 'C'.toInt())
            "D" -> sendCode(0, 'D'.toInt())
            "E" -> sendCode(0, 'E'.toInt())
            "F" -> sendCode(0, 'F'.toInt())
            "G" -> sendCode(0, 'G'.toInt())
            "H" -> sendCode(0, 'H'.toInt())
            "I" -> sendCode(0, 'I'.toInt())
            "J" -> sendCode(0, 'J'.toInt())
            "K" -> sendCode(0, 'K'.toInt())
            "L" -> sendCode(0, 'L'.toInt())
            "M" -> sendCode(0, 'M'.toInt())
            "N" -> sendCode(0, 'N'.toInt())
            "O" -> sendCode(0, 'O'.toInt())
            "P" -> sendCode(0, 'P'.toInt())
            "Q" -> sendCode(0, 'Q'.toInt())
            "R" -> sendCode(0, 'R'.toInt())
            "S" -> sendCode(0, 'S'.toInt())
            "T" -> sendCode(0, 'T'.toInt())
            "U" -> sendCode(0, 'U'.toInt())
            "V" -> sendCode(0, 'V'.toInt())
            "W" -> sendCode(0, 'W'.toInt())
            "X" -> sendCode(0, 'X'.toInt())
            "Y" -> sendCode(0, 'Y'.toInt())
            "Z" -> sendCode(0, 'Z'.toInt())
            "=" -> sendCode(0, '='.toInt())
            ";" -> sendCode(0, ';'.toInt())
            "@" -> sendCode(0, '@'.toInt())
            ">" -> sendCode(0, '>'.toInt())
            "?" -> sendCode(0, '?'.toInt())
            "[" -> sendCode(0, '['.toInt())
            "_" -> sendCode(0, '_'.toInt())
            "\\" -> sendCode(0, '\\'.toInt())
            "^" -> sendCode(0, '^'.toInt())
            "]" -> sendCode(0, ']'.toInt())
            "}" -> sendCode(0, '}'.toInt())
            "{" -> sendCode(0, '{'.toInt())
            "|" -> sendCode(0, '|'.toInt())
            "<" -> sendCode(0, '<'.toInt())
            "~" -> sendCode(0, '~'.toInt())
            "a" -> sendCode(0, 'a'.toInt())
            "b" -> sendCode(0, 'b'.toInt())
            "c" -> sendCode(0, 'c'.toInt())
            "d" -> sendCode(0, 'd'.toInt())
            "e" -> sendCode(0, 'e'.toInt())
            "f" -> sendCode(0, 'f'.toInt())
            "g" -> sendCode(0, 'g'.toInt())
            "h" -> sendCode(0, 'h'.toInt())
            "i" -> sendCode(0, 'i'.toInt())
            "j" -> sendCode(0, 'j'.toInt())
            "k" -> sendCode(0, 'k'.toInt())
            "l" -> sendCode(0, 'l'.toInt())
            "m" -> sendCode(0, 'm'.toInt())
            "n" -> sendCode(0, 'n'.toInt())
            "o" -> sendCode(0, 'o'.toInt())
            "p" -> sendCode(0, 'p'.toInt())
            "q" -> sendCode(0, 'q'.toInt())
            "r" -> sendCode(0, 'r'.toInt())
            "s" -> sendCode(0, 's'.toInt())
            "t" -> sendCode(0, 't'.toInt())
            "u" -> sendCode(0, 'u'.toInt())
            "v" -> sendCode(0, 'v'.toInt())
            "w" -> sendCode(0, 'w'.toInt())
            "x" -> sendCode(0, 'x'.toInt())
            "y" -> sendCode(0, 'y'.toInt())
            "z" -> sendCode(0, 'z'.toInt())
            "crackle" -> sendCode(4, 15)
            "xumo" -> sendCode(4, 15)
            "play" -> sendCode(2, 2)
            "heart_radio" -> sendCode(4, 15)
            "avv" -> sendSource()
            "vizio_btn" -> sendCast()
            "srcc" -> sendSource()
            "input" -> sendSource()
            "cc" -> sendCode(13, 1)
            else -> {}
        }
    }

    override fun destroy() {
    }

    /**
     * The button ids are key names for setDeviceName, e.g. "vole+" sends (5, 1) and "vizio_btn"
     * calls sendCast.
     */
    override fun controllers(): Array<ControllerBase> = arrayOf<ControllerBase>(
            InputBase(), ButtonList(
                listOf<ButtonItem>(
                    ButtonItem("back", "Back"),
                    ButtonItem("vizio_btn", "Vizio"),
                    KeyboardButtonController.keyboardButton,
                    ButtonItem("vole-", "Vol -"),
                    ButtonItem("vole+", "Vol +")
                )
            )
        )
    /**
     * Null until register has been called.
     */
    override fun getContext(): Context? = callback?.context

    /**
     * Replaces any earlier callback; getContext and onDeviceFound depend on this having run.
     */
    override fun register(callback: RemoteCallback) {
        this.callback = callback
    }
}
