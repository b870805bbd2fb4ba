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

/**
 * Bridges discovery results, connection state and key presses to a single RemoteCallback; keys are
 * sent through PanasonicSoapClient, which reports back here as the ConnectionCallback.
 */
class SmartRemoteConnection : BaseDiscoveryListener(), RemoteConnector<ConnectableDeviceItem>, ConnectionCallback {
    private var listener: RemoteCallback? = null
    private var connected = false
    override var ipAddress: String? = null
    private var friendlyName: String? = null
    /**
     * Constructed with this class as its callback, so onConnected, onConnectFailed and
     * onDisconnected arrive here from the key sender.
     */
    private val keySender = PanasonicSoapClient(this)


    private fun sendSoapKey(key: String) {
        System.out.println("sending key: $key)")
        keySender.sendKey(key)
    }


    /**
     * friendlyName is kept, so a later onConnected without a fresh connectTo would still have a
     * name to report.
     */
    private fun resetState(){
        connected = false;
        ipAddress = null;

        EventLogger.logSanitizedEvent("clearing params")
    }

    override fun cancelConnect() {
        EventLogger.logSanitizedEvent("requesting to stop the connection attempt")
        listener?.onDisconnected()
    }

    /**
     * Connection is not confirmed here: connected stays false until the key sender calls
     * onConnected, so key presses before then are dropped. The reconnect flag is not used.
     */
    override fun connect(contactableDevice: ConnectableDeviceItem, reconnect: Boolean) {
        ipAddress = contactableDevice.connectableDevice.ipAddress
        friendlyName = contactableDevice.connectableDevice.friendlyName
        EventLogger.logSanitizedEvent("gained ip and friendly name. Trying to connect")
        // A cancel key serves as the connection probe; its outcome decides between onConnected and
        // onConnectFailed.
        keySender.sendCancel()
    }



    override fun disconnect() {
        resetState()
        listener?.onDisconnected()
    }


    /**
     * Every key is ignored until onConnected has run. Unknown names fall through the when without
     * sending anything.
     */
    override fun sendKey(hexKeyName: String) {
        if (!connected) return

        // Several names share one code: "back" and "return" send NRC_RETURN, "select" and "enter"
        // send NRC_ENTER, "guide" and "apps" send NRC_EPG, and "tvv" and "power_2" send NRC_TV.
        // The last two entries send product_id strings instead of NRC key codes.
        when (hexKeyName) {
            "option"                -> sendSoapKey("NRC_SUBMENU-ONOFF")
            "reclist"               -> sendSoapKey("NRC_RECLIST-ONOFF")
            "home"                  -> sendSoapKey("NRC_HOME-ONOFF")
            "link"                  -> sendSoapKey("NRC_VIERA_LINK-ONOFF")
            "exit"                  -> sendSoapKey("NRC_CANCEL-ONOFF")
            "back"                  -> sendSoapKey("NRC_RETURN-ONOFF")
            "pnr"                   -> sendSoapKey("NRC_P_NR-ONOFF")
            "left"                  -> sendSoapKey("NRC_LEFT-ONOFF")
            "select"                -> sendSoapKey("NRC_ENTER-ONOFF")

            "guide"                 -> sendSoapKey("NRC_EPG-ONOFF")
            "return"                -> sendSoapKey("NRC_RETURN-ONOFF")
            "right"                 -> sendSoapKey("NRC_RIGHT-ONOFF")
            "3d"                    -> sendSoapKey("NRC_3D-ONOFF")
            "red"                   -> sendSoapKey("NRC_RED-ONOFF")
            "apps"                  -> sendSoapKey("NRC_EPG-ONOFF")
            "green"                 -> sendSoapKey("NRC_GREEN-ONOFF")
            "up"                    -> sendSoapKey("NRC_UP-ONOFF")
            "yellow"                -> sendSoapKey("NRC_YELLOW-ONOFF")
            "data"                  -> sendSoapKey("NRC_DATA-ONOFF")
            "blue"                  -> sendSoapKey("NRC_BLUE-ONOFF")
            "down"                  -> sendSoapKey("NRC_DOWN-ONOFF")
            "hold"                  -> sendSoapKey("NRC_HOLD-ONOFF")
            "stop"                  -> sendSoapKey("NRC_STOP-ONOFF")
            "srcc"                  -> sendSoapKey("NRC_CHG_INPUT-ONOFF")
            "sttl"                  -> sendSoapKey("NRC_STTL-ONOFF")
            "30s_skip"              -> sendSoapKey("NRC_30S_SKIP-ONOFF")
            "end"                   -> sendSoapKey("NRC_SKIP_NEXT-ONOFF")
            "ez_sync"               -> sendSoapKey("NRC_EZ_SYNC-ONOFF")

            "eco"                   -> sendSoapKey("NRC_ECO-ONOFF")
            "rew"                   -> sendSoapKey("NRC_REW-ONOFF")
            "ttv_txt"               -> sendSoapKey("NRC_TEXT-ONOFF")
            "play"                  -> sendSoapKey("NRC_PLAY-ONOFF")
            "menu"                  -> sendSoapKey("NRC_MENU-ONOFF")
            "swap"                  -> sendSoapKey("NRC_SWAP-ONOFF")
            "snap"                  -> sendSoapKey("NRC_SAP-ONOFF")
            "pause"                 -> sendSoapKey("NRC_PAUSE-ONOFF")
            "tvv"                   -> sendSoapKey("NRC_TV-ONOFF")
            "game"                  -> sendSoapKey("NRC_GAME-ONOFF")
            "bd"                    -> sendSoapKey("NRC_BD-ONOFF")
            "index"                 -> sendSoapKey("NRC_INDEX-ONOFF")
            "start"                 -> sendSoapKey("NRC_SKIP_PREV-ONOFF")
            "fav"                   -> sendSoapKey("NRC_FAVORITE-ONOFF")
            "off_timer"             -> sendSoapKey("NRC_OFFTIMER-ONOFF")
            "vod"                   -> sendSoapKey("NRC_VOD-ONOFF")
            "chan_up"               -> sendSoapKey("NRC_CH_UP-ONOFF")
            "chan_down"             -> sendSoapKey("NRC_CH_DOWN-ONOFF")
            "pictai"                -> sendSoapKey("NRC_PICTAI-ONOFF")
            "ff"                    -> sendSoapKey("NRC_FF-ONOFF")
            "rec"                   -> sendSoapKey("NRC_REC-ONOFF")
            "drive"                 -> sendSoapKey("NRC_DRIVE-ONOFF")
            "r_screen"              -> sendSoapKey("NRC_R_SCREEN-ONOFF")
            "mutee"                 -> sendSoapKey("NRC_MUTE-ONOFF")
            "cc"                    -> sendSoapKey("NRC_CC-ONOFF")
            "tools"                 -> sendSoapKey("NRC_VTOOLS-ONOFF")
            "split"                 -> sendSoapKey("NRC_SPLIT-ONOFF")
            "power_2"               -> sendSoapKey("NRC_TV-ONOFF")
            "sd"                    -> sendSoapKey("NRC_SD_CARD-ONOFF")
            "power"                 -> sendSoapKey("NRC_POWER-ONOFF")
            "diga"                  -> sendSoapKey("NRC_DIGA_CTL-ONOFF")
            "info"                  -> sendSoapKey("NRC_INFO-ONOFF")
            "1"                     -> sendSoapKey("NRC_D1-ONOFF")
            "2"                     -> sendSoapKey("NRC_D2-ONOFF")
            "3"                     -> sendSoapKey("NRC_D3-ONOFF")
            "4"                     -> sendSoapKey("NRC_D4-ONOFF")
            "5"                     -> sendSoapKey("NRC_D5-ONOFF")
            "6"                     -> sendSoapKey("NRC_D6-ONOFF")
            "7"                     -> sendSoapKey("NRC_D7-ONOFF")
            "8"                     -> sendSoapKey("NRC_D8-ONOFF")
            "9"                     -> sendSoapKey("NRC_D9-ONOFF")

            "chan_up_2"             -> sendSoapKey("NRC_DMS_CH_UP-ONOFF")
            "chan_down_2"           -> sendSoapKey("NRC_DMS_CH_DOWN-ONOFF")
            "disp_mode_asp_ratio"   -> sendSoapKey("NRC_DISP_MODE-ONOFF")
            "0"                     -> sendSoapKey("NRC_D0-ONOFF")
            "prog"                  -> sendSoapKey("NRC_PROG-ONOFF")
            "last_view"             -> sendSoapKey("NRC_R_TUNE-ONOFF")

            "internet"              -> sendSoapKey("NRC_INTERNET-ONOFF")
            "mpx"                   -> sendSoapKey("NRC_MPX-ONOFF")
            "enter"                 -> sendSoapKey("NRC_ENTER-ONOFF")
            "network"               -> sendSoapKey("NRC_CHG_NETWORK-ONOFF")
            "vole-"                 -> sendSoapKey("NRC_VOLDOWN-ONOFF")
            "vole+"                 -> sendSoapKey("NRC_VOLUP-ONOFF")
            "recorded_tv"           -> sendSoapKey("product_id=0387878700000013")
            "netflix"               -> sendSoapKey("product_id=0010000200000001")
        }
    }

