/*
 * Builds and parses encrypted, signed packets using a named field schema and the device's crypto
 * session. Encoding writes each schema field into a payload, puts a plain header in front,
 * encrypts the body with an IV derived from the header, and appends an HMAC. Decoding splits off
 * the signature, checks it, decrypts the body, then decodes it field by field with the schema
 * named in the parsed flags. Encode and setField need schemas, which come from a non-empty name at
 * construction or from an earlier decode.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.fields

import app.hex.slice
import app.hex.toHexString
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.PacketBuffer
import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.codec.PacketCodec
import java.security.MessageDigest

class SecurePacket(private var name: String = "", private var rawData: ByteArray? = null): PacketCodec {
    /**
     * Eight-byte channel id written into each encoded header. Decode replaces it with the id it
     * parsed, so later encodes reuse it.
     */
    private var channel = byteArrayOf(0,0,0,0,0,0,0,0x0)
    private val flagTable: FlagTable = FlagTable()
    private var schemas: Array<Pair<String, PacketField>>? = null


    init {
        if(name != "")
            schemas = FormatLookup.getSchema(name)
    }



    private fun findField(fieldsList: Array<Pair<String, PacketField>>, fieldName: String): Pair<String, PacketField>? {
        for(f in fieldsList)
            if(f.first == fieldName)
                return f
        return null
    }

    override fun encode(device: ConsoleDevice?): ByteArray? {

        val data = PacketBuffer(ByteArray(0))

        // adding the paylpoad extra info. specific to the packet

        for(schema in schemas!!)
        {
            // Fields write in schema order, so the order of the schema array is the payload's wire
            // order.
            schema.second.encode(data)
        }

        val payload = data.toByteArray()

        val packet = PacketBuffer(ByteArray(0))

        packet.writeBytes(byteArrayOf(0xD0.toByte(),0x0D.toByte()))

        packet.writeShort(payload.size)

        // target id, a zero byte, then the source id

        packet.writeByte(device!!.getTargetId())
        packet.writeByte(0x0)
        packet.writeByte(device.getSourceId())
        packet.writeBytes(flagTable.getTypeBytes(name) as ByteArray)
        packet.writeBytes(channel)

        // Add the padding

        val total = payload.size% 16
        if(total >0) {
            val pad = 16 - total
            for (i in total+1 .. 16) {
                data.writePadding(pad)
            }
        }

        // Start encrypting

        with(device.session) {
            val bh = packet.toByteArray().slice(0, 16)
            // The body IV is the first 16 header bytes encrypted with the session's IV key as the
            // AES key and a zero IV.
            val ehb_pos_iv = encrypt(bh, this.getIv())
            val eb = encrypt(data.toByteArray(), this.getAesKey(), ehb_pos_iv)
            var secure_packet = packet.toByteArray() + eb
            // The HMAC covers header plus ciphertext, and its 32-byte result goes at the end.
            val hp = sign(secure_packet)

            secure_packet += hp

            return secure_packet
        }

    }

    fun getSchemas(): Array<Pair<String, PacketField>>?
    {
        return schemas
    }

    override fun decode(device: ConsoleDevice?): HashMap<String, Any>? {
        val packet = PacketBuffer(rawData!!)
        val sec_packet = hashMapOf<String, Any>("type" to packet.readBytes(2).toHexString(),
            "payload_length" to packet.readShort(),
            "sequence_number" to packet.readInt(),
            "target_participant_id" to packet.readInt(),
            "source_participant_id" to packet.readInt(),
            "flags" to flagTable.parseFlags(packet.readBytes(2)),
            "channel_id" to packet.readBytes(8),
            "protected_payload" to packet.readRest()
        )

        setChannel(sec_packet.get("channel_id") as ByteArray)
        val flags = sec_packet.get("flags") as Array<Pair<String, *>>
        // The name comes from the type entry that the flag parser produced. If that entry is
        // missing, the cast throws.
        val packetName = flags.getValue("type") as String
        sec_packet["name"] = packetName
        this.name = packetName

        // separate the signature in the payload from actual payload data
        val payloadData = sec_packet["protected_payload"] as ByteArray

        // 1st step : Getting the payload from the protected payload

        val payload = payloadData.slice(0, -32)
        sec_packet["protected_payload"] = payload
        // 2nd step : Getting the signature

        val signature = payloadData.slice(-32)
        sec_packet["signature"] = signature
         // cripting the protected payload only
        if (sec_packet.get("protected_payload") != null) {

            // Cripting the body and storing it in the dictionary also
            with(device!!.session) {
                val expectedSignature = sign(rawData!!.slice(0, -32))
                // A mismatch returns null before any decryption. MessageDigest.isEqual compares
                // the arrays without stopping at the first differing byte.
                if (!MessageDigest.isEqual(expectedSignature, signature))
                    return null

                val bh = rawData!!.slice(0, 16)
                val ehb_pos_iv = encrypt(bh, this.getIv())
                // Decryption uses the session AES key and strips trailing padding as
                // CryptoSession's unpad recognises it.
                val eb = decrypt(payload, ehb_pos_iv)


                val packetBuf = PacketBuffer(eb)

                sec_packet["decrypted_payload"] = eb

                this@SecurePacket.schemas = FormatLookup.getSchema(sec_packet["name"] as String)

                // 4th Step: Decoding the payload
                // -----------------------------------
                val fieldsList = FormatLookup.getSchema(sec_packet["name"] as String)
                val data = HashMap<String, Any?>()
                var index = 0
                while (index < fieldsList.size) {
                    val field = fieldsList[index]
                    if (packetBuf.remaining() < 0)
                        return null

                    // Each field takes its bytes from packetBuf in schema order, and its result is
                    // stored under the field name.
                    data[field.first] = field.second.decode(packetBuf)
                    index++
                }

                sec_packet["protected_payload"] = data
            }
        }
        return sec_packet
    }

    override fun setField(key: String, value: Any) {
        val field = findField(schemas!!, key)
        // A key not in the schema makes this line throw.
        field!!.second.value = value
    }

    fun setChannel(channel: ByteArray) {
        this.channel = channel
    }
}
