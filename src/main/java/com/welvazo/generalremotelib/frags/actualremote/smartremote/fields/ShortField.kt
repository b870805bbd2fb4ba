/*
 * A packet field holding an Int that is written to and read from a PacketBuffer as a short.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.fields

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer

class ShortField(
    value: Int
) : PacketField(value) {

    override fun encode(packet_structure: PacketBuffer): Any? {
        packet_structure.writeShort(value?.toString()?.toInt())
        return packet_structure
    }

    override fun decode(packet_structure: PacketBuffer): Any {
        value = packet_structure.readShort()
        // The short just read is returned as an Int by way of its string form.
        return value.toString().toInt()
    }
}
