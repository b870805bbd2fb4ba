/*
 * Runs Android TV network discovery for a smart remote subclass. onStart replaces any earlier
 * Discoverer with a new one that reports through a main-looper handler, and onStop halts it. Each
 * DeviceInfo found is wrapped as an AndroidTvDevice and handed to the subclass's DeviceItem
 * callback. The end of discovery, and most start failures, call onSearchEnded, while lost and
 * replaced devices are only logged.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.androidtv

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.BaseSmartRemote
import com.google.android.tv.support.remote.discovery.DeviceInfo
import com.google.android.tv.support.remote.discovery.Discoverer

abstract class TvDiscoveryBase : BaseSmartRemote(), Discoverer.DiscoveryListener {
    private var discoverer: Discoverer? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onStart(context: Context) {
        // Destroying the old discoverer first keeps a repeated start from leaving two discoveries
        // running.
        discoverer?.destroy()
        discoverer = Discoverer(context)
        discoverer!!.startDiscovery(this, handler)
    }

    override fun onStop() {
        discoverer?.stopDiscovery()
    }
    //    DISCOVERY

    override fun onDeviceFound(deviceInfo: DeviceInfo) {
        val device = AndroidTvDevice(deviceInfo)
        Log.d("jdoe android tv", "found new device " +deviceInfo.name)
        // Passing an AndroidTvDevice selects the DeviceItem overload, not this DeviceInfo one, so
        // this call does not recurse.
        onDeviceFound(device)
    }


    override fun onDeviceLost(info: DeviceInfo?) {
        Log.d("jdoe android tv search", "onDeviceLost ")
    }

    override fun onDeviceReplace(oldInfo: DeviceInfo?, newInfo: DeviceInfo?) {
        Log.d("jdoe android tv search", "onDeviceReplace ")

    }

    override fun onDiscoveryStarted() {
        Log.d("jdoe android tv search", "discovery started")
    }

    override fun onDiscoveryStopped() {
        onSearchEnded()
    }

    /**
     * Error codes -1 and -2 are ignored and do not end the search; any other code ends it at once.
     */
    override fun onStartDiscoveryFailed(errorCode: Int) {
        when (errorCode) {
            -1, -2 -> {
            }
            else -> {
                onSearchEnded()

            }
        }
    }


}
