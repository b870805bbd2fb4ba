/*
 * Gives XboxConnector an Android context, the UDP client and packet handler it sends through, and
 * somewhere to store a newly discovered console device.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.udp.UdpClient

interface ConnectionCallbacks {
    val context : Context?
    fun saveDevice(newDevice: ConsoleDevice)
    val consoleConnection: UdpClient?
    val protocol: XboxPacketHandler?
}
