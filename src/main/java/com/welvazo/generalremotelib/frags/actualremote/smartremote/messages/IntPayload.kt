package com.welvazo.generalremotelib.frags.actualremote.smartremote.messages

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer

class IntPayload(i: Int): PacketPayload(i) {

    override fun write(packet_structure: PacketBuffer): Any? {
        // u16 on the wire. Converts value through its string form to Int, so a null value passes null to writeShort.
        packet_structure.writeShort(value?.toString()?.toInt())
        return Unit
    }

    override fun read(packet_structure: PacketBuffer): Any {
        return  packet_structure.readShort()
    }

}
