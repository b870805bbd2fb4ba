/*
 * Supplies the wire layout of each message body and nested record as an ordered array of field
 * names, each paired with the field object that encodes and decodes it. ArrayField looks up the
 * underscore-prefixed records by name here when reading or writing its elements. Every call builds
 * all tables and field objects anew, so values that encode or decode leave on a returned field
 * never carry into a later call.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.fields

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.crypto.ByteUtils

/**
 * Holds no state, and its single function is reached through the companion object.
 */
class FormatLookup {
    companion object {
        /**
         * The key is either a message type name of the kind FlagTable's getTypeName returns, such
         * as console_status, or a record name beginning with an underscore.
         */
        fun getSchema(status: String):Array<Pair<String, PacketField>> {
            // These code-to-label tables, keyed by Int code, go only to the MappedField entries of
            // media_state, for media_type, sound_level and playback_status.
            val typeNames = hashMapOf<Int,String>(0 to "No Media", 1 to "Music", 2 to "Video", 3 to "Image", 4 to "Conversation", 5 to "Game")
            val soundLevel = hashMapOf<Int,String>(0 to "Muted", 1 to "", 2 to "Full")
            val playbackStatus = hashMapOf<Int,String>(0 to "Closed", 1 to "Changing", 2 to "Stopped", 3 to "Playing" , 4 to "Paused")


            // The processed and rejected lists of acknowledge each get their own list, so the two
            // fields never share one list object. media_state_list becomes the starting value of
            // the metadata ArrayField.
            val acknowledge_list = ArrayList<HashMap<String,Any?>>()
            val acknowledge_list2 = ArrayList<HashMap<String,Any?>>()
            val media_state_list = ArrayList<HashMap<String,Any>>()
            // The order of pairs within each array is the order in which fields are written and
            // read, so reordering an entry changes the wire format. A console_status body ends in
            // a count-prefixed list of _active_apps records, and media_state ends in a list of
            // name and value string pairs.
            val schemas = hashMapOf<String, Array<Pair<String, PacketField>>>(
                "_acknowledge_list"
                        to arrayOf("id" to IntField(0)),
                "_active_apps" to arrayOf(
                    "title_id" to IntField(0),
                    "flags" to FixedField(2),
                    "product_id" to FixedField(16),
                    "sandbox_id" to FixedField(16),
                    "" to StringField()
                ),
                "_media_state_list" to arrayOf(
                    "name" to StringField(),
                    "value" to StringField()
                ),
                "acknowledge" to arrayOf(
                    "low_watermark" to IntField(0),

                    "processed_list" to StructuredListField("_acknowledge_list",acknowledge_list),
                    "rejected_list" to StructuredListField("_acknowledge_list",acknowledge_list2)
                ),
                "console_status" to arrayOf(
                    "live_tv_provider" to IntField(0),
                    "major_version" to IntField(0),
                    "minor_version" to IntField(0),
                    "build_number" to IntField(0),
                    "locale" to StringField(""),
                    "apps" to ArrayField("_active_apps")
                ),
                "disconnect" to arrayOf(
                    "reason" to IntField(1),
                    "error_code" to IntField(0)
                ),

                "gamepad" to arrayOf(
                    "timestamp" to FixedField(8), //timestamp
                    "buttons" to ShortField(0), //Digital Button Presses
                    "left_trigger" to IntField(0), //analog triggers
                    "right_trigger" to IntField(0), //analog triggers
                    "left_thumbstick_x" to IntField(0), //Left and Right Thumbsticks
                    "left_thumbstick_y" to IntField(0), //Left and Right Thumbsticks
                    "right_thumbstick_x" to IntField(0), //Left and Right Thumbsticks
                    "right_thumbstick_y" to IntField(0) //Left and Right Thumbsticks
                ),
                        "json" to arrayOf(
                    "json" to StringField(value = "[]")


                ),
                "local_join" to arrayOf(
                    "client_type" to ShortField(value = 0x03),
                    "native_width" to ShortField(value = 1080),
                    "native_height" to ShortField(value = 1920),
                    "dpi_x" to ShortField(value = 96),
                    "dpi_y" to ShortField(value = 96),
                    "device_capabilities" to FixedField(data =  ByteUtils.toBytes(arrayOf(0xFF,0xFF,0xFF,0xFF,0xFF,0xFF,0xFF,0xFF)),size =8 ),
                    "client_version" to IntField(value = 0x0F),
                    "os_major_version" to IntField(value = 6),
                    "os_minor_version" to IntField(value = 2),
                    "display_name" to StringField(value= "Xbox-Smartglass-Node")

                ),
                "media_command" to arrayOf(
                    "request_id" to FixedField(size = 8),
                    "title_id" to IntField(0),
                    "command" to IntField(0)

                ),
                "media_state" to arrayOf(
                    "title_id" to IntField(0),
                    "" to StringField(),
                    "asset_id" to StringField(),
                    "media_type" to MappedField(typeNames,ShortField(0)),
                    "sound_level" to MappedField(soundLevel,ShortField(0)),
                    "enabled_commands" to IntField(0),
                    "playback_status" to MappedField(playbackStatus,ShortField(0)),
                    "rate" to IntField(0),
                    "position" to FixedField(size = 8),
                    "media_start" to FixedField(size = 8),
                    "media_end" to FixedField(size = 8),
                    "min_seek" to FixedField(size = 8),
                    "max_seek" to FixedField(size = 8),
                    "metadata" to ArrayField("_media_state_list",media_state_list)
                ),
                "power_off" to arrayOf(
                    "liveid" to StringField()
                ),
                "start_channel_request" to arrayOf(
                    "channel_request_id" to IntField(0),
                    "title_id" to IntField(0),
                    "service" to FixedField(16),
                    "activity_id" to IntField(0)
                ),
                "start_channel_response" to arrayOf(
                    "channel_request_id" to IntField(0),
                    "target_channel_id" to FixedField(size = 8),
                    "result" to IntField(0)
                )


            )
            // An unknown name makes the !! throw NullPointerException, so any record name given to
            // ArrayField must appear as a key above.
            return schemas.get(status)!!
        }
    }




}
