package com.welvazo.generalremotelib.frags.actualremote.smartremote.fields

import com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.xbox.os.osPacketStructure

open class PacketField(private var value: Any? = null, private var length: Int? = null) {
    // subclasses supply the real encoding; the base only builds the error without throwing it
    open fun read(packet_structure: osPacketStructure): Any? {
        Exception("error must override")
        return ""
    }

    open fun write(packet_structure: osPacketStructure): Any {
        Exception("error must override")
        return ""
    }

    fun getValue(): Any? {
        return this.value
    }

    fun getLength(): Int? {
        return this.length
    }

    fun setValue(new: Any?) {
        this.value = new
    }

}
