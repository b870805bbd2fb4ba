/*
 * Runs a LAN scan through ScanTask and passes each found device through a vendor lookup before
 * reporting it. startScan cancels a running task, stores the callback and starts a new task. Each
 * device the task reports goes to VendorLookup, and its reply forwards the device to
 * ScanCallback.onDeviceFound. onScanComplete forwards onScanFinished. Lookups finish
 * asynchronously, so onDeviceFound can arrive after onScanFinished. Progress, scanning state and
 * errors from the task are ignored.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.scan

import android.content.Context
import android.os.AsyncTask
import com.welvazo.generalremotelib.frags.actualremote.smartremote.search.lanscan.inner.DeviceListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.search.lanscan.inner.LanScanDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.search.lanscan.inner.ScanTask
import com.welvazo.generalremotelib.frags.actualremote.smartremote.search.lanscan.inner.Wireless
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicInteger

class DeviceScanner : DeviceListener, VendorLookup.VendorCallback {

    /**
     * Assigned in startScan; reportResult uses it for the vendor lookup.
     */
    private lateinit var context: Context
    private var callback: ScanCallback? = null
    private var scanTask: ScanTask? = null
    private val vendorLookup = VendorLookup(this)


    fun cancelScan() {
        // Only a RUNNING task is cancelled; a pending or finished task is left alone.
        if (scanTask != null && scanTask!!.status === AsyncTask.Status.RUNNING) {
            scanTask!!.cancel(true)
        }
    }


    override fun reportResult(device: LanScanDevice, counter: AtomicInteger) {
        println("${device.vendor}: ${device.getMac()}")
        vendorLookup.lookupVendor(context, device)
    }

    fun startScan(context: Context, callback: ScanCallback) {
        try {
            cancelScan()
            this.callback = callback
            scanTask = ScanTask(this, context)
            scanTask!!.execute(150)
            this.context = context
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        } catch (e: Wireless.NoWifiManagerException) {
            e.printStackTrace()
        }
    }

    /**
     * The no-op overrides below discard the scanning state, progress and errors.
     */
    override fun setScanning(scan: Boolean) {}

    override fun reportProgress(progress: Int) {}

    override fun onScanComplete() {
        callback?.onScanFinished()
    }

    override fun <T : Throwable> handle(output: T) {}

    interface ScanCallback {
        fun onScanFinished()
        fun onDeviceFound(device: LanScanDevice)
    }

    /**
     * Called after both successful and failed lookups, so every reported device reaches the
     * callback.
     */
    override fun onVendorLookedUp(device: LanScanDevice) {
        callback?.onDeviceFound(device)
    }
}
