/*
 * Reads and writes share one growing stream: reads move a private cursor forward from offset zero,
 * and writes always append at the end. Because of this, bytes written after construction can be
 * read once the initial data is used up. Every number is read and written most significant byte
 * first.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.packet

import java.io.ByteArrayOutputStream

/**
 * Big-endian packet cursor: reads walk [data] from the start, writes append to it.
 * Short = u16, Int and Index = u32, String = u16 length + UTF-8 + NUL, Byte = one u32 header slot.
 */
class PacketBuffer(data: ByteArray) {
    private var pos = 0
    private val out = ByteArrayOutputStream().apply { write(data) }

    fun toByteArray(): ByteArray = out.toByteArray()
    /**
     * Copies the whole stream on every call, so the count includes bytes appended since
     * construction.
     */
    fun remaining(): Int = toByteArray().size - pos

    fun readBytes(n: Int?): ByteArray {
        // A null length reads nothing, and reading past the end makes copyOfRange throw.
        val bytes = toByteArray().copyOfRange(pos, pos + (n ?: 0))
        pos += bytes.size
        return bytes
    }
    fun readRest(): ByteArray = readBytes(remaining())
    /**
     * Shifts each byte in from the right, so 0x01, 0x02 gives 258; four bytes go through a Long,
     * and toInt turns results of 2^31 and above into negatives.
     */
    private fun readNumber(n: Int): Long = readBytes(n).fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) }
    fun readShort(): Int = readNumber(2).toInt()
    fun readInt(): Int = readNumber(4).toInt()
    fun readIndex(): Int = readNumber(4).toInt()
    fun readString(): String {
        val text = String(readBytes(readShort()), Charsets.UTF_8)
        readBytes(1)
        return text
    }

    fun writeBytes(bytes: ByteArray) = out.write(bytes)
    private fun writeNumber(value: Int?, n: Int) {
        val v = value ?: 0
        // ByteArrayOutputStream.write keeps only the low 8 bits, so writeNumber(258, 2) emits 0x01
        // then 0x02; a null value writes zeros.
        for (i in n - 1 downTo 0) out.write(v ushr (8 * i))
    }
    fun writeShort(value: Int?) = writeNumber(value, 2)
    fun writeInt(value: Int?) = writeNumber(value, 4)
    fun writeIndex(value: Int?) = writeNumber(value, 4)
    fun writeByte(value: Int) = writeNumber(value, 4)
    fun writePadding(value: Int) = out.write(value)
    fun writeString(text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        writeShort(bytes.size)
        writeBytes(bytes)
        out.write(0)
    }
}
