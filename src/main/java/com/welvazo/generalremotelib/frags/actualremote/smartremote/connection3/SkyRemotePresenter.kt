/*
 * Lists candidate boxes, connects to the chosen one through PortRetryConnection and turns button
 * names into numeric key codes sent over that connection. search offers the last saved device and
 * an add-TV entry, then starts scanning. connect or a manually entered IP sets ip and deviceName
 * before the port attempts begin. The connection reports back through onConnected,
 * onConnectionFailed and onDisconnected, which update the connected flag and notify the registered
 * view. register must run before searching or connecting, because several paths dereference view
 * with !!.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3

import android.content.Context
import app.analytics.EventLogger
import app.main.StringResources
import app.prefs.SharedPrefs
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.AddTvItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.ManualDeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.scan.ScanFragment
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonList
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import java.util.Random

internal class SkyRemotePresenter(simplifiedManufactureName:String): ScanFragment(),
    RemoteConnector<DeviceItem>, ConnectionCallback, DialogController.DialogListener, InstructionCallback {

    /**
     * updates the ui with the found remotes and the connection state
     */
    private var view: RemoteCallback? = null

    /**
     * Created with this presenter as its callback, so it reads ipAddress from here and reports its
     * results to the overrides below.
     */
    private val connection: PortRetryConnection
    /**
     * Shows and dismisses the connection instructions; connect falls back to it when a device
     * lacks a name or IP.
     */
    private var searcher: InstructionController
    /**
     * Set true only in onConnected and false in clearParams; setDeviceName sends nothing while it
     * is false.
     */
    private var connected = false

    /**
     * PortRetryConnection reads this through ipAddress. It is replaced by the socket's host
     * address on success and nulled by clearParams.
     */
    var ip: String? = null
        private set
    override val ipAddress: String?
        get() = ip
    /**
     * Must be set by storeAndConnect before onConnected runs, which dereferences it with !!.
     */
    private var deviceName: String? = null
    private var dialog: DialogController? = null

    /**
     * These values are shared by every instance, so the most recently constructed presenter
     * decides what getManufacturer and isTataSky see.
     */
    internal companion object {
        private var manufacturer = "sky"
        private var timeoutSeconds: Long = 15
        fun getManufacturer(): String{
            return manufacturer
        }
    }

    /**
     * Overwrites the shared manufacturer for all instances.
     */
    init {
        manufacturer = simplifiedManufactureName
        connection =
            PortRetryConnection(this)
        searcher = InstructionController(this)
    }

    /**
     * Maps a button name to a key code and sends it. Names that match no branch send nothing.
     * Several names share one code; for example "back", "exit" and "back_up" all send 2.
     */
    override fun setDeviceName(hexKeyName: String) {
        if (!connected) {
            return
        }
        when (hexKeyName) {
            "power" -> {
                sendKey(0)
            }
            "sky" -> {
                sendKey(241)
            }
            "tv_guide" -> {
                sendKey(11)
            }
            "box_office" -> {
                sendKey(240)
            }
            "side_bar" -> {
                sendKey(8)
            }
            "showcase" -> {
                sendKey(240)
            }
            "0" -> {
                sendKey(48)
            }
            "rew" -> {
                sendKey(71)
            }
            "ff" -> {
                sendKey(69)
            }
            "rch" -> {
                sendKey(57361)
            }
            "1" -> {
                sendKey(49)
            }
            "2" -> {
                sendKey(50)
            }
            "3" -> {
                sendKey(51)
            }
            "4" -> {
                sendKey(52)
            }
            "5" -> {
                sendKey(53)
            }
            "6" -> {
                sendKey(54)
            }
            "7" -> {
                sendKey(55)
            }
            "8" -> {
                sendKey(56)
            }
            "9" -> {
                sendKey(57)
            }
            "help" -> {
                sendKey(9)
            }
            "i" -> {
                sendKey(14)
            }
            "fav" -> {
                sendKey(15)
            }
            "text" -> {
                sendKey(15)
            }
            "red" -> {
                sendKey(32)
            }
            "green" -> {
                sendKey(33)
            }
            "yellow" -> {
                sendKey(34)
            }
            "blue" -> {
                sendKey(35)
            }
            "up" -> {
                sendKey(16)
            }
            "left" -> {
                sendKey(18)
            }
            "select" -> {
                sendKey(1)
            }
            "right" -> {
                sendKey(19)
            }
            "down" -> {
                sendKey(17)
            }
            "tv_mute" -> {
                sendKey(57349)
            }
            "vole+" -> {
                sendKey(57347)
            }
            "vole-" -> {
                sendKey(57348)
            }
            "+vol" -> {
                // These duplicate "vole+" and "vole-", so either spelling sends the same code.
                sendKey(57347)
            }
            "-vol" -> {
                sendKey(57348)
            }
            "chan_up" -> {
                sendKey(6)
            }
            "chan_down" -> {
                sendKey(7)
            }
            "active"-> {
                sendKey(8)
            }
            "interactive" -> {
                sendKey(8)
            }
            "back" -> {
                sendKey(2)
            }
            "exit" -> {
                sendKey(2)
            }
            "services" -> {
                sendKey(10)
            }
            "apps" -> {
                sendKey(8)
            }
            "settings" -> {
                sendKey(10)
            }
            "pause" -> {
                sendKey(65)
            }
            "rec" -> {
                sendKey(67)
            }
            "plan" -> {
                sendKey(66)
            }
            "mutee" -> {
                sendKey(57349)
            }
            "tv_power" -> {
                sendKey(61184)
            }
            "stand_by" -> {
                sendKey(57344)
            }
            "low" -> {
                sendKey(57362)
            }
            "R" -> {
                sendKey(67)
            }
            "back_up" -> {
                sendKey(2)
            }
            "play" -> {
                sendKey(64)
            }
            "rewind" -> {
                sendKey(71)
            }
            "search" -> {
                sendKey(10)
            }
            "mosaic" -> {
                sendKey(57356)
            }
            "stop"-> {
                sendKey(66)
            }
            "guide" -> {
                sendKey(11)
            }
            "on_demand" -> {
                sendKey(240)
            }
            "home" -> {
                sendKey(11)
            }
            "tata_home" -> {
                sendKey(241)
            }
            "organiser" -> {
                sendKey(10)
            }
            "cancel" -> {
                sendKey(57357)
            }
        }
    }

    /**
     * sends the given key code to the connected box
     */
    private fun sendKey(key: Int) {
        connection.sendKey(key)
    }


    /**
     * Other methods use view!!, so they throw until this has been called.
     */
    override fun register(callback: RemoteCallback) {
        this.view = callback
    }

    /**
     * The button ids "back", "sky" and "home" are keys that setDeviceName handles.
     */
    override fun controllers(): Array<ControllerBase> {
        return arrayOf<ControllerBase>(
            ButtonList(
                listOf(
                    ButtonItem("back", "Back"),
                    ButtonItem("sky", "Sky"),
                    ButtonItem("home", "Home")
                )
            )
        )
    }


    /**
     * The saved device is listed first when hasDeviceInfo accepts its stored name and IP. The
     * add-TV entry is always listed, and then start begins the scan.
     */
    override fun search(context: Context) {
        EventLogger.logSanitizedEvent("asked to search")
        val oldDeviceName = SharedPrefs.getInstance().skyLastRemoteName
        val oldDeviceIp = SharedPrefs.getInstance().skyLastRemoteIp
        if (hasDeviceInfo(oldDeviceName, oldDeviceIp)) {
            onDeviceFound(ManualDeviceItem(oldDeviceName, oldDeviceIp))
        }
        onDeviceFound( AddTvItem(context))
        start(context)
    }

    /**
     * Only empty strings are rejected; a null name or IP passes, because null differs from "".
     */
    private fun hasDeviceInfo(lastTvName: String?, lastTvIp: String?): Boolean {
        return lastTvName != "" && lastTvIp != ""
    }

    override fun stopSearch() {
        EventLogger.logSanitizedEvent("asked to stop the search")
        stop()
    }

    override fun onSearchEnded() {
        view?.onResponseReceived()
    }



    /**
     * A manually entered IP is given a name of "sky_" plus a random number from 0 to 99, for
     * example "sky_42", so two entries can share a name.
     */
    override fun onIpSubmitted(ip: String) {
        storeAndConnect("sky_" + Random().nextInt(100), ip)
    }

    /**
     * Wraps the device with this presenter as its connector, so choosing the item routes back to
     * connect.
     */
    override fun onDeviceFound(device: DeviceItem) {
        EventLogger.logSanitizedEvent("report back found device: ${device.friendlyName} and ip: ${device.ipAddress}")
        view!!.onRemoteFound(SmartRemoteItem(this, device))
    }

    /**
     * Clears the state and shows the cannot-connect error with no message text.
     */
    override fun onStopRequested() {
        clearParams()
        notifyFailed(StringResources.error_cant_connect_smart_remote, null)
    }

    /**
     * A device without a usable name and IP starts the instruction flow instead of a connection
     * attempt.
     */
    override fun connect(contactableDevice: DeviceItem, isAutoConnecting: Boolean) {
        if (hasDeviceInfo(contactableDevice.friendlyName, contactableDevice.ipAddress)){
            val currentTvName = contactableDevice.friendlyName
            val currentTvIp = contactableDevice.ipAddress
            storeAndConnect(currentTvName, currentTvIp)
        }else{
            restartSearch()
        }
    }

    /**
     * Results are cleared and instructions shown only when the view has a context; otherwise the
     * view's argument-free showError is called.
     */
    private fun restartSearch() {
        val view = view!!
        if (view.context != null) {
            view.clearResults()
            if (view.context != null){
                searcher.showInstructions(view.context!!)
            }
        }
        else{
            view.showError()
        }
    }

    /**
     * ip must be set before connectNextPort, because PortRetryConnection reads ipAddress and fails
     * at once when it is null.
     */
    private fun storeAndConnect(name: String, ip: String) {
        this.ip = ip
        deviceName = name
        connection.connectNextPort()
    }


    private fun cancelSearch() {
        searcher.dismissInstructions()
    }

    override val timeoutSeconds: Long
        get() = Companion.timeoutSeconds

    /**
     * Returns null when no view is registered or the view has no context.
     */
    override fun getContext(): Context? {
        return if (view!=null && view?.context != null){
            view!!.context
        }else null
    }

    /**
     * Clears the state before the view is told, so isConnected already reports false inside
     * view.onDisconnected.
     */
    override fun onDisconnected() {
        EventLogger.logSanitizedEvent("on disconnected")
        clearParams()
        dialog?.dismissDialog()
        view?.onDisconnected()
    }

    /**
     * Makes no connection attempt; it only shows the cannot-connect error.
     */
    fun connect() {
        notifyFailed(StringResources.error_cant_connect_smart_remote, null)
    }

    override fun disconnect() {
        connection.disconnect()
    }

    /**
     * startPoll on PortRetryConnection calls the socket client's stop.
     */
    override fun cancelConnect() {
        connection.startPoll()
        EventLogger.logSanitizedEvent("requesting to stop the connection attempt")
    }

    override fun onRetry() {
        view?.clearResults()
    }

    /**
     * Reads the shared manufacturer, so the result follows the last presenter constructed.
     */
    val isTataSky: Boolean
        get() = getManufacturer() == "tatasky"
    override val noRemoteText: String
        get() = "Try to control the device without WiFi"
    /**
     * Explicitly picks ConnectionCallback's getName, because more than one supertype provides one.
     */
    override fun getName(): String = super<ConnectionCallback>.getName()
    override fun isConnected(): Boolean = connected

    /**
     * Runs on the main thread via PortRetryConnection's posted callback. ip is replaced by the
     * socket's host address, with one more read if the first returns null; a null that remains
     * makes ip!! throw. Saving the device lets the next search list it and the next connection try
     * this port first.
     */
    override fun onConnected() {
        EventLogger.logSanitizedEvent("reporting connection successful")
        connected = true
        cancelSearch()
        dialog?.dismissDialog()
        ip = connection.getConnectedName()
        if (ip == null) {
            ip = connection.getConnectedName()
        }
        connection.saveLastDevice(deviceName!!, ip!!)
        view?.onDeviceConnected(deviceName!!)
    }

    /**
     * The error appears only when there is no context or the searcher reports no instructions for
     * it.
     */
    private fun reportConnectionFailed(data: Int?, msg: String?) {
        EventLogger.logSanitizedEvent("reporting connection failed")
        clearParams()
        val context = getContext()
        if (context == null || !searcher.hasInstructions(context)) {
            notifyFailed(data, msg)
        }
    }

    /**
     * Instructions are dismissed before the failure is reported.
     */
    override fun onConnectionFailed(data: Int?, msg: String?) {
        cancelSearch()
        reportConnectionFailed(data, msg)
    }

    /**
     * Does nothing when no view is registered.
     */
    private fun notifyFailed(data: Int?, msg: String?) {
        if (view != null) {
            view!!.showError(data, msg)
        }
    }

    /**
     * deviceName is left unchanged; only the connected flag and ip are reset.
     */
    private fun clearParams() {
        connected = false
        ip = null
        EventLogger.logSanitizedEvent("clearing params")
    }

    override val promptText: String
        get() = "Failed." +
                "\nWant to try to connect to Sky with WiFi?"

    /**
     * Passes the message straight to ScanFragment's implementation.
     */
    override fun showMessage(msg: String) {
        super.showMessage(msg)
    }

    override fun showInstructions(dialogActions: DialogAction) {
        view!!.onDialogAction(dialogActions)
    }

    override fun onRequestCancelled() {


    }

    override fun destroy() {

    }

}
