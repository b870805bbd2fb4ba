/*
 * Adapts an Xbox console connection to the app's remote interface: it reports consoles, connects
 * to one, and turns named key presses into key codes handed to XboxConnection. The connection is
 * built with this instance, which is also the ConnectionCallback, so onConnected, onDisconnected
 * and onConnectionFailed drive the connected flag and the registered RemoteCallback. register has
 * to run before search reports a device. connect stores the target name and IP, and
 * loadSavedDevice compares them with the last console saved in SharedPrefs to choose between
 * resuming with stored keys and a fresh connect.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.xbox

import android.content.Context
import android.widget.Toast
import app.prefs.SharedPrefs
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.ManualDeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonList
import com.welvazo.generalremotelib.frags.actualremote.smartremote.webos.BaseDiscoveryListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.XboxConnection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.XboxKeys
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.xbox.model.XboxKeyMap
import com.welvazo.generalremotelib.remotes.SmartRemoteItem

class XboxRemote : BaseDiscoveryListener(), RemoteConnector<DeviceItem>, ConnectionCallback {

    /**
     * Receives this instance, and this class implements the ConnectionCallback methods that update
     * the fields below.
     */
    private val xboxConnection = XboxConnection(this)
    private var callback: RemoteCallback? = null
    /**
     * Only onConnected sets this, and clearState resets it; while it is false, setDeviceName
     * ignores every key except power.
     */
    private var connected = false
    private var deviceIp: String? = null
    private var deviceName: String? = null

    /**
     * Returns stored credentials only when the connection is not expired, all three stored values
     * exist, and both the saved name and the saved IP equal the requested ones. For example, a
     * console saved at one IP but requested at another yields null, so connect falls back to
     * beginConnect.
     */
    private fun loadSavedDevice(deviceName: String?, deviceIp: String?): ConsoleDevice? {
        if (!xboxConnection.isExpired()) {
            val secret =
                SharedPrefs.getInstance().getByteList(XboxKeys.getSecretKey())
            val liveId =
                SharedPrefs.getInstance().getStringByKey(XboxKeys.getLiveIdKey())
            val publicKey =
                SharedPrefs.getInstance().getByteList(XboxKeys.getPublicKeyKey())
            val savedDeviceName =
                SharedPrefs.getInstance().getStringByKey(XboxKeys.getLastDeviceNameKey())
            val savedDeviceIp =
                SharedPrefs.getInstance().getStringByKey(XboxKeys.getLastDeviceIpKey())

            if (secret != null && liveId != null && publicKey != null && savedDeviceName == deviceName && savedDeviceIp == deviceIp) {
                // stored keys apply only to the console they were saved for
                return ConsoleDevice(
                    secret.toByteArray(), publicKey.toByteArray(), liveId
                )
            }
        }
        return null
    }

    override fun showMessage(msg: String) {
        // With no registered callback or no context, the message is silently dropped.
        val context = getContext()
        context?.let{
            Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
        }

    }

    override fun getContext(): Context? {
        return callback?.context
    }

    override fun getName(): String {
        return deviceName!!
    }

    override val ipAddress: String?
        get() = deviceIp

    override fun disconnect() {
        clearState()
        notifyDisconnected()
        xboxConnection.stop()
        notifyDisconnected()
    }

    override fun cancelConnect() {
        xboxConnection.disconnect()
    }

    fun startConnecting() {
        callback?.onStarted()
    }

    /**
     * "power" is handled even when not connected: a ready console is told to disconnect and is
     * dropped, otherwise a connect to the last name and IP wakes it. When those fields were
     * cleared, the name and IP saved for the last console are used instead.
     */
    override fun setDeviceName(hexKeyName: String) {
        println(hexKeyName)
        if (hexKeyName == "power") {
            if (xboxConnection.isReady()) {
                xboxConnection.onRemoteDisconnect()
                disconnect()
            } else {
                val name = deviceName
                    ?: SharedPrefs.getInstance().getStringByKey(XboxKeys.getLastDeviceNameKey())
                val ip = deviceIp
                    ?: SharedPrefs.getInstance().getStringByKey(XboxKeys.getLastDeviceIpKey())
                if (hasSavedDevice(name, ip)) {
                    showMessage("Powering up. Hold on...")
                    // hasSavedDevice has just checked name and ip for null, so these assertions
                    // hold; reusing the stored values also lets loadSavedDevice match the saved
                    // console.
                    connect(ManualDeviceItem(name!!, ip!!), false)
                }
            }
            return
        }
        if (!connected) return
        // Play and pause share the single playpause code; other names use their primary code, fall
        // back to the alternate code, and are ignored when neither exists.
        if (hexKeyName == "play" || hexKeyName == "pause") {
            xboxConnection.scheduleRetry(XboxKeyMap.altKeyCode("playpause")!!)
        } else {
            val keyCode = XboxKeyMap.keyCode(hexKeyName)
            if (keyCode != null) {
                xboxConnection.scheduleTimeout(keyCode)
            } else {
                XboxKeyMap.altKeyCode(hexKeyName)?.let {
                    xboxConnection.scheduleRetry(it)
                }
            }
        }

    }

    override fun isConnected(): Boolean {
        return connected
    }

    override fun register(callback: RemoteCallback) {
        this.callback = callback
    }

    /**
     * Resets the target so a later getName without a fresh connect fails its non-null
     * assertion.
     */
    private fun clearState() {
        deviceIp = null
        deviceName = null
        connected = false
    }

    private fun notifyDisconnected() {
        callback?.onDisconnected()
    }

    override fun onDisconnected() {
        clearState()
        notifyDisconnected()
    }

    override fun controllers(): Array<ControllerBase> {
        return arrayOf(
            ButtonList(
                listOf(
                    ButtonItem("back", "back"),
                    ButtonItem("nexus", "menu"), ButtonItem("playpause", "play/pause")
                )
            ))
    }


    /**
     * True only when both values are non-null; an empty string still counts as present.
     */
    private fun hasSavedDevice(deviceName: String?, deviceIp: String?): Boolean
        = (deviceName != null && deviceIp != null)

    /**
     * Reports the last saved console right away, before the inherited start begins discovery, so
     * that console is offered even if discovery finds nothing.
     */
    override fun search(context: Context) {
        val savedDeviceName =
            SharedPrefs.getInstance().getStringByKey(XboxKeys.getLastDeviceNameKey())
        val savedDeviceIp =
            SharedPrefs.getInstance().getStringByKey(XboxKeys.getLastDeviceIpKey())
        if (hasSavedDevice(savedDeviceName, savedDeviceIp))
            onDeviceFound(ManualDeviceItem(savedDeviceName, savedDeviceIp))


        start(context)
    }

    override fun registerWebOsService() = registerDeviceServices()

    override fun stopSearch() {
        stop()
    }

    override fun onSearchEnded() {
        callback?.onResponseReceived()
    }

    override fun onDeviceFound(device: DeviceItem) {
        // Requires register to have been called first, or this throws.
        callback!!.onRemoteFound(SmartRemoteItem(this, device))
    }

    override fun destroy() {

    }

    override val timeoutSeconds: Long get() = 15

    /**
     * Name and IP are stored first because loadSavedDevice, getName and onConnected all read them.
     */
    override fun connect(contactableDevice: DeviceItem, retry: Boolean) {
        deviceIp = contactableDevice.ipAddress
        deviceName = contactableDevice.friendlyName

        // The connection is marked not connected and bound before either connect path starts; the
        // port comes from the xbox.port system property and defaults to 5050.
        xboxConnection.setConnected(false)
        xboxConnection.consoleConnection!!.bind(deviceIp, Integer.getInteger("xbox.port", 5050))

        val savedDevice = loadSavedDevice(deviceName!!, deviceIp!!)

        if (savedDevice != null) {
            xboxConnection.connectWithTimeout(xboxObj = savedDevice)
        } else {
            xboxConnection.beginConnect()
        }
    }

    /**
     * This is the only place where connected becomes true, which lets setDeviceName accept keys
     * other than power.
     */
    override fun onConnected() {
        connected = true
        callback?.onDeviceConnected(deviceName!!)
        println("connection made! informing out")
    }

    /**
     * Leaves the connected flag and the stored name and IP unchanged; only the message is passed
     * on, with a null first argument.
     */
    override fun onConnectionFailed(code: Int?, message: String?) {
        callback?.showError(null, message)
    }

}
