package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.hot.socket

import org.json.JSONObject

fun envelopeKey() = "envelope"
fun deviceKey() = "device"
fun payloadKey() = "payload"

/**
 * A message to the HOT box: the envelope names the device it is for, the sender and the command.
 */
class MessageBuilder {
    /**
     * putOpt leaves the text key out when text is null, giving
     * {"envelope":{"device":...,"source":...,"payload":code}}.
     */
    fun create(code: String, text: String?, sourceId: String, targetId: String): JSONObject =
        JSONObject().put(envelopeKey(), JSONObject()
            .put(deviceKey(), targetId)
            .put("source", sourceId)
            .put(payloadKey(), code)
            .putOpt("text", text))
}
