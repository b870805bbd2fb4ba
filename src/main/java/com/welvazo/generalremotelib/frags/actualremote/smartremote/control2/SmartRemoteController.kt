/*
 * Switches the controller obtained from the remote interface on or off; it keeps no state and
 * fetches the controller again on each call.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control2

import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ActualRemoteInterface

class SmartRemoteController constructor(
    private val remoteInterface: ActualRemoteInterface
) {
    fun turnOn() {
        remoteInterface.getController().setEnabled(true)
    }

    fun turnOff() {
        remoteInterface.getController().setEnabled(false)
    }
}
