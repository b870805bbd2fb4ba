package com.welvazo.generalremotelib.frags.actualremote.smartremote.fields

import com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.xbox.os.osPacketStructure

class ArrayField(structure:String, list:ArrayList<HashMap<String,Any>>? = null) : PacketField(list){
    private var operating_on = structure
    override fun read(packet_structure: osPacketStructure): Any {
        if(this.getValue() == null){
            this.setValue(ArrayList<HashMap<String,Any>>())
        }
        val PrimedArray = this.getValue()
        return if (PrimedArray is HashMap<*,*>){
            packet_structure.writeInt(PrimedArray.size)
            val fmt = FormatLookup.getSchema(operating_on)
            var tmp = osPacketStructure(byteArrayOf())

            PrimedArray.forEach {
                fmt.forEach {field->
                    if(it is HashMap<*,*>){
                        field.second.setValue(it.get(field.first))

                        tmp = field.second.read(packet_structure) as osPacketStructure
                    }

                }


            }
            tmp

        } else{
            Exception("floki! should not reach here!!")
            "floki"
        }

    }

    override fun write(packet_structure: osPacketStructure): Any {
        val amount = packet_structure.readInt()
        val data_array = ArrayList<HashMap<String,Any>>()
        for (i in 0 until amount){
            val fmt = FormatLookup.getSchema(operating_on)
            val dictionary = hashMapOf<String,Any>()
            fmt.forEach{ field->
                dictionary.set(field.first,field.second.write(packet_structure))
            }
            data_array.add(dictionary)
        }
        this.setValue(data_array)
        return this.getValue() as ArrayList<*>
    }

}
