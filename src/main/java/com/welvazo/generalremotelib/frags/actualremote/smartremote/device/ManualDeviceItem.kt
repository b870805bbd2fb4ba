/*
 * A device entry built directly from a given name and IP address, holding no ConnectableDevice.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.device

class ManualDeviceItem(friendlyName: String, ip: String) :
    DeviceItem(friendlyName, ip) {
}
