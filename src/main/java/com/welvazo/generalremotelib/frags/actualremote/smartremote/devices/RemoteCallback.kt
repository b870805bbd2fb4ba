/*
 * Declares the events a connector reports back, covering responses, found remotes, connections,
 * errors, dialogs, disconnects, timeouts and refreshes. RemoteConnector.register takes this type.
 * Calling showError without arguments falls back to the can't-connect string resource.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices

import android.content.Context
import app.main.StringResources
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction

interface RemoteCallback {
    fun onResponseReceived()
    fun onRemoteFound(smartRemoteObj: SmartRemoteItem)
    fun onDeviceConnected(friendlyName: String)
    fun showError(
            messageRes: Int? = StringResources.error_cant_connect_smart_remote,
            message: String? = null
    )

    val context: Context?
    fun onStarted()
    fun onDialogAction(dialogActions: DialogAction)
    fun onDisconnected()
    fun cancelTimeout()
    fun onRefreshRequested()
    fun clearResults()
}
