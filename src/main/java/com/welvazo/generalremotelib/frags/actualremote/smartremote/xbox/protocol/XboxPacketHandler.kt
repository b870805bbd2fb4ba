/*
 * Parses console packets and builds the replies for a console connection, using MessageBuilder for
 * both directions. buildConnectRequest creates the opening packet. handleJoinResponse checks the
 * join reply, stores the participant id and, on success, returns a local_join packet.
 * handleResponse handles later messages: it acknowledges those flagged need_ack and stores channel
 * ids from start-channel responses. Every method returns bytes to send or null on failure;
 * handleResponse also returns an empty array when no ack is needed. ConsoleDevice carries the
 * shared state (session keys, participant and channel ids) that these calls read and update.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol

import com.welvazo.generalremotelib.frags.actualremote.smartremote.fields.PacketField
import com.welvazo.generalremotelib.frags.actualremote.smartremote.fields.getValue
import com.welvazo.generalremotelib.frags.actualremote.smartremote.fields.SecurePacket
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.model.MessageBuilder
import java.nio.ByteBuffer
import java.util.UUID

class XboxPacketHandler(callback: PacketCallback) {

    fun handleJoinResponse(response: ByteArray, console: ConsoleDevice):ByteArray?{

        val parsedResponse = MessageBuilder(response).parse(console)?:return null
        // A failed parse, or a protected_payload that is absent or not a HashMap, ends the join
        // with null.
        val protectedPayload = parsedResponse["protected_payload"] as? HashMap<String, Any>?:return null


        if(protectedPayload["participant_id"] is Int) {
            // The id is stored before connect_result is checked, so a rejected join still leaves
            // it set on the console.
            console.setParticipantId(protectedPayload["participant_id"].toString().toInt())
        }
        else{
            return null
        }


        // Any non-zero connect_result rejects the join, and no local_join packet is built.
        if(protectedPayload["connect_result"].toString().toInt() != 0)
        {
            println("null!")
            return null
        }

        val localJoinedPacket = MessageBuilder(null, "message.local_join").build(console)
        if(localJoinedPacket==null){
            println("null!")
        }
        return localJoinedPacket
    }

    fun buildConnectRequest(console: ConsoleDevice):ByteArray? {
        val messageBuilder = MessageBuilder(null, "simple.connect_request")

        // A new random UUID is drawn for every connect request.
        val uuid = UUID.randomUUID()

        val p = uuidToBytes(uuid)

        messageBuilder.add("uuid", p)
        // The `!!` calls throw if the session lacks a public key or IV, so the session must be set
        // up before calling this.
        messageBuilder.add("public_key", console.session.publicKey!!)
        messageBuilder.add("", console.session.getIv()!!)

        return messageBuilder.build(console)
    }

    fun handleResponse(response: ByteArray, console: ConsoleDevice):ByteArray?{

        val parsedResponse = MessageBuilder(response).parse(console)

        // Only messages of type "D00D" are handled; a parse failure or any other type falls
        // through to null.
        if(parsedResponse != null && parsedResponse["type"] as String == "D00D"){
            // For example, the name "START_CHANNEL_RESPONSE" becomes "_on_start_channel_response",
            // which is the string tested below.
            var packetName = "_on_${parsedResponse["name"].toString().lowercase()}"

            val needAck = (parsedResponse["flags"] as Array<Pair<String, *>>).getValue("need_ack") as Boolean
            if(needAck) {
                val ack = MessageBuilder(null, "message.acknowledge")
                ack.add("low_watermark", parsedResponse["sequence_number"]!!)
                val encryptedResponse = ack.createPacket() as SecurePacket

                // Record the acknowledged sequence number in the packet's processed list
                val l = encryptedResponse.getSchemas()!!.findPairByKey("processed_list")!!

                // The processed_list is changed in place and then written back, so the built ack
                // carries the {"id": sequence} entry.
                val z = (l.second.value as ArrayList<HashMap<String, Any>>)

                z.add(hashMapOf("id" to parsedResponse["sequence_number"]!!))

                l.second.value = z

                console.refresh()

                // The ack is built before the channel ids are stored, so its bytes do not depend
                // on them.
                val responsePacket = ack.build(console)

                if (packetName == "_on_start_channel_response") {
                    val parsedChannelResponse = parsedResponse["protected_payload"] as HashMap<String, Any>

                    // Request id 0 sets the channel id and id 1 sets the secure channel id; each
                    // is set only when result is 0, and any other request id is ignored.
                    if (parsedChannelResponse["channel_request_id"].toString().toInt() == 0) {

                        if(parsedChannelResponse["result"].toString().toInt()==0) {

                            val channelId =
                                parsedChannelResponse["target_channel_id"] as ByteArray

                            console.setChannelId(channelId)
                        }
                    } else if (parsedChannelResponse["channel_request_id"].toString().toInt()==1) {

                        val channelRequestIdResult = parsedChannelResponse["result"] as Int

                        if(channelRequestIdResult==0) {
                            val secureChannelId =
                                parsedChannelResponse["target_channel_id"] as ByteArray
                            console.setSecureChannelId(secureChannelId)
                        }
                    }
                }
                // The ack is returned whether or not a channel id was stored.
                return responsePacket
            }
            else{
                println("returning empty array")
                // The empty array means there is nothing to send, which the caller can tell apart
                // from null.
                return byteArrayOf()
            }
        }

        println("reporting disconnected")
        return null
    }



    /**
     * Writes the most significant half first; ByteBuffer is big-endian by default, so the result
     * is the UUID's canonical 16-byte order.
     */
    private fun uuidToBytes(uuid: UUID): ByteArray {
        val buffer = ByteBuffer.wrap(ByteArray(16))
        buffer.putLong(uuid.mostSignificantBits)
        buffer.putLong(uuid.leastSignificantBits)
        return buffer.array()
    }

    /**
     * A linear scan that returns the first pair with the given key, or null if none matches.
     */
    private fun Array<Pair<String, PacketField>>.findPairByKey(key:String): Pair<String, PacketField>? {
        for(i in this){
            if(i.first==key)
            {
                return i
            }
        }
        return null
    }
}
