package com.welvazo.generalremotelib.frags.actualremote.smartremote.fields

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer

/**
 * An ordered list of structured entries, where each entry is described by an inner field spec
 * (identified by a key in [structure]).
 *
 * Wire layout: `[count][item_0_fields...][item_1_fields...]...`
 *
 * [value] is a list of maps where each map corresponds to one entry’s named fields.
 * On encode, each map is written back out using the [PacketField] prototypes for that spec.
 */
class StructuredListField(
    /** Key into [FormatLookup] describing one list element. */
    private var structure: String,
    value: ArrayList<HashMap<String, Any?>>?,
) : PacketField(value) {

    override fun encode(packet_structure: PacketBuffer): Any {
        val list = value as ArrayList<*>
        var current_structure = packet_structure
        current_structure.writeInt(list.size)
        val field_structure = FormatLookup.getSchema(this.structure)

        // For each entry, the same prototype fields get their values from the entry's map and are
        // encoded; the buffer returned by one field is used for the next.
        list.forEachIndexed { i, _ ->
            field_structure.forEach { field ->
                field.second.value = (list[i] as HashMap<*, *>)[field.first]
                current_structure = field.second.encode(current_structure) as PacketBuffer
            }
        }

        return current_structure
    }

    override fun decode(packet_structure: PacketBuffer): Any {
        val struct_count = packet_structure.readInt()
        val structure_values = ArrayList<HashMap<String, Any?>>()

        // Repeat struct_count times:
        // decode each inner field in order, filling a map keyed by field name.
        for (x in 0 until struct_count) {
            val field_structure = FormatLookup.getSchema(this.structure)
            val structure_entry = HashMap<String, Any?>()
            field_structure.forEach { field ->
               structure_entry[field.first] = field.second.decode(packet_structure)
            }
            structure_values.add(structure_entry)
        }

        // Store parsed entries and return the list.
        value = structure_values
        return value as ArrayList<*>
    }
}
