/*
 * Carries an integer index payload: write turns value into an Int through its string form and
 * passes it to writeIndex, and read returns readIndex.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.messages

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer

class IndexPayload(i: Int): PacketPayload(i) {

    override fun write(packet_structure: PacketBuffer): Any? {
        packet_structure.writeIndex(value?.toString()?.toInt())
        return Unit
    }

    override fun read(packet_structure: PacketBuffer): Any {
        return  packet_structure.readIndex()
    }

}
