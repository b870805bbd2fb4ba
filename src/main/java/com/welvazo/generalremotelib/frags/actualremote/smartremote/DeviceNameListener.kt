/*
 * Callback for reporting a changed device name, implemented by SmartRemotePresenter2.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote

interface DeviceNameListener {
	fun onDeviceNameChanged(name: String)
}