    override fun getContext(): Context? = listener?.context

    /**
     * Only these four names are offered as on-screen actions, and each must match a case in
     * pressKey to do anything.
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
     * Throws if onConnected arrives before connectTo has set friendlyName.
     */
    override fun onConnected() {
        EventLogger.logSanitizedEvent("reporting connection successful")
        connected = true
        listener?.onDeviceConnected(friendlyName!!)
    }

    /**
     * The code and message are not passed on; the listener only learns that the attempt failed.
     */
    override fun onConnectionFailed(code: Int?, message: String?) {
        EventLogger.logSanitizedEvent("reporting connection failed")
        resetState()
        listener?.showError()
    }

    override fun onDisconnected() {
        EventLogger.logSanitizedEvent("on disconnected")
        resetState()
        listener?.onDisconnected()
    }

    override fun register(callback: RemoteCallback) {
        listener = callback
    }

    /**
     * Throws if discovery reports a device before setListener has been called, unlike the other
     * callbacks, which skip a missing listener.
     */
    override fun onDeviceFound(device: DeviceItem) {
        EventLogger.logSanitizedEvent("report back found device: ${device.friendlyName} and ip: ${device.ipAddress}")
        listener!!.onRemoteFound(SmartRemoteItem(this, device))
    }

    override fun onSearchEnded() {
        EventLogger.logSanitizedEvent("reporting back the search has ended (from the connect sdk)")
        listener?.onResponseReceived()
    }

    override fun registerWebOsService() {
        super.registerDeviceServices()
    }

    override fun isConnected(): Boolean = connected

    /**
     * Thirty seconds, read by the caller of this connector.
     */
    override val timeoutSeconds: Long
        get() = 30

    override fun search(context: Context) {
        EventLogger.logSanitizedEvent("asked to search")
        start(context)
    }
    override fun stopSearch() {
        EventLogger.logSanitizedEvent("asked to stop the search")
        stop()
    }

    override fun destroy() {

    }
}
