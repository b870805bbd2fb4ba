/*
 * Wraps a discovered ConnectableDevice as a list entry, copying its friendly name and IP address
 * into the base fields.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.device

import com.connectsdk.device.ConnectableDevice

class ConnectableDeviceItem(val connectableDevice: ConnectableDevice) :
    DeviceItem(connectableDevice.friendlyName, connectableDevice.ipAddress)
