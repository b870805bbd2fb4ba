package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices

import android.content.Context
import app.main.StringResources
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction

interface RemoteCallback {
    fun onSearchDone()
    fun onDeviceFound(device: SmartRemoteItem)
    fun onConnected()
    fun onMessage(msg: String)
    fun onConnectionAttemptFailed(
            messageCode: Int? = StringResources.error_cant_connect_smart_remote,
            message: String? = null
    )

    fun getContext(): Context?
    fun onStart()
    fun setDialogActions(dialogActions: DialogAction)
    fun onCancelled()
}
