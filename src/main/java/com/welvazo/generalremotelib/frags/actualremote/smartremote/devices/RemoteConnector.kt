/*
 * Describes a connector for one kind of smart device, typed by the DeviceItem subtype it connects
 * to. Implementers must provide search, connect, register, cancelConnect, setDeviceName, destroy
 * and timeoutSeconds. The status queries default to false, controllers defaults to an empty array,
 * and the prompts default to fixed English strings.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase

interface RemoteConnector<DEVICE : DeviceItem> {
    fun isSearching(): Boolean = false
    fun search(context: Context)
    fun stopSearch() {}
    fun controllers(): Array<ControllerBase> = emptyArray()
    fun register(callback: RemoteCallback)
    fun connect(device: DEVICE, isOldDevice: Boolean)
    fun cancelConnect()
    fun disconnect() {}
    fun isConnected(): Boolean = false
    fun setDeviceName(name: String)
    fun destroy()
    val timeoutSeconds: Long
    fun isAvailable(): Boolean = false
    // Registers the Connect SDK services the connector discovers; called when discovery starts.
    fun registerWebOsService() {}
    val promptText: String get() = "Do you have a smart device?"
    val noRemoteText: String get() = "my device is not smart. let me use infra-red remote"

    companion object SmartDeviceHolder
}
