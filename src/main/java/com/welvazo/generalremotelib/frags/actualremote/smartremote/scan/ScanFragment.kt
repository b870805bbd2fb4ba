/*
 * Links a DeviceScanner to the BaseSmartRemote lifecycle. Scanning starts in onStart and is
 * cancelled in onStop. A finished scan turns polling off and ends the search. Found devices are
 * filtered, one vendor name is rewritten, and each device is passed on as a DeviceItem.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.scan

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.BaseSmartRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.search.lanscan.inner.LanScanDevice

abstract class ScanFragment : BaseSmartRemote(), DeviceScanner.ScanCallback {

    private val scanner: DeviceScanner = DeviceScanner()

    override fun onStart(context: Context) {
        scanner.startScan(context, this)
    }

    override fun onStop() {
        scanner.cancelScan()
    }


    override fun onScanFinished() {
        setPolling(false)
        onSearchEnded()
    }

    override fun onDeviceFound(device: LanScanDevice) {
        // Devices at this one fixed address are dropped; a matching vendor name is rewritten,
        // ignoring case.
        if (device.ipAddress != "192.168.1.1") {
            if (device.vendor.equals("Wistron NeWeb", ignoreCase = true)){
                device.vendor = "Sky"
            }

            // The cast selects the DeviceItem overload from the base class rather than calling
            // this method again; it requires every LanScanDevice to be a DeviceItem.
            onDeviceFound(device as DeviceItem)
        }
    }

}
