/*
 * Drives an Android device as a remote over ADB: it finds devices through SSDP/DIAL discovery,
 * opens a TCP socket to the device's ADB port, authenticates with an RSA key pair stored in app
 * files, and sends each button press as a shell input keyevent command. Discovery results, dialogs
 * and connection outcomes all go to the RemoteCallback set by register, so register must run
 * before search or connect. Connecting and key sending run on worker threads, while connection
 * results and dialog changes are posted to the main looper. A successful connection saves the
 * device IP in SharedPrefs, and cancelling clears it, which decides whether the next search shows
 * the setup instructions.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adb.connection

import android.content.Context
import android.os.Debug
import android.os.Handler
import android.os.Looper
import android.util.Base64
import app.main.DrawableIds
import app.main.StringResources
import app.analytics.EventLogger
import app.prefs.SharedPrefs
import com.tananaev.adblib.AdbBase64
import com.tananaev.adblib.AdbConnection
import com.tananaev.adblib.AdbCrypto
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DIALService
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs.AdbPermissionPresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs.ApproveDevicePermissionPresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs.PermissionDialogCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.webos.BaseDiscoveryListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard.InputBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonList
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.KeyboardButtonController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.ConnectableDeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Acts as discovery listener, remote connector, connection callback and permission-dialog callback
 * at once, so the base listener, dialogs and ADB worker thread all report back into the same
 * instance state.
 */
