package com.welvazo.generalremotelib.frags.actualremote.smartremote.messages

import app.hex.hexToBytes
import app.hex.slice
import app.hex.toHexString
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer
import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.codec.PacketCodec

/**
 * [PacketCodec] that encodes and decodes "framed" packets.
 *
 * - The framing depends on packet type (discovery, poweron, connect_request, etc.).
 * - Some packet types have an additional "protected payload" that is encrypted and signed.
 *
 * Layout read by [decode]:
 *   [type: 2 bytes]
 *   [payload_length]
 *   [version]
 *   ...unprotected fields...
 *   ...optional protected payload (encrypted)...
 *   ...optional signature (last 32 bytes of the protected payload)...
 */
class FramedPacket(
    packet_format: String,
    /** The raw bytes this codec is decoding (null for pure encode usage). */
    private var raw: ByteArray?
) : PacketCodec {

    /** The packet “type” string (e.g., "poweron", "discovery_request", ...). */
    private var format = packet_format

    /**
     * The unprotected field schema for this packet type.
     * Each entry is (key, prototypeField). The "" key holds the IV for the protected payload.
     */
    private var fields = PacketFormats.fieldsFor(packet_format)

    /**
     * Encode a packet into bytes.
     *
     * If the schema contains a "protected_payload" field, it is encrypted with the device session;
     * a connect_request additionally gets the session signature appended.
     */
    override fun encode(device: ConsoleDevice?): ByteArray? {
        val packet_structure = PacketBuffer(byteArrayOf())

        var prot_payload_length = 0
        var prot_payload_length_with_padding = 0

        // Encode each schema field. When we encounter "protected_payload":
        // - serialize protected sub-fields into its own buffer
        // - pad to a 16-byte boundary
        // - encrypt the padded protected payload
        fields.forEach { field ->
            if (field.first != "protected_payload") {
                field.second.write(packet_structure)
            } else {
                val prot_packet_structure = PacketBuffer(byteArrayOf())

                val prot_fields = PacketFormats.fieldsFor("${format}_protected")
                prot_fields.forEach { prot_field ->
                    // Once the protected_payload field holds a value, it takes the value of each
                    // protected sub-field in turn.
                    findField(fields, "protected_payload")?.let { f ->
                        if(f.second.value != null) f.second.value = prot_field.second.value
                    }
                    prot_field.second.write(prot_packet_structure)
                }

                // Record pre/post-padding lengths:
                // - prot_payload_length is the unpadded plaintext length
                // - prot_payload_length_with_padding is what is actually encrypted
                prot_payload_length = prot_packet_structure.toByteArray().size
                val pad_len = prot_payload_length % 16
                if (pad_len > 0) {
                    repeat(16 - pad_len) {
                        prot_packet_structure.writePadding(16 - pad_len)
                    }
                }
                prot_payload_length_with_padding = prot_packet_structure.toByteArray().size

                // Encrypt the padded protected payload with the device session,
                // using the "" field as IV when it holds bytes.
                if(device != null) {
                    val iv_field_value = findField(this.fields, "")?.second?.value
                    packet_structure.writeBytes(
                        device.session.encrypt(
                            prot_packet_structure.toByteArray(),
                            iv = iv_field_value as? ByteArray
                        )
                    )
                }
            }
        }

        // Wrap the unprotected+protected payload into a fully framed packet depending on type.
        return when {
            format == "poweron" -> {
                assemble(byteArrayOf(), packet_structure.toByteArray())
            }

            format == "discovery_request" -> {
                assemble(byteArrayOf(), packet_structure.toByteArray(), byteArrayOf(0, 0))
            }

            format == "discovery_response" -> {
                // Version bytes are built from the hex string "2" by assemble().
                assemble(byteArrayOf(), packet_structure.toByteArray(), versionHex = "2")
            }

            format == "connect_request" -> {
                // Connect request:
                // - framed with version bytes 00 02 and the protected payload lengths
                // - the session signature over the framed bytes is appended
                val handshake_main = assemble(
                    type = byteArrayOf(),
                    payload = packet_structure.toByteArray(),
                    versionByte = byteArrayOf(0x00, 0x02),
                    prot_payload_length = prot_payload_length,
                    prot_payload_length_with_padding = prot_payload_length_with_padding
                )

                //sign data
                val sig_bytes = device!!.session.sign(handshake_main)

                //combine
                handshake_main + sig_bytes
            }

            else -> packet_structure.toByteArray()
        }
    }

    /**
     * Decode [raw] into a map of field values.
     *
     * Notes:
     * - Each decoded field value is stored back into its schema field together with the field's length.
     * - "" holds the IV for the protected payload and is returned in the map.
     * - For packets with "protected_payload" bytes, the last 32 bytes become "signature", the rest is
     *   decrypted and the protected sub-schema is decoded into a nested map under "protected_payload".
     */
    override fun decode(device: ConsoleDevice?): HashMap<String, Any>? {
        val packet_structure = PacketBuffer(raw!!)

        val return_val = hashMapOf<String, Any>(
            "type" to packet_structure.readBytes(2).toHexString(),   // 2-byte "type" field
            "payload_length" to packet_structure.readShort(),
            "version" to packet_structure.readShort(),
        )

        // A "version" other than 0 or 2 is the protected payload length; the real version follows it.
        if (return_val["version"] != 0 && return_val["version"] != 2) {
            return_val["protected_payload_length"] = return_val["version"]!!
            return_val["version"] = packet_structure.readShort()
        }

        // Walk the unprotected schema in order, storing each decoded value
        // (with the field's length) back into the schema.
        fields.forEach { field ->
            return_val[field.first] = field.second.read(packet_structure)
            setField(field.first, Pair(return_val[field.first]!!, field.second.length))
        }

        if(return_val["type"] as? String =="") {
            this.format = "poweron"
        }

        // If we have a protected payload region, decrypt it and decode it into a nested map.
        if(return_val["protected_payload"] is ByteArray) {
            return_val["signature"] =
                (return_val["protected_payload"] as ByteArray).slice(-32)
            return_val["protected_payload"] =
                (return_val["protected_payload"] as ByteArray).slice(0, -32)

            val session = device!!.session
            val iv_field_value = return_val[""] as ByteArray
            val prot_packet_structure = PacketBuffer(
                session.decrypt(
                        return_val["protected_payload"] as ByteArray, 
                        iv_field_value
                    ).slice(
                    0,
                    return_val["protected_payload_length"].toString().toInt()
                )
            )

            val prot_fields = PacketFormats.fieldsFor("${format}_protected")
            return_val["protected_payload"] = HashMap<String, Any>()
            val prot_payload = return_val["protected_payload"] as? HashMap<String, Any>
            prot_fields.forEach { prot_field ->
                prot_payload!![prot_field.first] =
                    prot_field.second.read(prot_packet_structure)
                setField("protected_payload", return_val["protected_payload"]!!)
            }
            return_val["protected_payload"] = prot_payload!!
        }

        return return_val
    }

    /**
     * Stores a value into the schema field named [key].
     *
     * A [Pair] sets the field's value from its first element and, when the second
     * element is present, the field's length from it.
     */
    override fun setField(key: String, value: Any) {
        val field = findField(fields, key)!!

        if (value is Pair<*, *>) {
            field.second.value = value.first
            if(value.second != null) {
                field.second.length = value.second as Int
            }
        } else {
            field.second.value = value
        }
    }

    /**
     * Find a schema entry by key name, or null if not present.
     */
    private fun findField(fields: Array<Pair<String, PacketPayload>>, name: String): Pair<String, PacketPayload>? =
        fields.firstOrNull { it.first == name }

    /**
     * Builds the final on-wire packet.
     *
     * @param type Outer "type" bytes (raw bytes, not hex string).
     * @param payload Serialized fields.
     * @param versionHex When non-null, the version bytes are 0x00 followed by the hex-decoded string;
     *          otherwise they are 00 00.
     */
    fun assemble(
        type: ByteArray,
        payload: ByteArray,
        versionByte: ByteArray = byteArrayOf(),
        versionHex: String? = null,
        prot_payload_length: Int? = null,
        prot_payload_length_with_padding: Int? = 0
    ): ByteArray  {
        val packet_length_calc = PacketBuffer(byteArrayOf())

        // If prot_payload_length is provided, we treat this as a "secure header" variant.
        // In this variant, payload_length excludes the padded protected payload.
        return if(prot_payload_length != null) {
            packet_length_calc.writeShort(
                payload.size - (prot_payload_length_with_padding!!)
            )

            val prot_payload_length_buf = PacketBuffer(byteArrayOf())
            prot_payload_length_buf.writeShort(prot_payload_length)

            // Header: type + payload_length + prot_payload_length + version + payload
            type + packet_length_calc.toByteArray() + prot_payload_length_buf.toByteArray() + versionByte + payload
        } else {
            // Standard variant: payload_length is the full payload size.
            packet_length_calc.writeShort(payload.size)
            val flagBytes = if (versionHex == null) {
                byteArrayOf(0x00, 0x00)
            } else {
                byteArrayOf(0x00) + versionHex.hexToBytes()
            }
            type + packet_length_calc.toByteArray() + flagBytes + payload
        }
    }
}
