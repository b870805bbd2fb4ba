package com.welvazo.generalremotelib.frags.actualremote.smartremote.messages

class PacketFormats {
    companion object {
        /**
         * Packet "format" registry for [FramedPacket].
         *
         * Each entry is the *ordered schema* that describes which fields appear on the wire.
         *
         * Conventions:
         * - The wire order is exactly the order of the field entries.
         * - Each field entry is a pair: (key, prototype_field_instance).
         * - The prototype instance is a template describing how the field is encoded/decoded.
         *
         * Special keys used by [FramedPacket]:
         * - "" (empty key): in connect_request/connect_response its value is the IV for the
         *     protected payload (and is included in the decoded output).
         * - "protected_payload": marks the encrypted region for certain packet types.
         * - "*_protected": defines the schema for the decrypted portion (nested inside protected_payload).
         */
        fun fieldsFor(status: String): Array<Pair<String, PacketPayload>> {
            return hashMapOf<String, Array<Pair<String, PacketPayload>>>(
                "poweron" to arrayOf(
                    "liveid" to StringPayload(),
                ),

                "discovery_request" to arrayOf(
                    "flags" to IndexPayload(0x00),
                    "client_type" to IntPayload(3),
                    "min_version" to IntPayload(0),
                    "max_version" to IntPayload(2)
                ),

                "discovery_response" to arrayOf(
                    "flags" to IndexPayload(0x00),
                    "client_type" to IntPayload(0),
                    "name" to StringPayload(),
                    "uuid" to StringPayload(),
                    "last_error" to IndexPayload(0),
                    "certificate_length" to IntPayload(0),
                    "certificate" to FixedBytesField(),
                ),

                "connect_request" to arrayOf(
                    "uuid" to FixedBytesField(16), // 16 bytes
                    "public_key_type" to IntPayload(0),
                    "public_key" to FixedBytesField(64), // 64 bytes
                    // Special field key "": its value is the IV for the protected_payload (see FramedPacket)
                    "" to FixedBytesField(16), // 16 bytes
                    "protected_payload" to FixedBytesField()

                ),
                "connect_request_protected" to arrayOf(
                    "userhash" to (StringPayload("")),
                    "" to (StringPayload("")),
                    "connect_request_num" to IndexPayload(0),
                    "connect_request_group_start" to IndexPayload(0),
                    "connect_request_group_end" to IndexPayload(1),
                ),
                "connect_response" to arrayOf(
                    "" to FixedBytesField(16),
                    "protected_payload" to FixedBytesField(),
                ),
                "connect_response_protected" to arrayOf(
                    "connect_result" to IntPayload(1),
                    "pairing_state" to IntPayload(2),
                    "participant_id" to IndexPayload(0)
                )
            )[status]!!
        }
    }
}
