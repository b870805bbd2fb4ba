/*
 * Shared contract for packets: set fields by key, encode to bytes for a device, or decode into a
 * keyed map.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.codec

import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice

interface PacketCodec {
    fun encode(device: ConsoleDevice?): ByteArray?
    fun decode(device: ConsoleDevice?): HashMap<String, Any>?

    fun setField(key: String, value: Any)
}
