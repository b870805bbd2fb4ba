/*
 * Turns the TV's JSON response bodies into callback values by reading a STATUS.RESULT string and
 * ITEM or ITEMS payloads. Every method except parsePairingStart catches parse errors and returns
 * false, null or an empty list instead of throwing.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.pairing.network

import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PairingResponse
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PinSettings
import org.json.JSONObject

class ResponseParser {

    /**
     * The two try blocks fail independently: a missing STATUS leaves pin unset but ITEM is still
     * read. Malformed JSON throws from the constructor, outside both blocks.
     */
    fun parsePairingStart(response: String): PinSettings {
        val jobj = JSONObject(response)
        val settings = PinSettings()

        try {
            val statJsonObj = jobj.getJSONObject("STATUS")
            val res = statJsonObj.getString("RESULT")
            settings.pin = res
        } catch (e: Exception) {

        }

        try {
            val jsonObj = jobj.getJSONObject("ITEM")
            // If PAIRING_REQ_TOKEN parses but CHALLENGE_TYPE is missing, codeLength stays set and
            // codeType keeps its default.
            settings.codeLength = jsonObj.getInt("PAIRING_REQ_TOKEN")
            settings.codeType = jsonObj.getInt("CHALLENGE_TYPE")
        } catch (e: Exception) {

        }

        return settings
    }

    /**
     * Only an exact match counts, so "success" gives false. A null s throws at s!!, which the
     * catch turns into false.
     */
    fun isSuccess(s: String?): Boolean {
        return try {

            val json = JSONObject(s!!)
            val status = json.getJSONObject("STATUS")
            val boolStr = status.getString("RESULT")

            boolStr == "SUCCESS"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A SUCCESS response with no ITEM.AUTH_TOKEN returns null, which drops the object already
     * marked successful.
     */
    fun parsePairResult(response: String): PairingResponse? {

        return try {
            val pairingResponse = PairingResponse()
            val boolStr = JSONObject(response).getJSONObject("STATUS").getString("RESULT")

            val bool = boolStr == "SUCCESS"
            pairingResponse.onResult(bool)
            if (bool) {
                pairingResponse.token = JSONObject(response).getJSONObject("ITEM").getString("AUTH_TOKEN")
            }

            pairingResponse
        } catch (e: Exception) {
            null
        }

    }

    fun parseHashValue(response: String): Long? {
        return try {
            val jsonObj = JSONObject(response)
            val jArr = jsonObj.getJSONArray("ITEMS")
            // An empty ITEMS array makes this throw, so the result is null.
            val firstObj = jArr.getJSONObject(0)

            firstObj.getLong("HASHVAL")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * For example, three ITEMS whose second entry lacks NAME give two names. A body without ITEMS
     * gives an empty list.
     */
    fun parseInputNames(response: String): ArrayList<String> {

        val inputNames = arrayListOf<String>()

        try {
            val jsonObj = JSONObject(response)
            val jArr = jsonObj.getJSONArray("ITEMS")

            for (i in 0 until jArr.length()) {
                // a malformed item is skipped, the rest are still read
                try {
                    val item = jArr.getJSONObject(i)
                    val inputName = item.getString("NAME")

                    inputNames.add(inputName)

                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }

        return inputNames
    }
}
