/*
 * Drives an Apple TV as a remote: search runs through the inherited search adapter, and each found
 * device is passed to the registered RemoteCallback. register must be called first, because it
 * takes the context from that callback and builds the login, pairing and network helpers. connect
 * records the target address and starts a login. A failed login starts a pairing server on the
 * local address and shows the pairing dialog, and a finished pairing retries the login. A
 * successful login marks the adapter connected, closes the dialog and reports the pending address,
 * after which key names are turned into prompts.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv

import android.content.Context
import android.util.Log
import app.analytics.EventLogger
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.remotes.SmartRemoteItem

class AppleTvAdapter : AppleTvSearchAdapter(), RemoteConnector<AppleTvDevice>, AppleTvLogin.AppleTvLoginCallback, PairingCallback {
    private lateinit var appleTvLogin: AppleTvLogin
    private lateinit var appleTvPair: AppleTvPairing
    private lateinit var volleyConnector: AppleTvVolleyConnector
    /**
     * Set by register; onDeviceFound dereferences it with !!, so a device must not be reported
     * before register runs.
     */
    private var fragment: RemoteCallback? = null
    private var connected = false
    /**
     * Address given back to the callback on success; clearParams resets it on disconnect.
     */
    private var pendingAddress: String? = null
    /**
     * Built on the first failed login and reused by every later one, so the dialog content is
     * created once.
     */
    private var pairingAdapter: AppleTvPairingAdapter? = null

    override fun onDeviceFound(d: DeviceItem) {
        EventLogger.logSanitizedEvent("report back found device: ${d.friendlyName} and ip: ${d.ipAddress}")
        fragment!!.onRemoteFound(SmartRemoteItem(this, d))
    }

    /**
     * After pairing, the login is tried again; if it fails again, onLoginResult starts a new
     * pairing round.
     */
    override fun onPairingComplete(d: AppleTvDevice?) {
        appleTvLogin.startLogin(d!!)
    }

    override fun search(context: Context) {
        EventLogger.logSanitizedEvent("apple tv asked to search")
        start(context)
    }

    override fun stopSearch() {
        EventLogger.logSanitizedEvent("asked to stop the search")
        stop()
    }

    override fun register(callback: RemoteCallback) {
        fragment = callback
        setupConnector()
    }

    override fun connect(connectableAppleTvDeviceHolder: AppleTvDevice, useStrongConnection: Boolean) {
        pendingAddress = connectableAppleTvDeviceHolder.ipAddress
        appleTvLogin.startLogin(connectableAppleTvDeviceHolder)
    }

    override fun setDeviceName(hexKeyName: String) {
        // Keys are ignored until a login has succeeded, and names not listed below are dropped
        // silently.
        if (!connected) { return }

        when(hexKeyName){
            "up" -> sendKey("up")
                "select" -> sendKey("select")
                "down" -> sendKey("down")
                "back" -> sendKey("menu")
                "play" -> volleyConnector.requestPlayPause()
                "menu" -> sendKey("menu")
                "right" -> sendKey("right")
                "left" -> sendKey("left")
        }
    }

    override fun onLoginResult(success: Boolean) {
        if (!success){
            val address = getLocalAddress()
            // The pairing server runs on this device's own address, which must not be null here or
            // the !! throws.
            appleTvPair.startServer(address!!)
            attachPairingAdapter()
        }else{
            onConnectionSuccess()
        }
    }

    val context: Context?
        get() = fragment?.context

    override val timeoutSeconds: Long get() = 120

    override fun onSearchEnded() {
        EventLogger.logSanitizedEvent("reporting back the search has ended (apple search adapter)")
        fragment?.onResponseReceived()
    }

    override fun isConnected(): Boolean = connected

    override fun disconnect() {
        // Unlike cancelConnect, this resets connected and pendingAddress before telling the
        // callback.
        clearParams()
        cancelConnection()
    }

    override fun cancelConnect() {
        EventLogger.logSanitizedEvent("requesting to stop the connection attempt")
        cancelConnection()
    }

    override fun destroy() {
        appleTvPair.stopServer()
        releaseMulticastLock()
    }

    private fun sendKey(key: String){
        Log.d("devlog", "sending key: ${key})")
        volleyConnector.sendPrompt(key)
    }

    fun onConnectionSuccess() {
        EventLogger.logSanitizedEvent("reporting connection successful")
        connected = true
        pairingAdapter?.dismissDialog()
        // Relies on connect having set pendingAddress; the !! throws otherwise.
        fragment?.onDeviceConnected(pendingAddress!!)
    }

    private fun clearParams(){
        EventLogger.logSanitizedEvent("apple adapter clearing params")
        connected  = false
        pendingAddress = null
    }

    private fun setupConnector(){
        // The connector singleton is initialised before getInstance is read below, and context
        // comes from the callback that register has just stored.
        AppleTvVolleyConnector.init(context)
        val ctx = context!!
        super.attachContext(ctx)
        appleTvLogin = AppleTvLogin(this)
        appleTvPair = AppleTvPairing(this)
        volleyConnector = AppleTvVolleyConnector.getInstance()
    }

    private fun attachPairingAdapter(){
        fragment?.let {
            if (pairingAdapter == null) {
                // Stays null if the callback has no context, in which case the !! below throws.
                pairingAdapter = it.context?.let { AppleTvPairingAdapter(it) }
            }
            it.onDialogAction(pairingAdapter!!)
        }
    }

    private fun cancelConnection(){
        fragment?.onDisconnected()

    }
}
