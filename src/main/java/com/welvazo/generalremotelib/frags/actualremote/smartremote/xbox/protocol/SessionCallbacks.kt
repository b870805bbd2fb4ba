/*
 * Gives HeartbeatSession the device, message factory, UDP client and packet handler it reads each
 * turn, and receives its disconnect and timeout notices.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol

import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.console.MessageFactory
import com.welvazo.generalremotelib.frags.actualremote.smartremote.udp.UdpClient

interface SessionCallbacks {
    val messageFactory: MessageFactory?
    val xboxDevice: ConsoleDevice?
    fun reportDisconnected(e: Exception? = null)
    fun onHeartbeatTimeout() // Notified once more than 5 heartbeats have been counted
    val consoleConnection: UdpClient?
    val protocol: XboxPacketHandler?
}
