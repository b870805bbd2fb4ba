package com.welvazo.generalremotelib.frags.actualremote.smartremote.scan

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.base.BaseSmartRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.search.lanscan.inner.LanScanDevice

abstract class ScanFragment : BaseSmartRemote(), DeviceScanner.ScanCallback {

    private val scanner: DeviceScanner = DeviceScanner()

    override fun startSearch(context: Context) {
        scanner.startScan(context, this)
    }

    override fun stopSearch() {
        scanner.cancelScan()
    }


    override fun onScanFinished() {
        setSearching(false)
        onSearchDone()
    }

    override fun onDeviceFound(device: LanScanDevice) {
        if (device.ip != "192.168.1.1") {
            // A vendor of "Wistron NeWeb" in any letter case is shown as "Sky"; the name is
            // changed on the device object itself before it is added.
            if (device.vendor.equals("Wistron NeWeb", ignoreCase = true)){
                device.vendor = "Sky"
            }

            addDevice(device)
        }
    }

}
