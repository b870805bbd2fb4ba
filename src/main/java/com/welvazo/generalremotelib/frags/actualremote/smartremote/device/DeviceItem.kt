/*
 * Base device-list entry with a mutable display name and an IP address that defaults to empty.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.device

open class DeviceItem(var friendlyName: String, var ipAddress: String = "") {
}
