/*
 * A packet field holding a String, empty by default, that is written to and read from a
 * PacketBuffer.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.fields

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer

class StringField(
    value: String = ""
) : PacketField(value) {
    override fun encode(packet_structure: PacketBuffer): Any? {
        packet_structure.writeString(value as String)
        // Unlike IntField and ShortField, encode here returns null rather than the buffer.
        return null
    }

    override fun decode(packet_structure: PacketBuffer): Any {
        value = packet_structure.readString()
        return value as String
    }
}
