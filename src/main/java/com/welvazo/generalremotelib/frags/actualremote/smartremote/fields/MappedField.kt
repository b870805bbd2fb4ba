/*
 * Wraps another field and turns its decoded integer into a string through the map. Encoding writes
 * only the inner field's own value, with no reverse lookup. With no inner field, both methods
 * return false.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.fields

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer

class MappedField(private val map: HashMap<Int, String>, private val inner: PacketField?): PacketField() {
    override fun encode(packet_structure: PacketBuffer): Any? {
        return if(inner != null) inner.encode(packet_structure) else false
    }

    override fun decode(packet_structure: PacketBuffer): Any {
        if(inner != null) {
            inner.value = inner.decode(packet_structure)
            val num = inner.value as Int
            // A number missing from the map makes this line throw.
            return map[num]!!
        }
        return false
    }
}
