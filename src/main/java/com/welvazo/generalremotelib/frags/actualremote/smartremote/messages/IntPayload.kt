package com.welvazo.generalremotelib.frags.actualremote.smartremote.messages

import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.packet.PacketBuffer

class IntPayload(i: Int): PacketPayload(i) {

    override fun write(packet_structure: PacketBuffer): Any? {
        // Converts value through its string form to Int, so a null value passes null to writeInt.
        packet_structure.writeInt(value?.toString()?.toInt())
        return Unit
    }

    override fun read(packet_structure: PacketBuffer): Any {
        return  packet_structure.readInt()
    }

}
