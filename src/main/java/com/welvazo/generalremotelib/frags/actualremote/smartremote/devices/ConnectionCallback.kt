/*
 * Lists the events a connection flow reports to its UI: connection, disconnection and failure,
 * along with hooks for progress, dialogs and messages. Most members have empty defaults. An
 * implementer must supply onConnected, onDisconnected, onConnectionFailed and getContext, and
 * onConnectionFailed defaults to a can't-connect string resource with no text.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices

import android.content.Context
import app.main.StringResources
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction

interface ConnectionCallback {
    fun onConnected()

    fun onDeviceFound(device: DeviceItem) {}

    fun onSearchEnded() {}

    fun onDisconnected()

    fun onConnectionFailed(
            resId: Int? = StringResources.error_cant_connect_smart_remote,
            text: String? = null
    )

    fun onRetry() {}

    fun onConnecting() {}

    val ipAddress: String? get() = null

    fun getContext(): Context?

    fun showDialog(dialogActions: DialogAction){}

    fun dismiss(){}

    fun showMessage(msg: String){}

    // The device asks the user to allow it; the connect timeout stops (Samsung)
    fun notifyReady() {}

    fun getName(): String{
        return ""
    }
}
