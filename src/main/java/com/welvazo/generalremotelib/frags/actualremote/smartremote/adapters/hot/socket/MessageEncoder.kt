/*
 * Turns a JSON message into its compact text form for sending.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.hot.socket

import org.json.JSONObject

class MessageEncoder {
    fun encode(message: JSONObject): String = message.toString()
}
