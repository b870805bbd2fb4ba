package com.welvazo.generalremotelib.frags.actualremote.smartremote.search.lanscan.inner

import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem

class LanScanDevice constructor(mac: String, ip: String)
    : DeviceItem("", ip) {
    private var mac: String = mac

    fun getMac() = mac

    // The vendor found for the MAC is the name the device is shown under
    var vendor: String
        get() = friendlyName
        set(value) { friendlyName = value }
}
