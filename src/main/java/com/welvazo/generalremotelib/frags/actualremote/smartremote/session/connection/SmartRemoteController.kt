/*
 * Connects the UI's RemoteCallback to TV boxes reached through RemoteSocketManager, and receives
 * that manager's ConnectionCallback events. The expected order is register, then search, which
 * starts discovery and an 8-second timer. onDeviceFound cancels that timer and reports a
 * SmartRemoteItem. connect then stores the address and name and opens the socket, and onConnected
 * sets the connected flag. While connected, setDeviceName turns button and key names into numeric
 * key codes or raw text. Disconnects and failures reset the connected flag and the address.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.session.connection

import android.content.Context
import android.os.Handler
import app.analytics.EventLogger
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteUtils
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard.InputBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonList
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.KeyboardButtonController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.tvbox.DeviceSearchListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.tvbox.ShowKeyboardAction
import com.welvazo.generalremotelib.remotes.SmartRemoteItem

class SmartRemoteController : RemoteConnector<DeviceItem>, ConnectionCallback, DeviceSearchListener {
    companion object {
        /**
         * getBrandNames returns this array itself, so a caller that changes it changes it for
         * everyone.
         */
        private val BRAND_NAMES = arrayOf(
            "Nvidia",
            "Jadoo",
            "Huawei",
            "Android",
            "Xiaomi"
        )
        fun getBrandNames(): Array<String> = BRAND_NAMES
    }

    /**
     * True only from onConnected until resetParams, and it gates all key sending in setDeviceName.
     */
    private var connected: Boolean = false
    private var ip: String? = null
    /**
     * Set by connect and never cleared by resetParams; onConnected dereferences it with !!.
     */
    private var friendlyName: String? = null
    private var callback: RemoteCallback? = null
    private var socketManager: RemoteSocketManager = RemoteSocketManager(this)
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so that
     * thread must have a looper.
     */
    private val handler = Handler()
    /**
     * The device search timer; it is separate from timeoutSeconds.
     */
    private val timeoutMillis = 8000L


    private fun sendKeyCode(code: Int) {
        // The manager adds the "key" prefix, so code 66 is sent as "key66".
        socketManager.sendKey(code.toString())
    }

    private fun sendText(text: String) {
        // Sent raw, with no "key" prefix.
        socketManager.sendKey(text, true)
    }

    /**
     * friendlyName is kept, so a later onConnected reuses the name stored by the last connect.
     */
    private fun resetParams() {
        connected = false
        ip = null
        EventLogger.logSanitizedEvent("clearing params")
    }

    private fun showKeyboardDialog() {
        val action = ShowKeyboardAction(this)
        callback?.onDialogAction(action)
    }

    private fun dismissCallback() = callback?.onDisconnected()

    private fun scheduleSearchTimeout() {
        // If no device is found within 8 seconds, the UI receives a ShowKeyboardAction.
        handler.postDelayed({
            showKeyboardDialog()  // runs when no device was found before the timeout
        }, timeoutMillis)
    }

    private fun cancelSearchTimeout() {
        // A null token removes every pending callback on this handler, and the only one posted is
        // the search timer.
        handler.removeCallbacksAndMessages(null)
    }

    override val timeoutSeconds = 30L

    override val ipAddress get() = ip

    override fun isConnected() = connected

    override val promptText: String
        get() = super<RemoteConnector>.promptText

    override fun isSearching(): Boolean = super<RemoteConnector>.isSearching()

    override fun controllers(): Array<ControllerBase> {
        // Button ids such as "vole+" and "back" are names that setDeviceName maps to key codes.
        return arrayOf(
            ButtonList(listOf(
                ButtonItem("back", "Back"),
                ButtonItem("home", "Home"),
                ButtonItem("vole-", "Vol -"),
                ButtonItem("vole+", "Vol +"),
                KeyboardButtonController.keyboardButton
            )),
            InputBase()
        )
    }

    override fun cancelConnect() {
        // Unlike disconnect, this keeps ip and the connected flag as they are.
        socketManager.closeSocket()
        EventLogger.logSanitizedEvent("requesting to stop the connection attempt")
        dismissCallback()
    }

    override fun disconnect() {
        socketManager.closeSocket()
        resetParams()
        dismissCallback()
    }

    override fun showDialog(dialogActions: DialogAction) {
        callback?.onDialogAction(dialogActions)
    }

    override fun stopSearch() {
        EventLogger.logSanitizedEvent("asked to stop the search")
        // The timer is cancelled first so that a stopped search does not later pop the keyboard
        // action.
        cancelSearchTimeout()
        socketManager.cancelSearch()
    }

    override fun setDeviceName(hexKeyName: String) {
        // Nothing is sent unless onConnected has run. Names in the table go out as numeric codes
        // through sendKeyCode, and spaces and "netflix" go out as raw text. Several aliases share
        // a code; for example, "back" and "exit" both send 4.
        if (!connected) return

        // Try control characters / special keys first.
        when (hexKeyName) {
            "0" -> sendKeyCode(7)
            "1" -> sendKeyCode(8)
            "2" -> sendKeyCode(9)
            "3" -> sendKeyCode(10)
            "4" -> sendKeyCode(11)
            "5" -> sendKeyCode(12)
            "6" -> sendKeyCode(13)
            "7" -> sendKeyCode(14)
            "8" -> sendKeyCode(15)
            "9" -> sendKeyCode(16)
            "-" -> sendKeyCode(69)
            "=" -> sendKeyCode(70)
            "[" -> sendKeyCode(71)
            "]" -> sendKeyCode(72)
            "\\" -> sendKeyCode(73)
            ";" -> sendKeyCode(74)
            "@" -> sendKeyCode(77)
            "option", "options" -> sendKeyCode(176)
            "search" -> sendKeyCode(84)
            "space", " " -> sendText(" ")
            "up" -> sendKeyCode(19)
            "right" -> sendKeyCode(22)
            "down" -> sendKeyCode(20)
            "left" -> sendKeyCode(21)
            "select", "enter", "ok", "\n" -> sendKeyCode(66)
            "mute", "mutee" -> sendKeyCode(164)
            "device_vol+", "vole+" -> sendKeyCode(24)
            "device_vol-", "vole-" -> sendKeyCode(25)
            "chan+", "cha+", "p+" -> sendKeyCode(166)
            "chan-", "cha-", "p-" -> sendKeyCode(167)
            "previous" -> sendKeyCode(88)
            "rew" -> sendKeyCode(89)
            "play" -> sendKeyCode(85)
            "stop" -> sendKeyCode(86)
            "pause" -> sendKeyCode(85)
            "ff" -> sendKeyCode(90)
            "next" -> sendKeyCode(87)
            "info" -> sendKeyCode(165)
            "home" -> sendKeyCode(3)
            "back", "exit" -> sendKeyCode(4)
            "tv" -> sendKeyCode(170)
            "power" -> sendKeyCode(26)
            "menu" -> sendKeyCode(3)
            "guide" -> sendKeyCode(172)
            "del" -> sendKeyCode(67)
            "lang" -> sendKeyCode(204)
            "3d" -> sendKeyCode(206)
            "av" -> sendKeyCode(182)
            "red" -> sendKeyCode(183)
            "blue" -> sendKeyCode(186)
            "green" -> sendKeyCode(184)
            "yellow" -> sendKeyCode(185)
            "settings" -> sendKeyCode(176)
            "eject" -> sendKeyCode(129)
            "delete" -> sendKeyCode(67)
            "backspace" -> sendKeyCode(67)
            "rec" -> sendKeyCode(130)
            "netflix" -> sendText("netflix")
            else -> {
                //keyboard input of symbols, numbers, and characters
                if(SmartRemoteUtils.isSingleSymbol(hexKeyName))
                    // Only a single symbol falls through as raw text; any other unknown name is
                    // dropped without a message.
                    sendText(hexKeyName)
            }
        }
    }

    override fun search(context: Context) {
        EventLogger.logSanitizedEvent("asked to search")
        socketManager.startSearch(context)
        // The search timer starts after discovery, and each new search posts another timer.
        scheduleSearchTimeout()
    }

    override fun connect(contactableDevice: DeviceItem, retry: Boolean) {
        // The address must be stored before connectToSelectedDevice reads it back through
        // ipAddress.
        ip = contactableDevice.ipAddress
        friendlyName = contactableDevice.friendlyName

        EventLogger.logSanitizedEvent("gained ip and friendly name. Trying to connect")
        // Without a registered callback that has a context, the address and name are only stored
        // and no socket is opened.
        if(callback?.context != null) {
            socketManager.connectToSelectedDevice()
        }
    }

    override fun register(callback: RemoteCallback) {
        this.callback = callback
    }

    override fun getContext(): Context? = callback?.context

    override fun destroy() {
    }

    override fun onDisconnected() {
        EventLogger.logSanitizedEvent("on disconnected")
        // Called by the manager when a socket closes or a send finds no open socket, so the UI
        // hears of the disconnect either way.
        resetParams()
        dismissCallback()
    }

    override fun onConnected() {
        EventLogger.logSanitizedEvent("reporting connection successful")
        connected = true
        // friendlyName!! throws if onConnected arrives before any connect has stored a name.
        callback?.onDeviceConnected(friendlyName!!)
    }

    override fun onSearchEnded() {
        EventLogger.logSanitizedEvent("reporting back the search has ended (from the connect sdk)")
        callback?.onResponseReceived()
    }

    override fun onDeviceFound(device: DeviceItem) {
        EventLogger.logSanitizedEvent("report back found device: ${device.friendlyName} and ip: ${device.ipAddress}")
        // Cancelling here stops the keyboard action from appearing once any device is found;
        // callback!! requires register to have run.
        cancelSearchTimeout()
        callback!!.onRemoteFound(SmartRemoteItem(this, device))
    }

    override fun getName(): String {
        return super<ConnectionCallback>.getName()
    }

    override val noRemoteText: String
        get() = super<RemoteConnector>.noRemoteText

    override fun onConnectionFailed(errorCode: Int?, message: String?) {
        EventLogger.logSanitizedEvent("reporting connection failed")
        // The error code and message are not passed on; the UI only gets showError.
        resetParams()
        callback?.showError()
    }
}
