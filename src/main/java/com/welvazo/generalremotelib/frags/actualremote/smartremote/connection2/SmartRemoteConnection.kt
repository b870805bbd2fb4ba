/*
 * Connects device discovery and a SOAP key client to the app's remote-control interface. Discovery
 * results from the BaseDiscoveryListener base arrive in onDeviceFound and onSearchEnded and are
 * passed on to the registered RemoteCallback. connect stores the chosen device's IP and friendly
 * name and calls sendCancel on PanasonicSoapClient. After that, the connected flag changes only
 * through onConnected, onConnectionFailed, onDisconnected and disconnect. Button ids are turned
 * into NRC key codes in setDeviceName, which sends nothing until onConnected has run. register
 * must come before discovery and connect must come before onConnected, because both paths use !!.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection2

import android.content.Context
import app.analytics.EventLogger
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.webos.BaseDiscoveryListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonList
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.ConnectableDeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.remotes.SmartRemoteItem

class SmartRemoteConnection : BaseDiscoveryListener(), RemoteConnector<ConnectableDeviceItem>, ConnectionCallback {
    /**
     * Null until register is called. Most callbacks use ?. and are skipped while it is null, but
     * onDeviceFound uses !! and would throw.
     */
    private var listener: RemoteCallback? = null
    /**
     * Set to true only in onConnected and cleared by resetState. It is the gate checked by
     * setDeviceName.
     */
    private var connected = false
    /**
     * Set by connect and cleared by resetState.
     */
    override var ipAddress: String? = null
    /**
     * Set by connect and never cleared. onConnected reads it with !!, so connect must run before
     * onConnected.
     */
    private var friendlyName: String? = null
    /**
     * The client is built with this object as its ConnectionCallback, so it can report back
     * through onConnected, onConnectionFailed and onDisconnected.
     */
    private val keySender = PanasonicSoapClient(this)


    /**
     * Prints the key to standard output, then passes it to the SOAP client unchanged.
     */
    private fun sendKey(key: String) {
        System.out.println("sending key: $key)")
        keySender.sendKey(key)
    }


    /**
     * Clears connected and ipAddress but leaves friendlyName, so a later onConnected without a new
     * connect still has a name to report.
     */
    private fun resetState(){
        connected = false;
        ipAddress = null;

        EventLogger.logSanitizedEvent("clearing params")
    }

    /**
     * Only tells the listener it is disconnected. It does not touch connected, ipAddress or the
     * key client.
     */
    override fun cancelConnect() {
        EventLogger.logSanitizedEvent("requesting to stop the connection attempt")
        listener?.onDisconnected()
    }

    /**
     * Copies the IP and friendly name from the wrapped connectable device, then calls sendCancel.
     * connected stays false until onConnected runs.
     */
    override fun connect(contactableDevice: ConnectableDeviceItem, reconnect: Boolean) {
        ipAddress = contactableDevice.connectableDevice.ipAddress
        friendlyName = contactableDevice.connectableDevice.friendlyName
        EventLogger.logSanitizedEvent("gained ip and friendly name. Trying to connect")
        keySender.sendCancel()
    }



    /**
     * Clears local state before notifying, so the listener sees isConnected() return false. The
     * key client is not called here.
     */
    override fun disconnect() {
        resetState()
        listener?.onDisconnected()
    }


    /**
     * Takes a button id, such as the ids used by controllers, and sends the matching key code. For
     * example, "vole+" sends NRC_VOLUP-ONOFF. Unknown ids send nothing, and so does any call made
     * while connected is false.
     */
    override fun setDeviceName(hexKeyName: String) {
        if (!connected) return

        // Several ids share a code: "back" and "return" send NRC_RETURN, "guide" and "apps" send
        // NRC_EPG, "select" and "enter" send NRC_ENTER, and "tvv" and "power_2" send NRC_TV. The
        // last two entries send product_id strings instead of NRC codes.
        when (hexKeyName) {
            "option"                -> sendKey("NRC_SUBMENU-ONOFF")
            "reclist"               -> sendKey("NRC_RECLIST-ONOFF")
            "home"                  -> sendKey("NRC_HOME-ONOFF")
            "link"                  -> sendKey("NRC_VIERA_LINK-ONOFF")
            "exit"                  -> sendKey("NRC_CANCEL-ONOFF")
            "back"                  -> sendKey("NRC_RETURN-ONOFF")
            "pnr"                   -> sendKey("NRC_P_NR-ONOFF")
            "left"                  -> sendKey("NRC_LEFT-ONOFF")
            "select"                -> sendKey("NRC_ENTER-ONOFF")

            "guide"                 -> sendKey("NRC_EPG-ONOFF")
            "return"                -> sendKey("NRC_RETURN-ONOFF")
            "right"                 -> sendKey("NRC_RIGHT-ONOFF")
            "3d"                    -> sendKey("NRC_3D-ONOFF")
            "red"                   -> sendKey("NRC_RED-ONOFF")
            "apps"                  -> sendKey("NRC_EPG-ONOFF")
            "green"                 -> sendKey("NRC_GREEN-ONOFF")
            "up"                    -> sendKey("NRC_UP-ONOFF")
            "yellow"                -> sendKey("NRC_YELLOW-ONOFF")
            "data"                  -> sendKey("NRC_DATA-ONOFF")
            "blue"                  -> sendKey("NRC_BLUE-ONOFF")
            "down"                  -> sendKey("NRC_DOWN-ONOFF")
            "hold"                  -> sendKey("NRC_HOLD-ONOFF")
            "stop"                  -> sendKey("NRC_STOP-ONOFF")
            "srcc"                  -> sendKey("NRC_CHG_INPUT-ONOFF")
            "sttl"                  -> sendKey("NRC_STTL-ONOFF")
            "30s_skip"              -> sendKey("NRC_30S_SKIP-ONOFF")
            "end"                   -> sendKey("NRC_SKIP_NEXT-ONOFF")
            "ez_sync"               -> sendKey("NRC_EZ_SYNC-ONOFF")

            "eco"                   -> sendKey("NRC_ECO-ONOFF")
            "rew"                   -> sendKey("NRC_REW-ONOFF")
            "ttv_txt"               -> sendKey("NRC_TEXT-ONOFF")
            "play"                  -> sendKey("NRC_PLAY-ONOFF")
            "menu"                  -> sendKey("NRC_MENU-ONOFF")
            "swap"                  -> sendKey("NRC_SWAP-ONOFF")
            "snap"                  -> sendKey("NRC_SAP-ONOFF")
            "pause"                 -> sendKey("NRC_PAUSE-ONOFF")
            "tvv"                   -> sendKey("NRC_TV-ONOFF")
            "game"                  -> sendKey("NRC_GAME-ONOFF")
            "bd"                    -> sendKey("NRC_BD-ONOFF")
            "index"                 -> sendKey("NRC_INDEX-ONOFF")
            "start"                 -> sendKey("NRC_SKIP_PREV-ONOFF")
            "fav"                   -> sendKey("NRC_FAVORITE-ONOFF")
            "off_timer"             -> sendKey("NRC_OFFTIMER-ONOFF")
            "vod"                   -> sendKey("NRC_VOD-ONOFF")
            "chan_up"               -> sendKey("NRC_CH_UP-ONOFF")
            "chan_down"             -> sendKey("NRC_CH_DOWN-ONOFF")
            "pictai"                -> sendKey("NRC_PICTAI-ONOFF")
            "ff"                    -> sendKey("NRC_FF-ONOFF")
            "rec"                   -> sendKey("NRC_REC-ONOFF")
            "drive"                 -> sendKey("NRC_DRIVE-ONOFF")
            "r_screen"              -> sendKey("NRC_R_SCREEN-ONOFF")
            "mutee"                 -> sendKey("NRC_MUTE-ONOFF")
            "cc"                    -> sendKey("NRC_CC-ONOFF")
            "tools"                 -> sendKey("NRC_VTOOLS-ONOFF")
            "split"                 -> sendKey("NRC_SPLIT-ONOFF")
            "power_2"               -> sendKey("NRC_TV-ONOFF")
            "sd"                    -> sendKey("NRC_SD_CARD-ONOFF")
            "power"                 -> sendKey("NRC_POWER-ONOFF")
            "diga"                  -> sendKey("NRC_DIGA_CTL-ONOFF")
            "info"                  -> sendKey("NRC_INFO-ONOFF")
            "1"                     -> sendKey("NRC_D1-ONOFF")
            "2"                     -> sendKey("NRC_D2-ONOFF")
            "3"                     -> sendKey("NRC_D3-ONOFF")
            "4"                     -> sendKey("NRC_D4-ONOFF")
            "5"                     -> sendKey("NRC_D5-ONOFF")
            "6"                     -> sendKey("NRC_D6-ONOFF")
            "7"                     -> sendKey("NRC_D7-ONOFF")
            "8"                     -> sendKey("NRC_D8-ONOFF")
            "9"                     -> sendKey("NRC_D9-ONOFF")

            "chan_up_2"             -> sendKey("NRC_DMS_CH_UP-ONOFF")
            "chan_down_2"           -> sendKey("NRC_DMS_CH_DOWN-ONOFF")
            "disp_mode_asp_ratio"   -> sendKey("NRC_DISP_MODE-ONOFF")
            "0"                     -> sendKey("NRC_D0-ONOFF")
            "prog"                  -> sendKey("NRC_PROG-ONOFF")
            "last_view"             -> sendKey("NRC_R_TUNE-ONOFF")

            "internet"              -> sendKey("NRC_INTERNET-ONOFF")
            "mpx"                   -> sendKey("NRC_MPX-ONOFF")
            "enter"                 -> sendKey("NRC_ENTER-ONOFF")
            "network"               -> sendKey("NRC_CHG_NETWORK-ONOFF")
            "vole-"                 -> sendKey("NRC_VOLDOWN-ONOFF")
            "vole+"                 -> sendKey("NRC_VOLUP-ONOFF")
            "recorded_tv"           -> sendKey("product_id=0387878700000013")
            "netflix"               -> sendKey("product_id=0010000200000001")
        }
    }

    /**
     * Borrowed from the listener, so it is null before register.
     */
    override fun getContext(): Context? = listener?.context

    /**
     * Builds a new array on each call, holding one ButtonList of four buttons. Each button id is a
     * key handled in setDeviceName.
     */
    override fun controllers(): Array<ControllerBase> {
        return arrayOf<ControllerBase>(ButtonList(listOf(
            ButtonItem("back", "Back"),
            ButtonItem("home", "Home"),
            ButtonItem("vole-", "Vol -"),
            ButtonItem("vole+", "Vol +"),
        )))
    }

    /**
     * Sets connected before notifying, so key sends that the listener makes right away pass the
     * guard in setDeviceName.
     */
    override fun onConnected() {
        EventLogger.logSanitizedEvent("reporting connection successful")
        connected = true
        listener?.onDeviceConnected(friendlyName!!)
    }

    /**
     * Ignores code and message. The listener gets showError rather than onDisconnected.
     */
    override fun onConnectionFailed(code: Int?, message: String?) {
        EventLogger.logSanitizedEvent("reporting connection failed")
        resetState()
        listener?.showError()
    }

    /**
     * Clears state first, so isConnected() is already false when the listener is told.
     */
    override fun onDisconnected() {
        EventLogger.logSanitizedEvent("on disconnected")
        resetState()
        listener?.onDisconnected()
    }

    override fun register(callback: RemoteCallback) {
        listener = callback
    }

    /**
     * Wraps the found device with this connection, so the chosen SmartRemoteItem can later be
     * connected through this object.
     */
    override fun onDeviceFound(device: DeviceItem) {
        EventLogger.logSanitizedEvent("report back found device: ${device.friendlyName} and ip: ${device.ipAddress}")
        listener!!.onRemoteFound(SmartRemoteItem(this, device))
    }

    /**
     * The end of the search is reported to the listener as onResponseReceived.
     */
    override fun onSearchEnded() {
        EventLogger.logSanitizedEvent("reporting back the search has ended (from the connect sdk)")
        listener?.onResponseReceived()
    }

    /**
     * Delegates to registerDeviceServices in the discovery base class.
     */
    override fun registerWebOsService() {
        super.registerDeviceServices()
    }

    override fun isConnected(): Boolean = connected

    /**
     * A fixed 30 seconds, returned by the getter on every read.
     */
    override val timeoutSeconds: Long
        get() = 30

    /**
     * Starts discovery through the base class's start. Found devices come back through
     * onDeviceFound.
     */
    override fun search(context: Context) {
        EventLogger.logSanitizedEvent("asked to search")
        start(context)
    }
    /**
     * Stops discovery through the base class's stop. No state in this class changes.
     */
    override fun stopSearch() {
        EventLogger.logSanitizedEvent("asked to stop the search")
        stop()
    }

    override fun destroy() {

    }
}
