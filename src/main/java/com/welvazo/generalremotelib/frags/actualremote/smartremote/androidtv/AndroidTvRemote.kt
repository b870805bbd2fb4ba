/*
 * Connects to an Android TV through the TV remote library and sends it remote keys. A search
 * starts discovery through the base class, and each device found is passed to the registered
 * callback as a SmartRemoteItem. Calling connect builds a Device with this object as its listener,
 * and that listener's callbacks drive the state from then on. A pairing request shows a PIN dialog
 * whose input returns through submitPin, configure success marks the remote connected, and a
 * failed connection or a disconnection clears that state. register must come before search, and
 * search before connect, because search stores the context that connect uses.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.androidtv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.CompletionInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedText

import app.remote2.IntentHelper

import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.InputPairingDialogPresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PinCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard.InputBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonList
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.KeyboardButtonController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteUtils
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.google.android.tv.remote.Capabilities
import com.google.android.tv.support.remote.core.Device
import com.google.android.tv.support.remote.discovery.DeviceInfo

class AndroidTvRemote: TvDiscoveryBase(), RemoteConnector<AndroidTvDevice>, Device.Listener, PinCallback {

    /**
     * Cleared by search and set by the first onSearchEnded after it, so onResponseReceived fires
     * once per search.
     */
    private var initialized = false
    /**
     * True only from onConfigureSuccess until a connect failure, a disconnection or disconnect;
     * setDeviceName ignores every key while it is false.
     */
    private var connected = false
    /**
     * Created by connect and nulled by resetConnection; the send helpers below dereference it with
     * !!, so they are reached only through setDeviceName while connected.
     */
    private var device: Device? = null
    private var callback: RemoteCallback? = null
    private lateinit var context: Context
    /**
     * Created on the first pairing request and reused for later ones; disconnect does not clear
     * it.
     */
    private var pairingSession: InputPairingDialogPresenter? = null



    private fun sendIntent(intent: Intent) {
        device!!.sendIntent(intent)
    }

    /**
     * One press is a down event followed by an up event for the same key code, sent in that order.
     */
    private fun sendKeyPress(keyCode: Int) {
        device!!.sendKeyEvent(keyCode, KeyEvent.ACTION_DOWN)
        device!!.sendKeyEvent(keyCode, KeyEvent.ACTION_UP)
    }

    /**
     * Text goes to the TV as committed input rather than as key codes, which is how the space key
     * and unmapped single symbols are delivered.
     */
    private fun sendText(text: String) {
        device!!.commitText(text, 0)
    }

    /**
     * Only drops local state and never calls the device; disconnect tells the device to stop
     * before it calls this.
     */
    private fun resetConnection() {
        connected = false
        device = null
    }

    /**
     * The presenter gets this object as its PinCallback, so the PIN the user types comes back
     * through submitPin; the callback decides how to display the presenter.
     */
    private fun showPairingDialog() {
        if (pairingSession == null)
            pairingSession = InputPairingDialogPresenter(callback?.context, this, 1)
        callback?.onDialogAction(pairingSession!!)
    }

    /**
     * Tells the callback that a response came, but only the first time a search ends after search
     * was called.
     */
    private fun initialize() {
        if (!initialized) {
            initialized = true
            callback?.onResponseReceived()
        }
    }

    /**
     * Cancelling a pending connection is handled exactly like a full disconnect.
     */
    override fun cancelConnect() {
        disconnect()
    }
    /**
     * Device.from starts the connection with this object as its listener; connected stays false
     * until onConfigureSuccess. The context comes from search, so calling this before search fails
     * on the lateinit property.
     */
    override fun connect(contactableDevice: AndroidTvDevice, autoConnect: Boolean) {
        val info: DeviceInfo = contactableDevice.getDeviceInfo()
        device = Device.from(context, info, this)
    }
    override fun disconnect() {
        // Exceptions from cancelling pairing or disconnecting are swallowed, so local state is
        // always reset afterwards.
        try {
            device?.cancelPairing()
            device?.disconnect()
        } catch (e:Exception) {
        }
        resetConnection()
    }
    /**
     * Maps a key name from the button layout or keyboard to an action on the TV, and sends nothing
     * while not connected. Several aliases share one code: "p+", "cha+" and "chan+" each send
     * KEYCODE_CHANNEL_UP as a down and up pair. "space" and " " commit text instead of a key code.
     */
    override fun setDeviceName(hexKeyName: String) {
        if (connected) {
            when (hexKeyName) {
                "device_vol+", "vole+" -> sendKeyPress(KeyEvent.KEYCODE_VOLUME_UP)
                "device_vol-", "vole-" -> sendKeyPress(KeyEvent.KEYCODE_VOLUME_DOWN)
                "delete", "del", "backspace" -> sendKeyPress(KeyEvent.KEYCODE_DEL)
                "previous" -> sendKeyPress(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
                "options", "option", "settings" -> sendKeyPress(KeyEvent.KEYCODE_SETTINGS)
                "search" -> sendKeyPress(KeyEvent.KEYCODE_SEARCH)
                "select", "ok" -> sendKeyPress(KeyEvent.KEYCODE_DPAD_CENTER)
                "yellow" -> sendKeyPress(KeyEvent.KEYCODE_PROG_YELLOW)
                "\n", "enter" -> sendKeyPress(KeyEvent.KEYCODE_ENTER)
                " ", "space" -> sendText(" ")
                "-" -> sendKeyPress(KeyEvent.KEYCODE_MINUS)
                ";" -> sendKeyPress(KeyEvent.KEYCODE_SEMICOLON)
                "=" -> sendKeyPress(KeyEvent.KEYCODE_EQUALS)
                "@" -> sendKeyPress(KeyEvent.KEYCODE_AT)
                "3d" -> sendKeyPress(KeyEvent.KEYCODE_3D_MODE)
                "av" -> sendKeyPress(KeyEvent.KEYCODE_AVR_INPUT)
                "ff" -> sendKeyPress(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
                "p+", "cha+", "chan+" -> sendKeyPress(KeyEvent.KEYCODE_CHANNEL_UP)
                "p-", "cha-", "chan-" -> sendKeyPress(KeyEvent.KEYCODE_CHANNEL_DOWN)
                "tv" -> sendKeyPress(KeyEvent.KEYCODE_TV)
                "up" -> sendKeyPress(KeyEvent.KEYCODE_DPAD_UP)
                "rew" -> sendKeyPress(KeyEvent.KEYCODE_MEDIA_REWIND)
                "back", "exit" -> sendKeyPress(KeyEvent.KEYCODE_BACK)
                "blue" -> sendKeyPress(KeyEvent.KEYCODE_PROG_BLUE)
                "down" -> sendKeyPress(KeyEvent.KEYCODE_DPAD_DOWN)
                "home", "menu" -> sendKeyPress(KeyEvent.KEYCODE_HOME)
                "info" -> sendKeyPress(KeyEvent.KEYCODE_INFO)
                "lang" -> sendKeyPress(KeyEvent.KEYCODE_LANGUAGE_SWITCH)
                "left" -> sendKeyPress(KeyEvent.KEYCODE_DPAD_LEFT)
                "mute", "mutee" -> sendKeyPress(KeyEvent.KEYCODE_VOLUME_MUTE)
                "next" -> sendKeyPress(KeyEvent.KEYCODE_MEDIA_NEXT)
                "play", "pause" -> sendKeyPress(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                "stop" -> sendKeyPress(KeyEvent.KEYCODE_MEDIA_STOP)
                "eject" -> sendKeyPress(KeyEvent.KEYCODE_MEDIA_EJECT)
                "green" -> sendKeyPress(KeyEvent.KEYCODE_PROG_GREEN)
                "guide" -> sendKeyPress(KeyEvent.KEYCODE_GUIDE)
                "power" -> sendKeyPress(KeyEvent.KEYCODE_POWER)
                "right" -> sendKeyPress(KeyEvent.KEYCODE_DPAD_RIGHT)
                "netflix" -> {
                    // Asks the TV to start an app by sending a launch intent built for a fixed
                    // package name, not a key press.
                    val intent = IntentHelper.getLaunchIntent(context, "com.netflix.mediaclient")!!
                    sendIntent(intent)
                }
                "0" -> sendKeyPress(KeyEvent.KEYCODE_0)
                "1" -> sendKeyPress(KeyEvent.KEYCODE_1)
                "2" -> sendKeyPress(KeyEvent.KEYCODE_2)
                "3" -> sendKeyPress(KeyEvent.KEYCODE_3)
                "4" -> sendKeyPress(KeyEvent.KEYCODE_4)
                "5" -> sendKeyPress(KeyEvent.KEYCODE_5)
                "6" -> sendKeyPress(KeyEvent.KEYCODE_6)
                "7" -> sendKeyPress(KeyEvent.KEYCODE_7)
                "8" -> sendKeyPress(KeyEvent.KEYCODE_8)
                "9" -> sendKeyPress(KeyEvent.KEYCODE_9)
                "[" -> sendKeyPress(KeyEvent.KEYCODE_LEFT_BRACKET)
                "\\" -> sendKeyPress(KeyEvent.KEYCODE_BACKSLASH)
                "]" -> sendKeyPress(KeyEvent.KEYCODE_RIGHT_BRACKET)
                "rec" -> sendKeyPress(KeyEvent.KEYCODE_MEDIA_RECORD)
                "red" -> sendKeyPress(KeyEvent.KEYCODE_PROG_RED)
                else -> {
                    // Any other name is sent as typed text only when SmartRemoteUtils treats it as
                    // a single symbol; a name that fails that check is dropped without notice.
                    if (SmartRemoteUtils.isSingleSymbol(hexKeyName))
                        sendText(hexKeyName)
                }
            }
        }
    }

    /**
     * The end of discovery, reached here through the base class, is what first reports a response
     * to the callback.
     */
    override fun onSearchEnded() {initialize()}
    override fun getIntervalSeconds() = 7L
    override val timeoutSeconds = 20L


    override fun isConnected() = connected
    /**
     * The stored callback is used by almost every listener method below, several of them through
     * !!, so register has to run first.
     */
    override fun register(callback: RemoteCallback) {this.callback = callback}
    override fun destroy() {}
    /**
     * The remote screen shows a text input section, then a row of back, home, keyboard and volume
     * buttons; the button keys must match names handled in sendKey.
     */
    override fun controllers(): Array<ControllerBase> = arrayOf(
        InputBase(),
        ButtonList(listOf(
            ButtonItem("back", "Back"),
            ButtonItem("home", "Home"),
            KeyboardButtonController.keyboardButton,
            ButtonItem("vole+", "Vol +"),
            ButtonItem("vole-", "Vol -")
        ))
    )


    /**
     * Requires register to have been called before discovery finds a device.
     */
    override fun onDeviceFound(device: DeviceItem) {callback!!.onRemoteFound(SmartRemoteItem(this, device))}
    /**
     * Stores the context that connect and the app-launch key need, and clears initialized so the
     * end of this search reports again. It then starts discovery through the base class.
     */
    override fun search(context: Context) {
        this.context = context
        initialized = false
        start(context)
    }

    //    Device interface and stuff
    override fun onAsset(device: Device?, name: String?, values: MutableMap<String, String>?, data: ByteArray?) {}
    override fun onBugReportStatus(device: Device?, status: Int) {}
    override fun onBundle(device: Device?, type: Int, bundle: Bundle?) {}
    override fun onCapabilities(device: Device?, capabilities: Capabilities?) {}
    override fun onCompletionInfo(device: Device?, infos: Array<CompletionInfo>?) {System.out.println("dfs")}
    override fun onConfigureFailure(device: Device?, reason: Int) {}
    /**
     * Keys begin to flow only after configuration succeeds, not at onConnected; the callback
     * receives the device name before the flag is set.
     */
    override fun onConfigureSuccess(device: Device) {
        callback!!.onDeviceConnected(device.deviceInfo.name.toString())
        connected = true
    }
    /**
     * Reports the error and drops the device, so a fresh connect starts from a clean state.
     */
    override fun onConnectFailed(device: Device?) {
        callback?.showError()
        resetConnection()
    }
    override fun onConnected(device: Device?) {}
    override fun onConnecting(device: Device?) {}
    override fun onDeveloperStatus(device: Device?, enabled: Boolean) {}
    /**
     * A disconnect from the library side notifies the callback and resets state; reconnecting
     * needs a new connect call.
     */
    override fun onDisconnected(device: Device?) {
        callback!!.onDisconnected()
        resetConnection()
    }
    override fun onException(device: Device?, e: java.lang.Exception?) {}
    override fun onHideIme(device: Device?) {}
    /**
     * The library asks for pairing, and the user's PIN returns through submitPin.
     */
    override fun onPairingRequired(device: Device?) {showPairingDialog()}
    override fun onShowIme(
        device: Device?,
        info: EditorInfo?,
        visible: Boolean,
        text: ExtractedText?
    ) {}
    override fun onStartVoice(device: Device?) {}
    override fun onStopVoice(device: Device?) {}
    override fun onVoiceSoundLevel(device: Device?, level: Int) {}

    companion object {
        /**
         * Exposed through the getters below for callers outside this class; nothing in this class
         * reads these arrays.
         */
        private val DEVICE_TYPES = arrayOf("tv","tv_box")

        private val BRAND_NAMES = arrayOf("Toshiba", "Sharp", "Philips", "TCL",  "Hisense", "Android", "Sony", "Xiaomi", "Nvidia",
            "Acer", "Adelphia", "Aiwa", "Akai", "AOC", "Bang and Olufsen", "BenQ", "Coby", "Dynex", "Element",
            "Emerson", "GRUNDIG", "Haier", "Hannspree", "Hauppauge", "Hitachi", "Hyundai", "Insignia", "JVC",
            "Onida", "Sansui", "Weston Futec", "Apex", "Daewoo", "MAG", "Magnavox", "Medion Tevion", "Mitsubishi",
            "Olevia", "Pioneer", "Polaroid", "Proscan", "Sanyo", "Supra", "Sylvania", "Techwood", "Tevion",
            "Vestel", "Westinghouse", "Thomson", "Weston", "Huawei", "Jadoo", "Beston", "Charter", "DGM", "Dick Smith",
            "LOEWE", "Logik", "Sceptre", "Telefunken", "Viore", "Goodman", "Dreambox", "Seiki", "Zenith")

        fun getDeviceTypes() = DEVICE_TYPES
        fun getBrandNames() = BRAND_NAMES

    }

    override fun stopSearch() {
        stop()

    }

    /**
     * Passes the PIN from the pairing presenter to the device as the pairing secret; if no device
     * is held, the PIN is ignored.
     */
    override fun submitPin(userInput: String) {
        device?.setPairingSecret(userInput)
    }

}
