package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices

import android.content.Context
import app.main.StringResources
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction

interface ConnectionCallback {
    fun onPrepare()

    fun onRemoteSelected(device: DeviceItem)

    fun onDisconnected()

    fun onConnectionFailed(
            resId: Int? = StringResources.error_cant_connect_smart_remote,
            text: String? = null
    )

    fun onRetry()

    fun getContext(): Context?

    fun setDialogActions(dialogActions: DialogAction){}

    fun dismiss(){}

    fun showMessage(msg: String){}

    fun getErrorMessage(): String? {
        return null
    }

    fun getName(): String{
        return ""
    }
}
