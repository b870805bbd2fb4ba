/*
 * Shows the smart connection state on the remote view's smart icon and decides what a tap on it
 * does. When connected, it shows the connected icon, and a tap opens a DisconnectDialog;
 * confirming that dialog restarts the smart scan. When disconnected, a tap restarts the scan
 * directly. Each setConnected call replaces the icon's click listener.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.ui

import android.view.View
import app.main.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ActualRemoteInterface
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs2.DisconnectDialog

class SmartWifiIndicator(private val remoteInterface: ActualRemoteInterface)
    :
        DisconnectDialog.DisconnectListener {

    /**
     * Created on the first tap while connected and reused for later taps.
     */
    private var dialog: DisconnectDialog? = null

    /**
     * Called by the dialog once the user confirms disconnecting.
     */
    override fun onDisconnectConfirmed() {
        resetWifiState()
    }

    fun setConnected(connected: Boolean) {
        if (connected) {
            setIndicatorIcon(connectedIcon)
            remoteInterface.getRemoteView().getSmartIcon().setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    showDialog()
                }
            })
        } else {
            setIndicatorIcon(disconnectedIcon)
            remoteInterface.getRemoteView().getSmartIcon().setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    resetWifiState()
                }
            })
        }
    }

    private fun showDialog() {
        if (dialog == null && remoteInterface.getAppContext() != null) {
            dialog = DisconnectDialog(remoteInterface.getAppContext()!!, this)
        }
        dialog!!.show()
    }

    private fun resetWifiState() {
        remoteInterface.restartSmartScan()
    }

    private fun setIndicatorIcon(resId: Int) {
        if (remoteInterface.getRemoteView().getSmartIcon() != null) {
            remoteInterface.getRemoteView().getSmartIcon().setImageResource(resId)
        }
    }

    /**
     * These return drawable resource ids for setImageResource.
     */
    private val connectedIcon: Int
        get() = R.drawable.wifi_connected

    private val disconnectedIcon: Int
        get() = R.drawable.wifi_disconnected_2
}
