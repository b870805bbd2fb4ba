/*
 * Reads and writes a raw block of bytes. Encode writes the current value, which must be a
 * ByteArray, and decode reads exactly size bytes into value.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.fields

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer

class FixedField(size: Int = 0, data: ByteArray? = null): PacketField(data, size) {
    override fun encode(packet_structure: PacketBuffer): Any? {
        packet_structure.writeBytes(value as ByteArray)
        return true
    }

    override fun decode(packet_structure: PacketBuffer): Any {
        value = packet_structure.readBytes(size)
        return value!!
    }
}
