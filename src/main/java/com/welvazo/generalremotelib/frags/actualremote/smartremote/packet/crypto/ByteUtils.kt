package com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.crypto

/**
 * Byte arrays written as lists of unsigned values (0..255).
 */
object ByteUtils {
    /**
     * toByte keeps the low 8 bits, so 255 becomes -1 and 256 becomes 0.
     */
    fun toByteArray(values: Array<Int>): ByteArray = ByteArray(values.size) { values[it].toByte() }

    fun toBytes(values: Array<Int>): ByteArray = toByteArray(values)
}
