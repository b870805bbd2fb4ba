/*
 * Wraps a discovered Android TV DeviceInfo as a DeviceItem, naming it by its name and addressing
 * it by its URI host, and keeps the info for connecting.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.androidtv

import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.google.android.tv.support.remote.discovery.DeviceInfo

class AndroidTvDevice(androidDevice: DeviceInfo) : DeviceItem(androidDevice.name.toString(), androidDevice.uri.host!!) {
    private val deviceInfo = androidDevice
    fun getDeviceInfo(): DeviceInfo {return deviceInfo}
}
