/*
 * Holds a smart device's id, name and status flag, and hands the name to the DeviceItem base
 * constructor.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection

import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem

data class HotSmartDevice(
    val deviceId: String,
    val deviceName: String,
    val deviceStatus: Boolean
) : DeviceItem(deviceName) {
}
