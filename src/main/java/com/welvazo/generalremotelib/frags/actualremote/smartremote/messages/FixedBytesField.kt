package com.welvazo.generalremotelib.frags.actualremote.smartremote.messages

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer

/**
 * Reads/writes a fixed-length raw byte buffer (no length prefix); a length of 0 reads the rest.
 */
class FixedBytesField(
    length: Int = 0,
    bytes: ByteArray? = null
) : PacketPayload(
    value = bytes,
    length = length
) {
    override fun write(packet_structure: PacketBuffer): Any? {
        return packet_structure.writeBytes(value as ByteArray)
    }

    override fun read(packet_structure: PacketBuffer): Any {
        return if (length == 0) packet_structure.readRest() else packet_structure.readBytes(length)
    }
}
