/*
 * Builds JSON request bodies for four requests: an input MODIFY with its hash value, a list
 * holding one key event, a device name and ID, and a pairing response. Each method returns a new
 * JSONObject and keeps no state between calls.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.json

import org.json.JSONArray
import org.json.JSONObject

 class VizioJsonFactory{
    fun buildModify(inputName: String, hashval: Long): JSONObject = JSONObject()
        .put("REQUEST", "MODIFY")
        .put("VALUE", inputName)
        .put("HASHVAL", hashval)

    fun buildKeyList(
        codeSetAndCode: Pair<Int, Int>,
        keyAction: String = keyPress
    ): JSONObject {
        // The Pair is read as codeset first and code second; for example, Pair(3, 0) gives CODESET
        // 3, CODE 0 and, by default, ACTION KEYPRESS.
        val key = JSONObject().put("CODESET", codeSetAndCode.first)
            .put("CODE", codeSetAndCode.second).put("ACTION", keyAction)

        val keyList = JSONArray()
        keyList.put(0, key)
        return JSONObject().put("KEYLIST", keyList)
    }

    fun buildDevice(deviceName: String, deviceId: String) = JSONObject()
        .put(
            "DEVICE_NAME",
            deviceName
        )
        .put("DEVICE_ID", deviceId)

    fun buildPairing(
        deviceId: String,
        challengeType: Int,
        responseValue: String,
        pairingReqToken: Int
    ) = JSONObject().put("DEVICE_ID", deviceId).put("CHALLENGE_TYPE", challengeType)
        .put("RESPONSE_VALUE", responseValue).put("PAIRING_REQ_TOKEN", pairingReqToken)
}
