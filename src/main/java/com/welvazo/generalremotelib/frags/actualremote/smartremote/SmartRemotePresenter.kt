/*
 * Drives the smart remote connection screen through a SmartRemoteView callback. start sets stage
 * 1, shows the saved device name, plays the animation and makes the ripple's completion call
 * finishConnecting. resumeIfLastConnected opens a remote straight away when it matches the saved
 * device.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote

import android.os.Handler
import app.main.StringResources
import app.prefs.SharedPrefs
import com.welvazo.generalremotelib.remotes.SmartRemoteItem

class SmartRemotePresenter(private val callback: SmartRemoteView) {
    private val handler = Handler()
    private var pendingRunnable: Runnable? = null

    private fun showLoadingTitle(){
        val sp = SharedPrefs.getInstance()
        val lastConnected = sp.lastConnectedSmartDevice
        // The saved id has the form name_remoteId, as built in resumeIfLastConnected, so "TV_42"
        // gives "TV"; an empty saved value gives an empty name.
        val contactableName = lastConnected.split("_")[0]
        val loadingName = callback.getContext().getString(StringResources.loading_smart_device_title, contactableName)
        callback.getTitleView().text = loadingName
    }

    fun start() {
        callback.setStage(1)
        showLoadingTitle()

        callback.getAnimationView().playAnimation()

        // Connection finishes only when the ripple's completion listener fires.
        callback.getRippleView().setOnRippleCompleteListener {
            finishConnecting()
        }
    }

    fun resumeIfLastConnected(smartRemoteItem: SmartRemoteItem, remoteId: String) {
        // Must be built the same way as the saved id for the match to succeed.
        val id = smartRemoteItem.contactableDevice.friendlyName + "_" + remoteId
        val sp = SharedPrefs.getInstance()
        if (id == sp.lastConnectedSmartDevice) {
            callback.showRemote(smartRemoteItem)
        }
    }

    fun finishConnecting() {
        pendingRunnable?.let { handler.removeCallbacks(it) }
        callback.stopSearch()
        callback.resetSearchView()
        callback.showConnected()
        callback.showRefreshButton(true)
        SmartRemoteUtils.resetPreferences()
        // Called last, after the search, view and preferences are reset.
        callback.onConnectionReady()
    }
}
