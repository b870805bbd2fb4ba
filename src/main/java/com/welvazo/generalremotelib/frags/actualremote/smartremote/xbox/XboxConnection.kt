/*
 * Connects to a console and keeps that connection running, acting as host and callback for the
 * helpers it creates. connectWithTimeout records the device and asks the controller to power it
 * on. If that succeeds, beginConnect calls sendConnect, which needs the callback's IP address and
 * hands it to the connector. A device plus handshake data from the connector starts a worker
 * thread that runs the heartbeat session; any other result goes to reportFailure, which closes the
 * UDP client and notifies the callback. Pairing data is saved to SharedPrefs with an expiry time
 * that isExpired checks.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox

import app.prefs.SharedPrefs
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.console.ConsoleController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.console.ConsoleHost
import com.welvazo.generalremotelib.frags.actualremote.smartremote.console.MessageFactory
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.udp.UdpClient
import com.welvazo.generalremotelib.frags.actualremote.smartremote.udp.UdpListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.ConnectionCallbacks
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.HeartbeatSession
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.PacketCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.SessionCallbacks
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.XboxConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.XboxPacketHandler

class XboxConnection(private val callback: ConnectionCallback) : SessionCallbacks, ConnectionCallbacks, ConsoleHost,
    UdpListener, PacketCallback {

    private val store = MessageFactory()
    /**
     * Each helper receives this object, so the calls they make come back to the override members
     * at the end of the class.
     */
    private val handler = XboxPacketHandler(this)
    private val sender = UdpClient(this)
    private val session = XboxConnector(this)
    private val commands = HeartbeatSession(this)
    private val requests = ConsoleController(this)

    /**
     * Set to true by startWorker just before the thread starts. It is cleared only through
     * setReady, for example after a successful power-off.
     */
    private var ready = false
    private var connection: ConsoleDevice? = null
    private var worker: Thread? = null
    private var connected = false

    // Waits for the worker thread to finish, then closes the UDP client.
    private fun joinWorker() {
        // This call blocks the caller until the worker ends. If no worker was ever started, the
        // join is skipped and only the client is closed.
        worker?.join()
        sender.close()
    }

    private fun onConnectResult(xbox: ConsoleDevice?, data: ByteArray?, err: Exception?) {
        // Both the device and the data are required. If the error is null, reportFailure uses its
        // default message.
        if (xbox != null && data != null) startWorker(xbox, data) else reportFailure(err)
    }

    fun beginConnect(b: ConsoleDevice? = null) {
        sendConnect(b, 2000) { xbox, data, err -> onConnectResult(xbox, data, err) }
    }

    /**
     * Sends the given value as gamepad input and ignores the completion result.
     */
    fun scheduleTimeout(i: Int) {
        requests.sendGamepadInput(i) {}
    }

    fun connectWithTimeout(i: Int = 30, xboxObj: ConsoleDevice) {
        // The device is stored before powering on, so xboxDevice already returns it while the
        // power-on request is running.
        connection = xboxObj
        requests.powerOn(xboxObj) { on -> if (on) beginConnect(xboxObj) else reportFailure() }
    }

    fun scheduleRetry(i: Int) {
        requests.sendMediaCommand(i) {}
    }

    fun stop() = joinWorker()

    fun isReady() = ready
    fun setReady(b: Boolean) {
        ready = b
    }

    fun isExpired() =
        SharedPrefs.getInstance().getLongByKey(XboxKeys.getCertExpiryKey(), 0L) < System.currentTimeMillis()

    fun isConnected() = connected
    fun setConnected(b: Boolean) {
        connected = b
    }

    fun sendConnect(b: ConsoleDevice?, i: Int, completion: (ConsoleDevice?, ByteArray?, Exception?) -> Unit) {
        val ip = callback.ipAddress
        if (ip == null) {
            // With no IP address the connector is never called, and the completion passed in is
            // never invoked.
            reportFailure()
            return
        }
        session.connect(b, ip, i) { xboxObj, bs, e -> completion(xboxObj, bs, e) }
    }

    fun startWorker(xboxObj: ConsoleDevice, nextReq: ByteArray) {
        print("connected!")
        connection = xboxObj
        worker = Thread { commands.onHandshakeAck(nextReq) }
        // The flag is set before start(), so the new thread sees ready as true.
        ready = true
        worker?.start()
    }

    fun reportFailure(err: Exception? = null) {
        val msg = err?.localizedMessage ?: "Connection failed"
        sender.close()
        callback.onConnectionFailed(null, msg)
    }

    fun disconnect() {
        // The flag is cleared first. Then stop() blocks until the worker ends and closes the
        // client.
        this.connected = false
        stop()
    }

    fun onRemoteDisconnect() {
        // Only a successful power-off joins the worker and clears ready. On failure the state
        // stays as it is.
        requests.powerOff() { success -> if (success) { joinWorker(); setReady(false) } }
    }

    override val consoleConnection get() = sender

    override val protocol get() = handler

    override val messageFactory get() = store

    override fun showStatus(msg: String) = callback.showMessage(msg)

    // Stores the pairing data of the console together with an expiry timestamp in milliseconds.
    override fun saveDevice(xboxObj: ConsoleDevice) {
        SharedPrefs.getInstance().apply {
            // Each !! throws if the value is null, after the earlier writes in this block have
            // already been made.
            setStringValue(XboxKeys.getLiveIdKey(), xboxObj.liveId!!)
            setJsonValue(XboxKeys.getSecretKey(), xboxObj.session.getSecret()!!)
            setJsonValue(XboxKeys.getPublicKeyKey(), xboxObj.session.publicKey!!)
            setStringValue(XboxKeys.getLastDeviceNameKey(), callback.getName())
            setStringValue(XboxKeys.getLastDeviceIpKey(), callback.ipAddress!!)
            // For example, saving at time T gives an expiry of T + 2,160,000 ms (36 minutes).
            // After that, isExpired returns true.
            setLongByKey(XboxKeys.getCertExpiryKey(), System.currentTimeMillis() + 2160000)
        }
    }

    override val xboxDevice get() = connection

    override fun onHeartbeatTimeout() = callback.onConnected()

    override fun waitForPowerOn(i: Int, completion: (Boolean) -> Unit) {
        session.probeXbox(timeout = i, completion = completion)
    }

    override fun reportDisconnected(err: Exception?) {
        print("disconnected!")
        if (err != null) println(err.localizedMessage)
        callback.onDisconnected()
    }

    /**
     * This reports the connected flag, not ready.
     */
    override val isAwake get() = isConnected()

    override val context get() = callback.getContext()
}