class AdbRemoteController(): BaseDiscoveryListener(),
    RemoteConnector<ConnectableDeviceItem>, ConnectionCallback,
    PermissionDialogCallback {

    companion object{
        val amazonBrand = "amazon"
        val tvBoxType = "tv_box"
        /**
         * Read from the "adb.port" system property, falling back to 5555 when it is unset or not
         * an integer.
         */
        private var adbPort = Integer.getInteger("adb.port", 5555)

        /**
         * Exposed to callers through timeoutSeconds.
         */
        private var searchTimeout: Long = 8
        /**
         * Used in connectAdb as the socket connect timeout, 3 * 1000 = 3000 ms.
         */
        var connectTimeoutSeconds = 3
            private set
        /**
         * Compared by prefix in isAmazonInternalIp.
         */
        private var amazonInternalIp = "192.168.49.1"

    }



    /**
     * Created lazily by showInstructions and reused for every later showing.
     */
    private var instructionsView: AdbPermissionPresenter? = null

    /**
     * The approve-device dialog; created on the main thread in createKeyHelper and dismissed by
     * stopInstructions.
     */
    private var keyHelper: ApproveDevicePermissionPresenter? = null

    /**
     * Source of the Context used for key storage and dialogs; getContext returns null until
     * register has been called.
     */
    private var callback: RemoteCallback? = null

    /**
     * Taken from the discovered device or from the saved IP in connect, and saved back to
     * SharedPrefs on success.
     */
    private var deviceIp: String? = null
    private var deviceName: String? = null
    /**
     * Set only by onConnected and cleared by resetConnectionState; gates whether setDeviceName
     * sends anything.
     */
    private var connected = false
    /**
     * Assigned through main-looper posts but closed from the connect worker thread or from
     * disconnect's caller.
     */
    private var adbConnection: AdbConnection? = null

    /**
     * Set when discovery reports the internal IP, so the next search skips the instructions dialog
     * once and then clears the flag.
     */
    private var amazonDetected: Boolean = false

    /**
     * Converts a button or key name into a keyevent argument and sends it; names with no branch,
     * and every call made while not connected, do nothing. Digits map to consecutive values, e.g.
     * "0" to "7" up to "9" to "16", and letters run from "a" to "29" up to "z" to "54".
     */
    override fun setDeviceName(hexKeyName: String) {

        // Each key press gets its own thread, so presses are not ordered against each other and
        // never block the caller.
        fun sendKeyCommand(command: String){
            val action = Thread{
                try {
                    // Opens an ADB stream for the shell service, e.g. "home" becomes "shell:input
                    // keyevent 3". If no connection is set, the null assertion throws, and the
                    // exception is caught and printed.
                    this.adbConnection!!.open(buildKeyCommand(command))
                } catch (e: Exception) {
                    println(e)
                }
            }
            action.start()
        }

        if(connected) {
            // The keyevent argument can be a numeric code or a symbolic name such as DPAD_UP; both
            // forms appear below.
            when (hexKeyName) {
                "0" ->
                    sendKeyCommand("7")
                "1" ->
                    sendKeyCommand("8")
                "2" ->
                    sendKeyCommand("9")
                "3" ->
                    sendKeyCommand("10")
                "4" ->
                    sendKeyCommand("11")
                "5" ->
                    sendKeyCommand("12")
                "6" ->
                    sendKeyCommand("13")
                "7" ->
                    sendKeyCommand("14")
                "8" ->
                    sendKeyCommand("15")
                "9" ->
                    sendKeyCommand("16")

                "a" ->
                    sendKeyCommand("29")
                "b" ->
                    sendKeyCommand("30")
                "c" ->
                    sendKeyCommand("31")
                "d" ->
                    sendKeyCommand("32")
                "e" ->
                    sendKeyCommand("33")
                "f" ->
                    sendKeyCommand("34")
                "g" ->
                    sendKeyCommand("35")
                "h" ->
                    sendKeyCommand("36")
                "i" ->
                    sendKeyCommand("37")
                "j" ->
                    sendKeyCommand("38")
                "k" ->
                    sendKeyCommand("39")
                "l" ->
                    sendKeyCommand("40")
                "m" ->
                    sendKeyCommand("41")
                "n" ->
                    sendKeyCommand("42")
                "o" ->
                    sendKeyCommand("43")
                "p" ->
                    sendKeyCommand("44")
                "q" ->
                    sendKeyCommand("45")
                "r" ->
                    sendKeyCommand("46")
                "s" ->
                    sendKeyCommand("47")
                "t" ->
                    sendKeyCommand("48")
                "u" ->
                    sendKeyCommand("49")
                "v" ->
                    sendKeyCommand("50")
                "w" ->
                    sendKeyCommand("51")
                "x" ->
                    sendKeyCommand("52")
                "y" ->
                    sendKeyCommand("53")
                "z" ->
                    sendKeyCommand("54")


                "back" -> sendKeyCommand("4")
                "power" -> sendKeyCommand("POWER")
                "up" -> sendKeyCommand("DPAD_UP")
                "down" -> sendKeyCommand("DPAD_DOWN")
                "left" -> sendKeyCommand("DPAD_LEFT")
                "right" -> sendKeyCommand("DPAD_RIGHT")
                "home" -> sendKeyCommand("3")
                "menu" -> sendKeyCommand("82")
                "rew" -> sendKeyCommand("MEDIA_REWIND")
                "play" -> sendKeyCommand("MEDIA_PLAY_PAUSE")
                "stop" -> sendKeyCommand("MEDIA_STOP")
                "ff" -> sendKeyCommand("MEDIA_FAST_FORWARD")
                "vole+" -> sendKeyCommand("24")
                "mutee" -> sendKeyCommand("164")
                "vole-" -> sendKeyCommand("25")
                "ok", "select" -> sendKeyCommand("DPAD_CENTER")
                "del", "Delete", "delete" -> sendKeyCommand("67")
                "space" -> sendKeyCommand("62")

                "@" -> sendKeyCommand("77")
                "#" -> sendKeyCommand("18")
                "*" -> sendKeyCommand("17")
                "-" -> sendKeyCommand("69")
                "+" -> sendKeyCommand("81")
                "=" -> sendKeyCommand("70")

                "\\" -> sendKeyCommand("73")
                "/" -> sendKeyCommand("76")
                "[" -> sendKeyCommand("71")
                "]" -> sendKeyCommand("72")
                ";" -> sendKeyCommand("74")
                "'" -> sendKeyCommand("75")
                "," -> sendKeyCommand("55")
                "." -> sendKeyCommand("56")
            }
        }
    }

    fun getStoredOrNull() {
    }

    /**
     * Dismissal is posted because it touches the dialog, while the rest runs on the caller's
     * thread. Clearing the saved IP means the next search shows the instructions again.
     */
    override fun cancelConnect(){
        Handler(Looper.getMainLooper()).post {
            stopInstructions()
        }
        SharedPrefs.getInstance().setFirestickLastSavedIp(null)
        EventLogger.logSanitizedEvent("requesting to stop the adbConnection attempt")
        (callback)?.showError()
        disconnect()
    }

    override fun onStopRequested() {
        cancelConnect()
    }

    /**
     * Gives the remote screen a text input plus home, keyboard and back buttons; the button ids
     * "home" and "back" match branches in setDeviceName.
     */
    override fun controllers(): Array<ControllerBase> {
        return arrayOf(
            InputBase(),
            ButtonList(listOf(
                ButtonItem("home", "home"),
                KeyboardButtonController.keyboardButton,
                ButtonItem("back", "back")
            ))
        )
    }

    /**
     * An address matching the internal IP is not offered as a remote. Instead the flag is set and
     * a refresh is requested, so the search runs again without the instructions.
     */
    override fun onDeviceFound(device: DeviceItem) {
        if(isAmazonInternalIp(device.ipAddress) == true){
            amazonDetected = true
            notifyAmazonFound()
        }else {
            EventLogger.logSanitizedEvent("report back found device: ${device.friendlyName} and ip: ${device.ipAddress}")
            // Requires register to have been called before discovery reports devices.
            callback!!.onRemoteFound(SmartRemoteItem(this, device))
        }
    }

    override fun onDisconnected() {
        EventLogger.logSanitizedEvent("on disconnected")
        // Only the flag is cleared here; the AdbConnection object itself stays in place until
        // disconnect or the next connect closes it.
        resetConnectionState()
        (callback)?.onDisconnected()
    }

    override val noRemoteText: String
        get() = super.noRemoteText

    override fun destroy() {
    }

    /**
     * The connection is closed before the flag is reset, and callers are not notified.
     */
    override fun disconnect() {
        closeAdbConnection()
        resetConnectionState()
    }

    override fun registerWebOsService() {
        // Registers DIAL over SSDP with the shared DiscoveryManager, so the discovery started by
        // start reports DIAL-capable devices.
        val manager = DiscoveryManager.getInstance()
        manager.registerDeviceService(DIALService::class.java, SSDPDiscoveryProvider::class.java)
    }

    override fun isSearching(): Boolean {
        return super.isSearching()
    }

    override fun onSearchEnded() {
        EventLogger.logSanitizedEvent("reporting back the search has ended (from the connect sdk)")
        (callback)?.onResponseReceived()
    }

    override fun register(callback: RemoteCallback) {
        this.callback = callback
    }

    override fun isConnected(): Boolean {
        return connected
    }

    override val timeoutSeconds: Long
        get() = searchTimeout

    override fun search(context: Context) {
        EventLogger.logSanitizedEvent("asked to search")
        val savedIp = SharedPrefs.getInstance().getFirestickLastSavedIp()
        // Instructions are shown only on a first-time search: no internal-IP device was just seen
        // and no IP has been saved from an earlier connection.
        if(amazonDetected == false && savedIp == null) {
            showInstructions()
        }else{
            amazonDetected = false
        }
        // Discovery starts in both branches; found devices arrive through onDeviceFound.
        start(context)
    }

    override fun stopSearch() {
        EventLogger.logSanitizedEvent("asked to stop the search")
        stop()
    }

    /**
     * Posted to the main looper because it runs from the connect worker thread and both steps
     * touch dialogs. cancelConnect then clears the saved IP, reports the error and disconnects.
     */
    private fun reportConnectFailure(){
        Handler(Looper.getMainLooper()).post {
            showInstructions()
            cancelConnect()
        }
    }

    /**
     * With connectFromIp the saved IP replaces the device's own address; if none is saved,
     * deviceIp!! throws. A null context, when no callback is registered, also throws before any
     * thread starts.
     */
    override fun connect(contactableDevice: ConnectableDeviceItem, connectFromIp: Boolean) {
        this.deviceIp = contactableDevice.connectableDevice.ipAddress
        if(connectFromIp){
            this.deviceIp = SharedPrefs.getInstance().getFirestickLastSavedIp()
        }
        contactableDevice.connectableDevice.id
        this.deviceName = contactableDevice.connectableDevice.friendlyName
        EventLogger.logSanitizedEvent("gained ip and friendly name. Trying to connect")
        // Keys are stored under the app's files directory, so the same key pair is reused across
        // connections.
        connectAdb(deviceIp!!, this.getContext()!!.filesDir.absolutePath, adbPort)
    }

    private fun resetConnectionState(){
        connected = false
        EventLogger.logSanitizedEvent("clearing params")
    }

    private fun closeAdbConnection(){
        this.adbConnection?.close()
        this.adbConnection = null
    }

    /**
     * Runs on the worker thread and hands off to the main looper, so the field assignment, dialog
     * dismissal and onConnected callback happen there in that order.
     */
    fun onConnectionReady(connection: AdbConnection) {
        Handler(Looper.getMainLooper()).post {
            this.adbConnection = connection
            stopInstructions()
            onConnected()
        }
    }

    override val promptText: String
        get() = super.promptText

    override fun getName(): String {
        return super.getName()
    }

    private fun stopInstructions() {
        keyHelper?.dismissDialog()
    }

    /**
     * The flag is cleared at once on the caller's thread, and the network work moves to a new
     * thread because socket connect and the ADB handshake block.
     */
    private fun connectAdb(host: String, filesDir: String, port: Int) {
        resetConnectionState()
        val connectAction = Thread {
            // Any earlier connection is closed before a new socket is opened, so two connections
            // are never held at the same time.
            closeAdbConnection()
            // If a debugger is attached, the worker waits on it before touching the network.
            if (Debug.isDebuggerConnected()) {
                Debug.waitForDebugger()
            }

            var socket: Socket? = null
            try {
                socket = Socket()
                // A timeout or refused connection lands in the catch, which closes the socket and
                // takes the failure path without building any keys.
                socket.connect(InetSocketAddress(host, port), connectTimeoutSeconds * 1000)
            } catch (e: Exception) {
                socket?.close()
                reportConnectFailure()
                return@Thread
            }

            // Both key files live in one subdirectory, and saving creates that directory when the
            // pair is generated.
            val privateKeyFile = File("$filesDir/weedleAdb/private")
            val publicKeyFile = File("$filesDir/weedleAdb/public")

            var crypto: AdbCrypto
            try {
                // Whenever the library asks this encoder to Base64-encode a key, the
                // approve-device dialog is also shown. That tells the user to accept the key on
                // the device.
                crypto = AdbCrypto.loadAdbKeyPair(object : AdbBase64 {
                    override fun encodeToString(key: ByteArray): String? {
                        val encodedKey = Base64.encodeToString(key, Base64.NO_WRAP)
                        createKeyHelper()
                        return encodedKey
                    }
                }, privateKeyFile, publicKeyFile)
            } catch (e: Exception) {
                // Any failure to load, such as missing or unreadable files, generates a fresh pair
                // and saves it. A device that trusted the old key then has to approve the new one.
                val temp =
                    AdbCrypto.generateAdbKeyPair(object : AdbBase64 {
                        override fun encodeToString(key: ByteArray): String? {
                            val encodedKey = Base64.encodeToString(key, Base64.NO_WRAP)
                            createKeyHelper()
                            return encodedKey
                        }
                    })

                privateKeyFile.parentFile.mkdirs()
                publicKeyFile.parentFile.mkdirs()
                temp.saveAdbKeyPair(privateKeyFile, publicKeyFile)

                crypto = temp
            }

            val adbConnection: AdbConnection
            adbConnection = AdbConnection.create(socket, crypto)

            // Published early so disconnect or cancelConnect can close this connection even while
            // the handshake below is still blocked.
            Handler(Looper.getMainLooper()).post {
                this.adbConnection = adbConnection
            }

            // Start the application layer connection process.
            try {
                // Blocks until the device accepts the key, so it may wait while the approval
                // dialog is open.
                adbConnection.connect()
            } catch (e: IOException) {
                // An IOException ends the thread after printing, without resetting state or
                // calling the callback.
                println(e)
                return@Thread
            }

            this.onConnectionReady(adbConnection)
        }

        connectAction.start()
    }

    /**
     * The check is by prefix, so any address whose text begins with amazonInternalIp counts.
     */
    private fun isAmazonInternalIp(ip: String): Boolean {
        if(ip.startsWith(amazonInternalIp)){
            EventLogger.logSanitizedEvent("ATTENTION! user got the amazon internal ip $ip")
            return true
        }
        return false
    }

    private fun showInstructions(){
        // The presenter is built only once, and only when a context exists; if it was never built
        // and there is no context, the assertion below throws.
        if (instructionsView == null && getContext() != null) {
            instructionsView = AdbPermissionPresenter(
                        getContext()!!,
                        this,
                        DrawableIds.fire_stick_instructions_1,
                        "https://media.example/instructions/setup_video.webm",
                        StringResources.fire_stick_instructions_1
            )
        }
        dispatchDialogAction(instructionsView!!)
    }

    /**
     * Called from the key encoder on the worker thread, so creation and dispatch are posted to the
     * main looper. The dialog object is reused, but it is dispatched again on every call.
     */
    private fun createKeyHelper(){
        Handler(Looper.getMainLooper()).post {
            if (keyHelper == null) {
                val keyHelper = ApproveDevicePermissionPresenter()
                this.keyHelper = keyHelper
            }
            dispatchDialogAction(keyHelper!!)
        }

    }

    private fun dispatchDialogAction(dialogAction: DialogAction) {
        // Dialog actions are dropped silently when no callback has been registered.
        if (callback != null) callback!!.onDialogAction(dialogAction)
    }

    private fun notifyAmazonFound(){
        // Unlike dispatchDialogAction, this requires a registered callback.
        callback!!.onRefreshRequested()
    }

    /**
     * Reached only through onConnectionReady on the main thread, after both deviceName and
     * deviceIp have been set by connect. Saving the IP makes later searches skip the instructions.
     */
    override fun onConnected() {
        EventLogger.logSanitizedEvent("reporting adbConnection successful")
        this.connected = true
       (this.callback)?.onDeviceConnected(deviceName!!)
        SharedPrefs.getInstance().setFirestickLastSavedIp(deviceIp!!)
    }

    /**
     * Only resets the flag and reports the error; unlike cancelConnect, it keeps the saved IP and
     * leaves the connection open.
     */
    override fun onConnectionFailed(code: Int?, message: String?) {
        EventLogger.logSanitizedEvent("reporting adbConnection failed")
        resetConnectionState()
        (callback)?.showError()

    }

    override fun showMessage(msg: String) {
        super.showMessage(msg)
    }

    override val ipAddress: String?
        get() = deviceIp

    override fun getContext(): Context? {
        // Null until register has been called, which connect, showInstructions and key storage
        // depend on.
        return callback?.context
    }

    private fun buildKeyCommand(key: String): String {
        return "shell:input keyevent $key"
    }

    override fun showDialog(dialogActions: DialogAction) {
        super.showDialog(dialogActions)
    }

    override fun dismiss() {
        super.dismiss()
    }



}
