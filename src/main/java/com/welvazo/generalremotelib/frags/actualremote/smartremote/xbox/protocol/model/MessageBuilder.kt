/*
 * Picks the packet class from the type prefix and creates it lazily, so add, setPayload and build
 * all work on one cached instance. Outgoing framed packets get their two type bytes from
 * SIMPLE_TYPES. Incoming data is sorted by its first two bytes: 0xD00D means a secure message, and
 * any other pair is looked up in the same table.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.model

import com.welvazo.generalremotelib.frags.actualremote.smartremote.fields.SecurePacket
import com.welvazo.generalremotelib.frags.actualremote.smartremote.messages.FramedPacket
import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.codec.PacketCodec
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice

/**
 * Builds an outgoing packet by type ("simple.X" framed packets, "message.X" secure messages), or
 * parses a received one ([raw]) by its leading type bytes.
 */
class MessageBuilder(private val raw: ByteArray?, type: String = "") {
    private val simple = type.startsWith("simple.")
    /**
     * With no dot the whole type becomes the name, as with the default empty type.
     */
    private val name = type.substringAfter('.')
    private var packet: PacketCodec? = null

    fun createPacket(): PacketCodec =
        packet ?: (if (simple) FramedPacket(name, raw) else SecurePacket(name, raw)).also { packet = it }

    fun add(key: String, value: Any) = createPacket().setField(key, value)

    /**
     * Only a secure type can take this; with a simple type the cast throws.
     */
    fun setPayload(channelId: ByteArray) = (createPacket() as SecurePacket).setChannel(channelId)

    // A framed packet leaves its type out, so the type bytes are put in front here
    fun build(device: ConsoleDevice? = null): ByteArray {
        val body = createPacket().encode(device)!!
        return if (simple) SIMPLE_TYPES.getValue(name) + body else body
    }

    fun parse(device: ConsoleDevice?): HashMap<String, Any>? {
        // Kotlin infix calls bind left to right, so this is (b0 and 0xFF) shl 8; bytes DD 01 give
        // 0xDD01, which matches discovery_response.
        val type = (raw!![0].toInt() and 0xFF shl 8) or (raw[1].toInt() and 0xFF)
        if (type == 0xD00D) return SecurePacket(rawData = raw).decode(device)
        val format = SIMPLE_TYPES.entries.firstOrNull { it.value[0] == raw[0] && it.value[1] == raw[1] }?.key ?: return null
        return FramedPacket(format, raw).decode(device)
    }

    companion object {
        private val SIMPLE_TYPES = mapOf(
            "discovery_request" to byteArrayOf(0xDD.toByte(), 0x00),
            "discovery_response" to byteArrayOf(0xDD.toByte(), 0x01),
            "poweron" to byteArrayOf(0xDD.toByte(), 0x02),
            "connect_request" to byteArrayOf(0xCC.toByte(), 0x00),
            "connect_response" to byteArrayOf(0xCC.toByte(), 0x01)
        )
    }
}
