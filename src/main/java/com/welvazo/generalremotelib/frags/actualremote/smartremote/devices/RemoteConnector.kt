package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase

interface RemoteConnector<DEVICE : DeviceItem> {
    fun cancelSearch()

    fun isSearching(): Boolean
    fun startSearch()
    fun stopSearch() {}
    fun getLastSeen(): Long
    fun getCommands(): Array<ControllerBase> = emptyArray()
    fun setListener(callback: RemoteCallback)
    fun connectTo(remote: DEVICE, interactive: Boolean)
    fun connect(context: Context)
    fun disconnect() {}
    fun isConnected(): Boolean = false
    fun sendCommand(command: String)
    fun destroy()
    fun getType(): String  = "Do you have a smart device?"
    fun getDeviceName(): String  = "my device is not smart. let me use infra-red remote"
    fun refresh()

    companion object SmartDeviceHolder
}
