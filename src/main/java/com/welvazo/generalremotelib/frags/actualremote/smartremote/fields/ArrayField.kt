/*
 * Encodes and decodes a count-prefixed list of records. Each record is a map whose entries are
 * written and read in the order of the schema that FormatLookup returns for the name given at
 * construction. The count is written first as an int so decode knows how many records to read, and
 * a list of zero writes only that count.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.fields

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer

class ArrayField(structure:String, list:ArrayList<HashMap<String,Any>>? = null) : PacketField(list){
    private var operating_on = structure
    override fun encode(packet_structure: PacketBuffer): Any {
        if(this.value == null){
            this.value = ArrayList<HashMap<String,Any>>()
        }
        val PrimedArray = this.value
        return if (PrimedArray is ArrayList<*>){
            packet_structure.writeInt(PrimedArray.size)
            // One schema array serves every record here, so each field's value is overwritten from
            // the record's map just before that field is encoded.
            val fmt = FormatLookup.getSchema(operating_on)

            PrimedArray.forEach {
                fmt.forEach {field->
                    if(it is HashMap<*,*>){
                        field.second.value = it.get(field.first)

                        field.second.encode(packet_structure)
                    }

                }


            }
            packet_structure

        } else{
            throw Exception("floki! should not reach here!!")
        }

    }

    override fun decode(packet_structure: PacketBuffer): Any {
        val amount = packet_structure.readInt()
        val data_array = ArrayList<HashMap<String,Any>>()
        for (i in 0 until amount){
            // Fetched once per record, so each dictionary is filled by fresh field objects; a
            // field whose decode returns null makes the !! throw.
            val fmt = FormatLookup.getSchema(operating_on)
            val dictionary = hashMapOf<String,Any>()
            fmt.forEach{ field->
                dictionary.set(field.first,field.second.decode(packet_structure)!!)
            }
            data_array.add(dictionary)
        }
        this.value = data_array
        return this.value as ArrayList<*>
    }

}
