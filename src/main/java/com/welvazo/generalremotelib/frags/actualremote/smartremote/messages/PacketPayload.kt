package com.welvazo.generalremotelib.frags.actualremote.smartremote.messages

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer

/**
 * Base for values written to and read from a PacketBuffer; subclasses supply the actual encoding
 * in write and read.
 */
open class PacketPayload(var value: Any? = null, var length: Int? = null) {

    // Is overriden in specific writers and readers IMPORTANT
    open fun write(packet_structure: PacketBuffer): Any? {
        Exception("error must override")
        return ""
    }

    // Is overriden in specific writers and readers IMPORTANT
    open fun read(packet_structure: PacketBuffer): Any {
        Exception("error must override")
        return ""
    }
}
