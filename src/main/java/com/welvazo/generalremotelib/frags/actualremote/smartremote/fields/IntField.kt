/*
 * A packet field holding an Int that encode writes to and decode reads from a PacketBuffer.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.fields

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer

class IntField(
    value : Int
) : PacketField(value) {

    override fun encode(packet_structure: PacketBuffer): Any? {
        packet_structure.writeInt(value?.toString()?.toInt())
        // Returns the same buffer so a caller can pass it on to the next field's encode.
        return packet_structure
    }

    override fun decode(packet_structure: PacketBuffer): Any {
        value = packet_structure.readInt()
        return value as Int
    }
}
