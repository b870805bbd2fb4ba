/*
 * Pairs a device with the connector that links to it, so connect hands that device and the
 * old-device flag to the connector.
 */
package com.welvazo.generalremotelib.remotes

import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector

data class SmartRemoteItem constructor(
    val smartRemoteAdapter: RemoteConnector<*>,
    val contactableDevice: DeviceItem
) {
    /**
     * This is not a constructor property, so equals, hashCode and copy ignore it.
     */
    var isOldDevice = false

    fun getIsOldDevice() = isOldDevice

    fun setIsOldDevice(isOldDevice: Boolean) {
        this.isOldDevice = isOldDevice
    }

    fun connect() {
        @Suppress("UNCHECKED_CAST")
        (smartRemoteAdapter as RemoteConnector<DeviceItem>).connect(contactableDevice, isOldDevice)
    }
}
