package com.welvazo.generalremotelib.frags.actualremote.smartremote.fields

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer

open class PacketField(var value: Any? = null, var size: Int? = null) {
    // subclasses supply the real encoding; the base only builds the error without throwing it
    open fun encode(packet_structure: PacketBuffer): Any? {
        Exception("error must override")
        return ""
    }

    open fun decode(packet_structure: PacketBuffer): Any? {
        Exception("error must override")
        return ""
    }

}
