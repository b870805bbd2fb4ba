/*
 * Reads and builds the two-byte header word of a message. The bytes become a string of bits: two
 * bits give a version, two single bits give the acknowledge and fragment flags, and the low twelve
 * bits name the message type through a fixed table. getTypeBytes goes the other way for a handful
 * of type names and returns a ready two-byte header. No state is kept, and each call rebuilds its
 * table.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.fields

import app.hex.toHexString

class FlagTable {

     /**
      * An unknown code makes getValue throw NoSuchElementException rather than return a default,
      * so parseFlags fails on any type missing from this table.
      */
     fun getTypeName(flag: Int): String {
        var hm = mapOf<Int,String>(
            (0x01 to "acknowledge"),
            (0x02 to "Group"),
            (0x03 to "local_join"),
            (0x05 to "StopActivity"),
            (0x19 to "AuxilaryStream"),
            (0x1A to "ActiveSurfaceChange"),
            (0x1B to "Navigate"),
            (0x1C to "json"),
            (0x1D to "Tunnel"),
            (0x1E to "console_status"),
            (0x1F to "TitleTextConfiguration"),
            (0x20 to "TitleTextInput"),
            (0x21 to "TitleTextSelection"),
            (0x22 to "MirroringRequest"),
            (0x23 to "TitleLaunch"),
            (0x26 to "start_channel_request"),
            (0x27 to "start_channel_response"),
            (0x28 to "StopChannel"),
            (0x29 to "System"),
            (0x2A to "disconnect"),
            (0x2E to "TitleTouch"),
            (0x2F to "Accelerometer"),
            (0x30 to "Gyrometer"),
            (0x31 to "Inclinometer"),
            (0x32 to "Compass"),
            (0x33 to "Orientation"),
            (0x36 to "PairedIdentityStateChanged"),
            (0x37 to "Unsnap"),
            (0x38 to "GameDvrRecord"),
            (0x39 to "power_off"),
            (0x0F00 to "MediaControllerRemoved"),
            (0x0F01 to "media_command"),
            (0x0F02 to "media_command_result"),
            (0x0F03 to "media_state"),
            (0x0F0A to "gamepad"),
            (0x0F2B to "SystemTextConfiguration"),
            (0x0F2C to "SystemTextInput"),
            (0x0F2E to "SystemTouch"),
            (0x0F34 to "SystemTextAck"),
            (0x0F35 to "SystemTextDone")
        )
        return hm.getValue(flag)
    }

    /**
     * Expands each hex digit, in either case, to four bits, so "a01e" becomes "1010000000011110".
     * A character outside the table looks up null, and string concatenation appends the text
     * "null" in its place.
     */
    fun hexToBits(bytesStr:String):String{
        val hs = hashMapOf(
            '0' to "0000",
            '1' to "0001",
            '2' to "0010",
            '3' to "0011",
            '4' to "0100",
            '5' to "0101",
            '6' to "0110",
            '7' to "0111",
            '8' to "1000",
            '9' to "1001",
            'a' to "1010",
            'b' to "1011",
            'c' to "1100",
            'd' to "1101",
            'e' to "1110",
            'f' to "1111",
            'A' to "1010",
            'B' to "1011",
            'C' to "1100",
            'D' to "1101",
            'E' to "1110",
            'F' to "1111"
        )
        var toret = ""
        for (i in 0 until bytesStr.length){
            toret +=hs[bytesStr[i]]
        }
        return toret

    }

    /**
     * Needs at least 16 bits, or the slice over 4..15 throws, and any later bits are ignored.
     * Example: bytes A0 1E give bits 1010000000011110. The version is 2 (bits 10), need_ack is
     * true, is_fragment is false, and the type bits 000000011110 are 0x1E, which is
     * console_status.
     */
    fun parseFlags(flagsBytes:ByteArray):Array<Pair<String, Any>>{
        val flags = hexToBits(flagsBytes.toHexString())
        val needs_ack = if(flags[2] == '1') true else false
        val is_fragment = if(flags[3] == '1') true else false
        val type = getTypeName(flags.slice(4..15).toInt(2))
        // The version is returned as a decimal string, unlike the two flags, which are Booleans.
        val version = flags.slice(0..1).toInt(2).toString()

        return arrayOf( "version" to version,
                "need_ack" to needs_ack,
                "is_fragment" to is_fragment,
                "type" to type
             )
    }

    /**
     * Looks the key up exactly as given. A name string finds the two-byte header of a string-keyed
     * entry, and an Int key finds a type name; a key with no entry makes the !! throw
     * NullPointerException. The console_status entry, A0 1E, decodes back to console_status in
     * parseFlags, while media_command_result maps to an empty array. Callers get Any and must
     * cast.
     */
    fun getTypeBytes(type:Any):Any{
        return hashMapOf<Any, Any>(
            "acknowledge" to byteArrayOf(0x80.toByte(),0x01.toByte()),
            0x02 to "Group",
            "local_join" to byteArrayOf(0xA0.toByte(),0x03.toByte()),
            0x05 to "StopActivity",
            0x19 to "AuxilaryStream",
            0x1A to "ActiveSurfaceChange",
            0x1B to "Navigate",
            "json" to byteArrayOf(0xA0.toByte(),0x1C.toByte()),
            0x1D to "Tunnel",
            "console_status" to byteArrayOf(0xA0.toByte(),0x1E.toByte()),
            0x1F to "TitleTextConfiguration",
            0x20 to "TitleTextInput",
            0x21 to "TitleTextSelection",
            0x22 to "MirroringRequest",
            0x23 to "TitleLaunch",
            "start_channel_request" to byteArrayOf(0xA0.toByte(),0x26.toByte()),
            "start_channel_response" to byteArrayOf(0xA0.toByte(),0x27.toByte()),
            0x28 to "StopChannel",
            0x29 to "System",
            "disconnect" to byteArrayOf(0x80.toByte(), 0x2A.toByte()),
            0x2E to "TitleTouch",
            0x2F to "Accelerometer",
            0x30 to "Gyrometer",
            0x31 to "Inclinometer",
            0x32 to "Compass",
            0x33 to "Orientation",
            0x36 to "PairedIdentityStateChanged",
            0x37 to "Unsnap",
            0x38 to "GameDvrRecord",
            "power_off" to byteArrayOf(0xA0.toByte(), 0x39.toByte()),
            0x0F00 to "MediaControllerRemoved",
            "media_command" to byteArrayOf(0xAF.toByte(),0x01.toByte()),
            "media_command_result" to byteArrayOf(),
            "media_state" to byteArrayOf(0xAF.toByte(),0x03.toByte()),
            "gamepad" to byteArrayOf(0x8F.toByte(),0x0A.toByte()),
            0x0F2B to "SystemTextConfiguration",
            0x0F2C to "SystemTextInput",
            0x0F2E to "SystemTouch",
            0x0F34 to "SystemTextAck",
            0x0F35 to "SystemTextDone"
            )[type]!!
    }


}
