/*
 * Coordinates searching for smart devices, connecting to one, and switching the remote between IR
 * and smart mode. Each RemoteConnector in adapters searches in startSearch and reports back
 * through onRemoteFound and onResponseReceived. The search dialog lists the results, and a chosen
 * item goes to connectToDevice, which arms a timeout that is cancelled by onDeviceConnected,
 * showError or stopSearch. On connect, the adapter's controllers put connectionHelper into smart
 * mode and IR control is disabled; resetState undoes this. Wi-Fi changes arrive as
 * WifiChangeReceiver callbacks and may call restart, while pause, resume and release toggle that
 * registration and the destroyed flag.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.ViewGroup
import app.main.StringResources
import app.ir.IrRemoteController
import app.remote2.AppUtils
import app.remote2.Logger
import app.network.NetworkResultListener
import app.network.WifiChangeReceiver
import app.prefs.SharedPrefs
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ActualRemoteInterface
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.SmartRemoteController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs2.NoSmartDeviceDialog
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.SmartRemoteController as InputController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard.KeyboardInput
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonList
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.TouchpadDialog
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.applyBottomMargin
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.RemoteDialogCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.PairingDialog
import com.welvazo.generalremotelib.frags.actualremote.smartremote.k.SmartRemoteSearchDialog
import com.welvazo.generalremotelib.frags.actualremote.smartremote.k.SmartSearchCallback
import com.welvazo.generalremotelib.remotes.SmartRemoteItem

class SmartRemotePresenter2(private val adapters: List<RemoteConnector<*>>, private val callback: ActualRemoteInterface) :
	RemoteCallback, SmartSearchCallback, NetworkResultListener,
	DeviceNameListener, RemoteDialogCallback, NoSmartDeviceDialog.NoSmartDeviceListener, SmartRemoteController.ControllerListener, KeyboardInput.OnKeyboardHidden, TouchpadDialog.LifecycleCallback, KeyboardInput.InputEvents {
	
	/**
	 * Enabled with the connected adapter's controllers in onDeviceConnected and disabled by
	 * resetState through stopConnectionHelper.
	 */
	private val connectionHelper: SmartRemoteController = SmartRemoteController(this,callback)
	private val touchPadHelper = InputController(callback)
	
	/**
	 * True only from onDeviceConnected until the next resetState; it gates onDeviceNameChanged and
	 * is what sendConnectedState reports.
	 */
	private var connected = false
	private var searchDialog: SmartRemoteSearchDialog? = null
	private var remoteView : KeyboardInput? = null
	fun onFocusGained() {
	}
	/**
	 * Smart mode is disabled only if a device was connected; the host is then told it is
	 * disconnected and IR control is re-enabled. restart calls this before every new search.
	 */
	fun resetState() {
		activeAdapter = null
		if (connected) stopConnectionHelper()
		connected = false
		sendConnectedState()
		IrRemoteController.getInstance().setEnabled(true)
	}
	fun sendConnectedState(){
		callback.setConnected(connected)
	}
	
	override val context: Context?
		get() = callback.getAppContext()
	
	override fun onShow() {
		callback.closeView()
		
	}
	
	override fun onInputReady() {
		applyBottomMargin(remoteView)
	}
	/**
	 * Treats the exit as having no smart device: after the flag is cleared, checkConnection no
	 * longer restarts on Wi-Fi changes until a device connects again.
	 */
	override fun onExit() {
		SmartRemoteUtils.resetPreferences()
		SharedPrefs.getInstance().setHasSmartDevice(false)
		//hiding the search dialog
		dismissSearchDialog()
		stopSearch()
	}
	/**
	 * Disconnects without clearing activeAdapter or connected.
	 */
	fun disconnectAll(){
		SmartRemoteUtils.resetPreferences()
		stopAdapters()
		activeAdapter?.disconnect()
	}
	private var listening = false
	private var destroyed = false
	private var deviceName: String = ""
	private var wifiStateText: String = ""
	/**
	 * While true, restart does nothing.
	 */
	private var searching = false
	/**
	 * Counts the adapters that have answered the current search; reset to zero whenever searching
	 * turns off.
	 */
	private var responseCount: Int = 0
	private var actionDialog: PairingDialog? = null
	private fun dismissSearchDialog() {
		searchDialog?.dismiss()
		searchDialog=null
	}
	/**
	 * Set in restart from the stored last device and cleared when Wi-Fi goes off.
	 */
	private var sameNetwork = false
	private var wifiDialog: NoSmartDeviceDialog? = null
	private var touchPadDialog : TouchpadDialog? = null
	private var touchPadShown = false
	/**
	 * Searches at once only if the dialog is already visible; otherwise it just shows the dialog
	 * and does not search itself.
	 */
	private fun showOrStartSearch(){
		if (searchDialog?.isShowing == true) startSearch()
		else showSearchDialog()
	}
	
	/**
	 * The dialog restart branch runs only with an empty adapter list and sameNetwork set; the
	 * dialog is told the search is complete in every case.
	 */
	private fun onSearchFinished() {
		setSearching(false)
		if (adapters.isEmpty() && sameNetwork) searchDialog?.restart()
		searchDialog?.onSearchComplete()
	}
	
	/**
	 * The KeyboardInput is created lazily and kept until onHidden clears it; it is shown only
	 * while the host still supplies a context.
	 */
	private fun showRemoteViewIn(viewGroup:ViewGroup) {
		if (remoteView==null){
			remoteView = KeyboardInput(this)
			remoteView!!.start(this,callback.getHostActivity())
		}
		if (callback.getAppContext() != null) remoteView!!.showInput(callback.getAppContext()!!,viewGroup)
	}
	private fun setSearching(searching: Boolean) {
		this.searching = searching
		if (!searching) responseCount = 0
	}
	
	private fun showWifiDialog() {
		// Built once and reused on later calls.
		if (wifiDialog == null && context != null) wifiDialog = NoSmartDeviceDialog(context!!, this)
		wifiDialog!!.show()
	}
	
	/**
	 * Height excludes the status bar: 1080x2340 metrics with a 63-pixel status bar give (1080,
	 * 2277). It is recomputed on each read, so it follows rotation.
	 */
	private val screenSize: Pair<Int, Int>
		get() {
			val statusHeight = AppUtils.getStatusBarHeight(callback.getHostActivity())
			val displayMetrics = DisplayMetrics()
			val windowManager = callback.getHostActivity().windowManager
			windowManager.defaultDisplay.getMetrics(displayMetrics)
			return Pair(displayMetrics.widthPixels, displayMetrics.heightPixels - statusHeight)
		}
	private fun showSearchDialog() {
		// sameNetwork is passed only when the dialog is first created, but the search parameters
		// are set again on every call.
		if (searchDialog == null && context != null) searchDialog = SmartRemoteSearchDialog(context!!, sameNetwork, this)
		searchDialog!!.setSearchParams(callback.getCategoryName(), callback.getRemoteCategory(), callback.getRemoteId())
		Logger.log("popping search dialog")
		searchDialog!!.show()
	}
	/**
	 * Built once with the list from the first call; later calls reuse it and ignore a new list.
	 */
	private fun showTouchPad(list:List<ButtonItem>) {
		if (touchPadDialog==null && context!=null){
			touchPadDialog = TouchpadDialog(
				context!!,
				touchPadHelper,
				list,
				screenSize,
			touchPadHelper,this)
		}
		touchPadDialog!!.show()
	}
	private fun startSearch() {
		Logger.log("searching devices")
		//since we will create the dialog when we do an auto search in the beginning, we want
		//to set a connectivity state to it
		searchDialog?.updateWifiStatus(deviceName, wifiStateText)
		searchDialog?.refreshRemotes() //reset the adapter
		setSearching(true)
		for (adapter in adapters) {
			adapter.search(callback.getHostActivity())
		}
	}
	/**
	 * Reads adapters.first(), so it needs at least one adapter. It is true when that adapter is
	 * available and the startup search dialog is not hidden in preferences.
	 */
	private val isSearchNeeded: Boolean
		get() = adapters.first().isAvailable() && !SharedPrefs.getInstance().isHideSearchDialogStartup
	
	
	//this is called when the wifi state changes
	private fun checkConnection() {
		//if we're already connected then there's no need to do anything
		if (activeAdapter != null && activeAdapter!!.isConnected()) return
		//otherwise let's try and reconnect
		if (searchDialog?.isShowing==true){
			restart()
			return
		}
		//nothing to do if the user has no smart device
		if (!SharedPrefs.getInstance().getHasSmartDevice()) return
		//other wise let's handle the search from the beginning
		restart()
	}
	
	
	override fun onRemoteFound(smartRemoteObj: SmartRemoteItem) {
		searchDialog?.addRemote(smartRemoteObj)
	}

	override fun clearResults() {
		searchDialog?.refreshRemotes()
	}
	
	
	private var activeAdapter: RemoteConnector<*>? = null
	
	//register the adapters and start listening to network changes
	init {
		init()
		setListening(true)
	}
	
	/**
	 * activeAdapter is set before connecting so that timeoutRunnable and onDeviceConnected act on
	 * this adapter. A timeoutSeconds of 10 posts the runnable 10000 ms later.
	 */
	private fun connectToDevice(item: SmartRemoteItem) {
		val adapter = item.smartRemoteAdapter
		activeAdapter = adapter
		//we make sure to set a timeout for the connection, once we successfully connect, we cancel the timeout
		handler.postDelayed(timeoutRunnable, (adapter.timeoutSeconds * 1000).toLong())
		item.connect()
	}
	
	private val handler = Handler()
	/**
	 * Runs only if no cancelTimeout came first through a connect, an error or stopSearch.
	 */
	private val timeoutRunnable = Runnable {
		//we need to notify the adapter that we're cancelling from out side
		activeAdapter?.cancelConnect()
		showError()
	}
	
	override fun cancelTimeout() {
		try {
			handler.removeCallbacks(timeoutRunnable)
		} catch (ignored: Exception) {
		}
	}
	
	/**
	 * A literal message wins over the resource id; if both are null, no toast is shown, but the
	 * clicked item, timeout and dialog lock are still reset.
	 */
	override fun showError(messageRes:Int?, message:String?) {
		context?.apply {
			if (message!=null) AppUtils.showToastText(this,message)
			else if (messageRes!=null) AppUtils.showToastText(this,getString(messageRes))
		}
		searchDialog?.resetClickedItem()
		cancelTimeout()
		
		//regardless if the search is complete or not, we unlock the user as well.
		searchDialog?.onSearchComplete()
	}
	
	/**
	 * When isSearchNeeded holds, it records that the smart remote was sent and leaves through
	 * onExit instead of searching.
	 */
	override fun onShown() {
		if (isSearchNeeded) {
			SharedPrefs.getInstance().setSmartRemoteSent(true)
			onExit()
		} else startSearch()
	}
	
	fun onRetry() {
		stopSearch()
		startSearch()
	}
	
	/**
	 * The pending connection timeout is always cancelled, but adapters are told to stop only if a
	 * search is running.
	 */
	override fun stopSearch() {
		cancelTimeout()
		if (searching) {
			setSearching(false)
			for (adapter in adapters) adapter.stopSearch()
		}
	}
	
	/**
	 * Ignored during a connection attempt, when activeAdapter is already set but connected is
	 * still false.
	 */
	override fun onDeviceNameChanged(name: String) {
		if (connected) activeAdapter?.setDeviceName(name)
	}
	
	/**
	 * Stored as the suffix of the last connected device name and matched in restart.
	 */
	val localName: String
		get() = callback.getRemoteId()
	
	
	/**
	 * wifiState pairs a state code with a string resource for its label. Off and not-connected
	 * stop the search and clear preferences and sameNetwork before checkConnection; connected
	 * calls checkConnection alone; any other state only updates the text.
	 */
	override fun onNetworkResult(params: WifiChangeReceiver.NetworkState) {
		deviceName = params.networkName
		context?.apply {
			wifiStateText = getString(params.wifiState.second)
		}
		searchDialog?.updateWifiStatus(deviceName, wifiStateText)
		val state = params.wifiState.first
		if (state == WifiChangeReceiver.stateOff || state == WifiChangeReceiver.stateNotConnected) {
			stopSearch()
			SmartRemoteUtils.resetPreferences()
			sameNetwork = false
			checkConnection()
		} else if (state == WifiChangeReceiver.stateConnected) checkConnection()
	}
	
	override fun onStarted() {
	
	}
	
	override fun onDialogAction(dialogActions: DialogAction) {
		context?.apply {
			// The pairing dialog's dismissal goes to this presenter's onDismissed, which stops the
			// search; its onShown does nothing.
			actionDialog = PairingDialog(this, dialogActions, object : RemoteDialogCallback { override fun onShown() {} override fun onDismissed() = this@SmartRemotePresenter2.onDismissed() })
			actionDialog!!.show()
		}
	}
	
	override fun onDisconnected() {
		context?.apply {
			AppUtils.showToastText(this,getString(StringResources.smart_device_disconnected))
		}
		// After release sets destroyed, a lost device triggers no new search.
		if (!destroyed) restart()
	}
	
	/**
	 * With two adapters the count goes 1 then 2, and the second response ends the search.
	 */
	override fun onResponseReceived() {
		responseCount++
		//the search is finished once every adapter has responded
		if (responseCount == adapters.size) onSearchFinished()
	}
	
	override fun onDismissed() {
		stopSearch()
	}
	
	override fun onNoWifiRemoteClicked() {
		showWifiDialog()
	}
	
	fun stopConnectionHelper() {
		connectionHelper.disableSmartMode()
	}
	
	override fun onKeyboardSelected() {
		callback.getRemoteContainer()?.let { showRemoteViewIn(it) }
	}
	/**
	 * The orientation is stored in SmartRemoteController's shared mode before the menu, touch pad
	 * and margin are redrawn.
	 */
	fun onScreenChanged(displayOrientation:Int) {
		SmartRemoteController.mode = displayOrientation
		connectionHelper.showMenu()
		touchPadDialog?.resetLayout()
		touchPadHelper.hideKeyboardView()
		applyBottomMargin(remoteView)
	}
	
	override fun onTouchPadSelected() {
		println("out with the touch pad!")
		// activeAdapter is dereferenced with !!, so a device must have been chosen. If several
		// controllers are ButtonLists, the last one's buttons are used; with none, this throws.
		val adapter = activeAdapter!!
		var list : List<ButtonItem>? = null
		adapter.controllers().forEach {
			if (it is ButtonList) list = it.btns
		}
		
		list?.let {
			showTouchPad(it)
		} ?: run {
			throw RuntimeException("ERROR: touch pad bad implementation!")
		}
	}
	
	override fun onHidden() {
		remoteView?.apply {
			removeInputView()
			reset()
			connectionHelper.hideMenu()
		}
		// Clearing it makes the next showRemoteViewIn build and start a fresh KeyboardInput.
		remoteView = null
	}
	/**
	 * Unlike release, this keeps the connection and the destroyed flag.
	 */
	fun pause() {
		stopSearch()
		setListening(false)
		onHidden()
		touchPadHelper.onKeyboardPause()
	}
	
	fun release() {
		// Set first so that a disconnect reported during teardown does not restart a search.
		destroyed = true
		stopSearch()
		setListening(false)
		connectionHelper.stopSmartMode()
		activeAdapter?.disconnect()
		activeAdapter?.destroy()
	}
	
	fun resume() {
		destroyed = false
		setListening(true)
		searchDialog?.refreshRemotes()
	}
	
	fun postRemoteDisplay() {
		// After 500 ms it re-shows the keyboard view only if updateTouchPadState recorded it as
		// visible; the !! needs the host container to exist by then.
		Handler().postDelayed({
			if (touchPadShown) showRemoteViewIn(callback.getRemoteContainer()!!)
			touchPadHelper.refreshKeyboard()
		},500)
	}
	
	fun updateTouchPadState(){
		// Records the keyboard view's visibility now so postRemoteDisplay can read it later.
		touchPadShown = remoteView?.keyboardVisible == true
		touchPadHelper.onKeyboardResume()
	}
	
	
	fun hideRemote(){
		onHidden()
	}
	
	override fun onRemoteSelected(smartRemoteItem: SmartRemoteItem) {
		stopSearch()
		searchDialog?.onSearchComplete()
		connectToDevice(smartRemoteItem)
	}
	
	override fun onRemoteConfirmed(smartRemote: SmartRemoteItem) {
		// Same connection path as onRemoteSelected, but the search is not stopped first.
		smartRemote.isOldDevice = true //this is a device that we know about
		connectToDevice(smartRemote)
	}
	
	override fun onInput(keyPressed: String) {
		touchPadHelper.onInput(keyPressed)
	}
	
	fun registerAdapters() {
		for (adapter in adapters) adapter.register(this)
	}
	
	fun stopAdapters() {
		for (adapter in adapters) adapter.stopSearch()
	}
	
	fun init() {
		registerAdapters()
		connectionHelper.startSmartMode()
	}
	
	/**
	 * Repeated calls with the same value do nothing, so the receiver is registered and observed at
	 * most once.
	 */
	fun setListening(enable: Boolean) {
		if (enable && !listening) {
			WifiChangeReceiver.getInstanceLazy().register(callback.getHostActivity())
			WifiChangeReceiver.getInstanceLazy().addObserver(this)
			listening = true
		} else if (!enable && listening) {
			WifiChangeReceiver.getInstanceLazy().unregister(callback.getHostActivity())
			WifiChangeReceiver.getInstanceLazy().removeObserver(this)
			listening = false
		}
	}
	
	val promptText: String
		get() = if (adapters.size!=0) adapters.first().promptText else "Do you have a smart device?"
	override val noRemoteText: String
		get() = adapters.first().noRemoteText
	
	override fun onDismiss() {
		callback.finishView()
	}
	
	override fun onWifiSettingsRequested() {
		callback.getHostActivity().startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
	}
	
	fun refreshConnectionHelper() {
		connectionHelper.startSmartMode()
	}
	
	override fun isSmartModeOn(): Boolean {
		return connected
	}
	
	override fun onRefreshRequested() {
		restart()
	}
	
	/**
	 * Ignored while a search is running. The stored name comes from onDeviceConnected:
	 * friendlyName TV with localName r1 is stored as TV_r1, which contains r1, so sameNetwork
	 * becomes true.
	 */
	fun restart() {
		if (!searching) {
			resetState()
			val lastDevice = SharedPrefs.getInstance().getLastConnectedSmartDevice()
			sameNetwork = lastDevice != null && lastDevice.contains(localName)
			showOrStartSearch()
		}
	}
	
	/**
	 * A connect report with no active adapter is treated as an error. Otherwise the timeout, the
	 * dialog and the search are all ended before smart mode takes the adapter's controllers and IR
	 * control is switched off.
	 */
	override fun onDeviceConnected(friendlyName: String) {
		if (activeAdapter == null) showError()
		else {
			connected = true
			sendConnectedState()
			cancelTimeout()
			dismissSearchDialog()
			stopSearch()
			SharedPrefs.getInstance().setHasSmartDevice(true) //we know we have a smart device now
			SharedPrefs.getInstance().setLastConnectedSmartDevice(friendlyName + "_" + localName) //we update the stored device name
			connectionHelper.enableSmartMode(activeAdapter!!.controllers())
			IrRemoteController.getInstance().setEnabled(false)
			context?.apply {
				AppUtils.showToastText(this, getString(StringResources.connected_to_smart_device))
			}
		}
	}
}
