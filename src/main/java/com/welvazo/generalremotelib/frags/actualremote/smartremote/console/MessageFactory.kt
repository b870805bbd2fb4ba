/*
 * Builds the console's byte messages by setting named fields on a MessageBuilder, attaching a
 * channel id as payload where a message belongs to a channel, then refreshing the device and
 * building against it. Gamepad input comes as a press and release pair. Media commands take the
 * device's sequence and advance it. The two channel requests differ only in request id and service
 * bytes, and power-on is built without a device.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.console

import app.hex.hexToBytes
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.model.MessageBuilder
import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.crypto.ByteUtils
import java.nio.ByteBuffer

class MessageFactory {

    /**
     * Sends the button mask with an 8-byte timestamp, and the input channel id goes in as the
     * payload.
     */
    private fun buildGamepadMessage(
        device: ConsoleDevice,
        buttons: Int,
        timestamp: Long,
        channelId: ByteArray
    ): ByteArray {

        val builder = MessageBuilder(
            null,
            "message.gamepad"
        )

        builder.add(
            "timestamp",
            timestampToBytes(timestamp)
        )

        builder.add(
            "buttons",
            buttons
        )

        builder.setPayload(channelId)

        device.refresh()

        return builder.build(device)
    }

    /**
     * Title and activity ids are always 0 here; only the request id and the 16-byte service value
     * vary between callers.
     */
    private fun buildStartChannelRequest(
        device: ConsoleDevice,
        channelRequestId: Int,
        service: ByteArray
    ): ByteArray {

        val builder = MessageBuilder(
            null,
            "message.start_channel_request"
        )

        builder.add(
            "channel_request_id",
            channelRequestId
        )

        builder.add(
            "title_id",
            0
        )

        builder.add(
            "service",
            service
        )

        builder.add(
            "activity_id",
            0
        )

        device.refresh()

        return builder.build(device)
    }

    fun buildGamepadMessages(
        xboxObj: ConsoleDevice,
        inputChannelId: ByteArray,
        buttons: Int
    ): Pair<ByteArray, ByteArray> {

        // Both messages share one clock read: the press carries now and the release carries now +
        // 100 with buttons 0, for example 1000 and 1100.
        val now = System.currentTimeMillis()

        val first = buildGamepadMessage(
            xboxObj,
            buttons,
            now,
            inputChannelId
        )

        val second = buildGamepadMessage(
            xboxObj,
            0,
            now + 100,
            inputChannelId
        )

        return Pair(first, second)
    }

    fun timestampToBytes(timestamp: Long): ByteArray {

        // ByteBuffer writes big-endian by default, so the long's most significant byte comes first
        // in the 8-byte array.
        val buffer = ByteBuffer.allocate(8)

        buffer.putLong(timestamp)

        return buffer.array()
    }

    fun buildMediaCommand(
        xboxObj: ConsoleDevice,
        mediaChannelId: ByteArray,
        command: Int
    ): ByteArray? {

        val builder = MessageBuilder(
            null,
            "message.media_command"
        )

        // sequence number left-padded with zeros, last 16 characters kept
        val s = "0000000000000000" + xboxObj.sequence

        // For a sequence of 26, the padded string ends in 0000000000000026, and those last 16
        // characters are what get converted.
        builder.add(
            "request_id",
            s.substring(s.length - 16, s.length).hexToBytes()
        )

        builder.add(
            "title_id",
            0
        )

        builder.add(
            "command",
            command
        )

        // Incremented after the request id is taken, so each call uses the current value and the
        // next call gets the following number.
        xboxObj.sequence += 1

        builder.setPayload(mediaChannelId)

        xboxObj.refresh()

        return builder.build(xboxObj)
    }

    /**
     * Uses request id 0, while buildSystemChannelRequest uses 1 with a different service value.
     */
    fun buildTitleChannelRequest(xboxObj: ConsoleDevice): ByteArray? {

        return buildStartChannelRequest(
            xboxObj,
            0,
            ByteUtils.toByteArray(
                arrayOf(
                    250, 32, 184, 202,
                    102, 251, 70, 224,
                    173, 182, 11, 151,
                    138, 89, 211, 95
                )
            )
        )
    }

    fun buildSystemChannelRequest(xboxObj: ConsoleDevice): ByteArray? {

        return buildStartChannelRequest(
            xboxObj,
            1,
            ByteUtils.toByteArray(
                arrayOf(
                    72, 169, 202, 36,
                    235, 109, 78, 18,
                    140, 67, 213, 116,
                    105, 237, 211, 205
                )
            )
        )
    }

    fun buildPowerOffMessage(xboxObj: ConsoleDevice): ByteArray? {

        // Refreshed before building; liveId must be set, or the assertion below throws.
        xboxObj.refresh()

        val builder = MessageBuilder(
            null,
            "message.power_off"
        )

        builder.add(
            "liveid",
            xboxObj.liveId!!
        )

        return builder.build(xboxObj)
    }

    /**
     * Takes only the live id and builds with no device and no refresh, unlike the other messages
     * here.
     */
    fun buildPowerOnMessage(liveId: String): ByteArray? {

        val builder = MessageBuilder(
            null,
            "simple.poweron"
        )

        builder.add(
            "liveid",
            liveId
        )

        return builder.build()
    }
}
