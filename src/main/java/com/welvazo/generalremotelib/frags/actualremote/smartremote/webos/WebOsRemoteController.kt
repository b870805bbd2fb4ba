/*
 * Drives a webOS TV through Connect SDK for the smart-remote screens. search starts discovery, and
 * each device found is reported to the registered callback as a SmartRemoteItem. connect attaches
 * this object as the device listener. Pairing requests open a PIN dialog whose input comes back
 * through submitPin, and onDeviceReady stores the WebOS service and reports the connection.
 * setDeviceName turns key names into key, TV, volume, media, power or text commands while
 * connected. Failures and drops go through resetConnection, and register must be called before any
 * discovery or connection event, since those paths dereference callback with !!.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.webos

import android.content.Context
import android.os.Handler
import android.util.Log
import com.connectsdk.core.TextInputStatusInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.WebOSTVService
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.WebAppSession
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.InputPairingDialogPresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PinCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard.InputBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonList
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.KeyboardButtonController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.ConnectableDeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteUtils

class WebOsRemoteController() : BaseDiscoveryListener(), RemoteConnector<ConnectableDeviceItem>, ConnectableDeviceListener, PinCallback{

    /**
     * Set only in onDeviceReady and cleared in clearState. Every command path dereferences it with
     * !!, relying on the connected check in setDeviceName.
     */
    private var webOsService: WebOSTVService? = null
    /**
     * Becomes true only when onDeviceReady finds a WebOS service, and gates all key handling.
     */
    private var connected: Boolean = false

    private var device: ConnectableDevice? = null
    private var callback: RemoteCallback? = null
    /**
     * Created once and reused for later pairings, keeping the context the callback had at first
     * creation.
     */
    private var pairingDialog: InputPairingDialogPresenter? = null

    /**
     * Kept only locally and never read back from the TV. It starts false, so the first "mutee"
     * press sends mute = true.
     */
    private var muted: Boolean = false

    init {
        Handler()
    }

    /**
     * Shared by all key commands. It only logs results, so command failures never reach the
     * callback.
     */
    private var messageListener: WebAppSession.MessageListener = LogMessageListener()

    /**
     * disconnect clears the state before the callback hears of the error, so any isConnected query
     * made from the callback already returns false.
     */
    private fun resetConnection(){
        disconnect()
        callback!!.showError()
        callback!!.onDisconnected()
    }

    private fun clearState(){
        connected = false
        webOsService = null
        device = null
    }

    private fun showPairingDialog(){
        if (pairingDialog==null)
            // When no callback is registered, the dialog is still created but is not shown.
            pairingDialog = InputPairingDialogPresenter(callback?.context , this ,2)
        if (callback!=null)
            callback!!.onDialogAction(pairingDialog!!)
    }

    fun refreshUi() {
        callback?.onRefreshRequested()
    }

    override fun search(context: Context) {
        start(context)
    }

    /**
     * Both handlers are empty, so the text-input status is subscribed but never used.
     */
    private fun subscribeTextInput(){
        webOsService!!.subscribeTextInputStatus(object: TextInputControl.TextInputStatusListener{
            override fun onSuccess(info: TextInputStatusInfo?) {
            }

            override fun onError(error: ServiceCommandError?) {
            }
        })
    }

    override fun destroy() {
    }

    override fun cancelConnect() {
        disconnect()
    }

    override fun connect(contactableDevice: ConnectableDeviceItem, services:Boolean) {
        // The device is stored first so that disconnect and submitPin can reach it. The listener
        // is added before connect so that ready, pairing and failure events arrive here.
        this.device = contactableDevice.connectableDevice
        device!!.addListener(this@WebOsRemoteController)
        device!!.connect()
    }

    override fun onConnectionFailed(device: ConnectableDevice, error: ServiceCommandError) {
        println(error)
        resetConnection()
    }

    override fun onDeviceDisconnected(device: ConnectableDevice) {
        resetConnection()
    }

    override fun disconnect() {
        try {
            // The listener is removed first, so the disconnect calls below do not call back into
            // onDeviceDisconnected and resetConnection.
            device?.removeListener(this)
            webOsService?.disconnect()
            device?.disconnect()
        }catch (e:Exception){

        }
        // Runs even when a teardown step throws, because the exception is swallowed above, so the
        // controller always ends up disconnected.
        clearState()
    }

    override fun onCapabilityUpdated(device: ConnectableDevice, added:  MutableList<String>, removed:  MutableList<String>) {
        println(removed)

    }

    override fun onDeviceReady(device: ConnectableDevice) {
        // Services are matched by name against WebOSTVService.ID. If none matches, connected stays
        // false and the callback is not told.
        for (service in device.services){
            if (service.serviceName==WebOSTVService.ID){
                webOsService = service as WebOSTVService
                connected = true
                subscribeTextInput()
                callback!!.onDeviceConnected(device.friendlyName)
            }
        }
    }

    override fun onPairingRequired(device: ConnectableDevice, service: DeviceService, pairingType: DeviceService.PairingType) {
        println(service)
        showPairingDialog()
    }

    override fun onDeviceFound(device: DeviceItem) {
        // The callback must already be registered, or the first discovered device throws here.
        callback!!.onRemoteFound(SmartRemoteItem(this@WebOsRemoteController , device ))
    }

    override fun onSearchEnded() {
        callback?.onResponseReceived()
    }

    private fun actualSendDelete(){
        webOsService!!.getTextInputControl().sendDelete()
    }

    private fun actualSendEnter(){
        webOsService!!.getTextInputControl().sendEnter()
    }

    private fun actualSendText(char:String){
        webOsService!!.getTextInputControl().sendText(char)
    }

    /**
     * Maps a key name to a command. For example, "vole+" calls volumeUp, "7" sends the text "7"
     * and "ok" sends the OK key. Calls made while disconnected return without doing anything.
     */
    override fun setDeviceName(hexKeyName: String) {
        if (!connected)
            return
        when(hexKeyName){
            " ","space"-> actualSendText(" ")
            "up"-> webOsService!!.getKeyControl().up(messageListener)
            "down"-> webOsService!!.getKeyControl().down(messageListener)
            "left"-> webOsService!!.getKeyControl().left(messageListener)
            "right"-> webOsService!!.getKeyControl().right(messageListener)
            "ok","select"-> webOsService!!.getKeyControl().ok(messageListener)
            "enter"-> actualSendEnter()

            "back" ,"exit"-> webOsService!!.getKeyControl().back(messageListener)
            "menu" , "home" ,"smart"-> webOsService!!.getKeyControl().home(messageListener)
            "delete","backspace","del"-> actualSendDelete()
            "ch+"-> webOsService!!.getTVControl().channelUp(messageListener)
            "ch-"-> webOsService!!.getTVControl().channelDown(messageListener)
            "vole+"-> webOsService!!.getVolumeControl().volumeUp(messageListener)
            "vole-"-> webOsService!!.getVolumeControl().volumeDown(messageListener)
            "0","1","2","3","4","5","6","7","8","9"->{
                actualSendText(hexKeyName)
            }
            "\\"->{
                actualSendText("\\")
            }
            "["->{
                actualSendText("[")
            }
            "]"->{
                actualSendText("]")
            }
            "pause"-> webOsService!!.getMediaControl().pause(messageListener)
            "play"-> webOsService!!.getMediaControl().play(messageListener)
            "stop"-> webOsService!!.getMediaControl().stop(messageListener)
            "mutee"->{
                // Toggling before sending means that each press flips the state: false, then true,
                // then false again.
                muted = !muted
                webOsService!!.getVolumeControl().setMute(muted,messageListener)
            }
            "ff"->{
                webOsService!!.getMediaControl().fastForward(messageListener)
            }
            "rew"->{
                webOsService!!.getMediaControl().rewind(messageListener)
            }
            "-"->{
                actualSendText("-")
            }
            ";"->{
                actualSendText(";")
            }
            "="->{
                actualSendText("=")
            }
            "@"->{
                actualSendText("@")
            }
            "power"->{
                // Only power-off is available here; there is no power-on case.
                webOsService!!.getPowerControl().powerOff(messageListener)
            }
            else->{
                // Names not listed above are sent as text only if SmartRemoteUtils.isSingleSymbol
                // accepts them; otherwise they are dropped.
                if (SmartRemoteUtils.isSingleSymbol(hexKeyName))
                    actualSendText(hexKeyName)
            }
        }
    }

    override fun register(callback: RemoteCallback) {
        this.callback = callback
    }

    override fun isConnected(): Boolean {
        return connected
    }

    private class LogMessageListener : WebAppSession.MessageListener{
        /**
         * Every outcome is written to the debug log under a fixed tag.
         */
        override fun onError(e: ServiceCommandError?) {
            Log.d("alex", "failure lg adapter")
        }

        override fun onMessage(message: Any?) {
            Log.d("alex", "success lg adapter")
        }

        override fun onSuccess(o: Any?) {
            Log.d("alex", "success lg adapter")
        }
    }

    /**
     * The button ids must match setDeviceName cases ("back", "home", "vole+", "vole-"), or those
     * buttons would do nothing.
     */
    override fun controllers(): Array<ControllerBase> {
        return arrayOf(
                InputBase(),
                ButtonList(listOf(
                        ButtonItem("back" , "Back"),
                        ButtonItem("home" , "Home"),
                        KeyboardButtonController.keyboardButton,
                        ButtonItem("vole+" , "Vol +"),
                        ButtonItem("vole-" , "Vol -")
                ))
        )
    }

    override fun stopSearch() {
        stop()
    }

    /**
     * Called from initDiscovery through the RemoteConnector cast, so the WebOS service is
     * registered before discovery starts.
     */
    override fun registerWebOsService() {
        DiscoveryManager.getInstance().registerDeviceService(WebOSTVService::class.java, SSDPDiscoveryProvider::class.java)
    }

    override val timeoutSeconds: Long
        get() = 60

    override fun submitPin(userInput: String) {
        // Forwards the PIN typed into the pairing dialog. It does nothing once disconnect has
        // cleared the device.
        device?.sendPairingKey(userInput)
    }

}
