package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.hot.socket

import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.HotSmartDevice
import org.json.JSONObject

/**
 * Reads the device list of a reply: devices[] of {id, name, status}.
 */
class ResponseParser {
    fun parse(json: JSONObject): ArrayList<HotSmartDevice> {
        // Throws JSONException when devices or any field is missing or of the wrong type; no
        // partial list is returned.
        val devices = json.getJSONArray("devices")
        return ArrayList((0 until devices.length()).map { i ->
            devices.getJSONObject(i).let { HotSmartDevice(it.getString("id"), it.getString("name"), it.getBoolean("status")) }
        })
    }
}
