/*
 * Connects this app to Samsung TVs. Discovery results from BaseDiscoveryListener are forwarded to
 * the registered RemoteCallback as SmartRemoteItems, and connect stores the chosen device's IP and
 * friendly name before handing off to a ConnectionManager built with this object. Outcomes come
 * back through onConnected, onConnectionFailed and onDisconnected, which set or clear the
 * connected flag and tell the listener. Button names arriving in setDeviceName become Samsung key
 * codes and are sent only while connected. The companion builds key-command JSON and channel URLs,
 * with ports that system properties can override.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter

import android.content.Context
import app.analytics.EventLogger.logSanitizedEvent as logMessage
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.ConnectableDeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.coordinator.ConnectionManager
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonList
import com.welvazo.generalremotelib.frags.actualremote.smartremote.webos.BaseDiscoveryListener
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import org.json.JSONObject

class SamsungRemote : BaseDiscoveryListener(), RemoteConnector<ConnectableDeviceItem>, ConnectionCallback {
    /**
     * Set by connect and reset to null by clearParams, so null means no target device.
     */
    override var ipAddress: String? =null
    private var friendlyName: String? =null
    /**
     * True only between onConnected and the next clearParams; setDeviceName sends nothing while it
     * is false.
     */
    private var connected = false

    private val connector: ConnectionManager = ConnectionManager(this)
    private var listener: RemoteCallback? = null

    override val timeoutSeconds: Long
        get() = TIMEOUT

    override fun destroy() {

    }

    private fun sendRawKey(key: String) {
        connector.sendKey(key)
    }

    /**
     * Each button id is also a case in setDeviceName. For example, "back" sends KEY_EXIT, while
     * KEY_BACK comes only from "return".
     */
    override fun controllers(): Array<ControllerBase> {
        return arrayOf(
            ButtonList(
                listOf(
                    ButtonItem("back", "Back"),
                    ButtonItem("home", "Home"),
                    ButtonItem("vole-", "Vol -"),
                    ButtonItem("vole+", "Vol +")
                )
            ))
    }

    override fun registerWebOsService() {
        registerDeviceServices()
    }

    override fun register(callback: RemoteCallback) {
        this.listener = callback
    }

    /**
     * Drops the connected flag and the IP, so ipAddress is null afterwards; the friendly
     * name is kept.
     */
    private fun clearParams() {
        connected = false
        ipAddress = null
        logMessage("clearing params")
    }


    /**
     * Local state is cleared before the connector closes its socket. cancelConnect reuses this
     * path.
     */
    override fun disconnect() {
        clearParams()
        connector.disconnectSocket()
    }



    /**
     * Both parameters are ignored; any failure clears state and shows the listener's error.
     */
    override fun onConnectionFailed(didDeviceRespond: Int?, response: String?) {
        logMessage("reporting connection failed")
        clearParams()
        listener?.showError()
    }

    override fun onDisconnected() {
        logMessage("on disconnected")
        clearParams()
        listener?.onDisconnected()
    }

    override fun getContext(): Context? = listener?.context

    /**
     * friendlyName!! throws if this runs before any connect has set a name. clearParams keeps the
     * name, so a name from an earlier connect still satisfies it.
     */
    override fun onConnected() {
        logMessage("reporting connection successful")
        connected = true
        listener?.onDeviceConnected(friendlyName!!)
    }


    override fun onSearchEnded() {
        logMessage("reporting back the search has ended (from the connect sdk)")
        listener?.onResponseReceived()
    }

    /**
     * Only cancels the listener's timeout. It does not change the connected flag.
     */
    override fun notifyReady() {
        listener?.cancelTimeout()

    }

    override fun search(context: Context) {
        logMessage("asked to search")
        start(context)
    }

    override fun stopSearch() {
        logMessage("asked to stop the search")
        stop()
    }

    override fun cancelConnect() {
        logMessage("requesting to stop the connection attempt")
        disconnect()
    }

    /**
     * listener!! throws if a device is found before register has been called.
     */
    override fun onDeviceFound(device: DeviceItem) {
        logMessage("report back found device: "+device.friendlyName+" and ip: "+device.ipAddress)
        listener!!.onRemoteFound(SmartRemoteItem(this, device))
    }

    /**
     * ipAddress is assigned before connectRunner runs, so it is already set on this
     * ConnectionCallback when the connector starts.
     */
    override fun connect(contactableDevice: ConnectableDeviceItem, shouldSave: Boolean) {
        ipAddress = contactableDevice.connectableDevice.ipAddress
        friendlyName = contactableDevice.connectableDevice.friendlyName
        logMessage("gained ip and friendly name. Trying to connect")
        connector.connectRunner()
    }

    companion object {
        private val BRAND = "samsung"
        private val DEVICE_TYPE = "tv"
        /**
         * System properties samsung.wss.port and samsung.ws.port override the defaults 8002 and
         * 8001. They are read once, when the companion is initialised.
         */
        private var SECURE_PORT = Integer.getInteger("samsung.wss.port", 8002)
        private var PORT = Integer.getInteger("samsung.ws.port", 8001)
        /**
         * Exposed as timeoutSeconds.
         */
        private var TIMEOUT = 40L

        /**
         * Both branches describe the same command. The old-model text uses unquoted names and a
         * bare SendRemoteKey value, which org.json's lenient parser accepts, and toString
         * re-serialises either one as strict JSON. A key holding a double quote breaks the text,
         * and JSONObject then throws JSONException.
         */
        fun buildKeyCommand(isNewModel: Boolean, key: String): String {
            val rawJson = if (isNewModel) {
                "{\"method\": \"ms.remote.control\", \"params\": {\"Cmd\": \"Click\", \"DataOfCmd\": \"" + key + "\", \"Option\": \"false\", \"TypeOfRemote\": \"SendRemoteKey\"}}"
            } else {
                "{params: {\"TypeOfRemote\": SendRemoteKey, Cmd: \"Click\", DataOfCmd: \"" + key + "\", Option: \"false\"}, method: \"ms.remote.control\"}"
            }
            val json = JSONObject(rawJson)
            return json.toString()
        }

        fun getDeviceType(): String {
            return DEVICE_TYPE
        }

        fun getBrand(): String {
            return BRAND
        }

        fun getPort(): Int {
            return PORT
        }

        fun getSecurePort(): Int {
            return SECURE_PORT
        }

        fun buildUrl(secure: Boolean = true, ip: String, port: Int, name: String, token: String? = null): String {
            return if (secure) {
                if (token != null) "wss://" + ip + ":" + port + "/api/v2/channels/" +
                        "samsung.remote.control" + "?name=" + name + "&token=" + token
                else "wss://" + ip + ":" + port + "/api/v2/channels/" +
                        "samsung.remote.control" + "?name=" + name
            } else "http://" + ip + ":" + port + "/api/v2/channels/" +
                    "samsung.remote.control" + "?name=" + name
        }
    }

    /**
     * Returns at once unless connected. A name with no matching case falls through the when, which
     * has no else, so nothing is sent. Some names share a code: "back" and "exit" both send
     * KEY_EXIT, and "select" and "enter" both send KEY_ENTER.
     */
    override fun setDeviceName(hexKeyName: String) {
        if(!connected) return
        when(hexKeyName) {
            "return" -> sendRawKey("KEY_BACK")
            "select" -> sendRawKey("KEY_ENTER")
            "yellow" -> sendRawKey("KEY_YELLOW")
            "contents" -> sendRawKey("KEY_CONTENTS")
            "power_2" -> sendRawKey("KEY_POWEROFF")
            "ff" -> sendRawKey("KEY_FAST_FORWARD")
            "up" -> sendRawKey("KEY_UP")
            "dtv" -> sendRawKey("KEY_DTV")
            "red" -> sendRawKey("KEY_RED")
            "rew" -> sendRawKey("KEY_REWIND")
            "back" -> sendRawKey("KEY_EXIT")
            "blue" -> sendRawKey("KEY_BLUE")
            "down" -> sendRawKey("KEY_DOWN")
            "exit" -> sendRawKey("KEY_EXIT")
            "hdmi" -> sendRawKey("KEY_HDMI")
            "home" -> sendRawKey("KEY_HOME")
            "info" -> sendRawKey("KEY_INFO")
            "left" -> sendRawKey("KEY_LEFT")
            "menu" -> sendRawKey("KEY_MENU")
            "play" -> sendRawKey("KEY_PLAY")
            "srcc" -> sendRawKey("KEY_SOURCE")
            "stop" -> sendRawKey("KEY_STOP")
            "enter" -> sendRawKey("KEY_ENTER")
            "green" -> sendRawKey("KEY_GREEN")
            "guide" -> sendRawKey("KEY_GUIDE")
            "mutee" -> sendRawKey("KEY_MUTE")
            "pause" -> sendRawKey("KEY_PAUSE")
            "power" -> sendRawKey("KEY_POWER")
            "right" -> sendRawKey("KEY_RIGHT")
            "tools" -> sendRawKey("KEY_TOOLS")
            "vole+" -> sendRawKey("KEY_VOLUP")
            "vole-" -> sendRawKey("KEY_VOLDOWN")
            "pannel_ch_down" -> sendRawKey("KEY_PANNEL_CHDOWN")
            "ch_list" -> sendRawKey("KEY_CH_LIST")
            "chan_up" -> sendRawKey("KEY_CHUP")
            "chan_down" -> sendRawKey("KEY_CHDOWN")
            "0" -> sendRawKey("KEY_0")
            "1" -> sendRawKey("KEY_1")
            "2" -> sendRawKey("KEY_2")
            "3" -> sendRawKey("KEY_3")
            "4" -> sendRawKey("KEY_4")
            "5" -> sendRawKey("KEY_5")
            "6" -> sendRawKey("KEY_6")
            "7" -> sendRawKey("KEY_7")
            "8" -> sendRawKey("KEY_8")
            "9" -> sendRawKey("KEY_9")
        }
    }

    /**
     * Takes the RemoteConnector default explicitly, through a qualified super call.
     */
    override val promptText: String
        get() =super<RemoteConnector>.promptText
    override val noRemoteText: String
        get() = super<RemoteConnector>.noRemoteText

    override fun isConnected(): Boolean {
        return connected
    }

    override fun isSearching(): Boolean {
        return super.isSearching()
    }

    /**
     * Forwards the dialog to the listener, and does nothing if no listener is registered.
     */
    override fun showDialog(dialogActions: DialogAction) {
        listener?.onDialogAction(dialogActions)
    }
}
