/*
 * Gives ConsoleController its device, UDP connection and message factory, read on each use, plus
 * status display and a timed wake wait reporting true or false.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.console

import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.udp.UdpClient

interface ConsoleHost {

    val xboxDevice: ConsoleDevice?
    val consoleConnection: UdpClient?
    val messageFactory: MessageFactory?

    fun showStatus(message: String)

    fun waitForPowerOn(
        timeoutMs: Int,
        callback: (Boolean) -> Unit
    )

    val isAwake: Boolean
}
