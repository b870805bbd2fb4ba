/*
 * Carries a text payload: write casts value to String for writeString, and read returns whatever
 * readString decodes from the packet buffer.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.messages

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer

class StringPayload(value: String = ""): PacketPayload(value){

    override fun write(packet_structure: PacketBuffer): Any? {
        packet_structure.writeString(value as String)
        return Unit
    }

    override fun read(packet_structure: PacketBuffer): Any {
        return  packet_structure.readString()
    }

}
