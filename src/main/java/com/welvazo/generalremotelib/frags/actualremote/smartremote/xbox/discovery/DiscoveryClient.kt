/*
 * Sends a console's discovery message to an HTTP backend through one shared Volley queue and turns
 * the JSON reply into a SessionInfo. sendDiscovery builds a form-encoded POST and attaches two
 * listeners. Each listener posts the completion through a main-looper Handler, so the caller is
 * always called back on the main thread. On success, the response listener reads liveid,
 * request_num and three numeric lists from the "res" object. A DiscoveryDeliveryTask then turns
 * those lists into byte arrays and calls completion with (SessionInfo, null); a failure is
 * reported as (null, exception).
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.discovery

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DiscoveryClient {

    /**
     * Reports any Volley failure, network or HTTP status, as (null, error) on the handler's
     * thread.
     */
    private class DiscoveryErrorListener(private val handler: Handler,
                                 private val completion: (SessionInfo?, Exception?) -> Unit): Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            println(error)

            handler.post { completion(null, error) }
        }

    }
    /**
     * Declared inner so that its nested task can reach jsonArrayToBytes on the enclosing client.
     */
    private inner class DiscoveryResponseListener(private val handler: Handler,
                                    private val completion: (SessionInfo?, Exception?) -> Unit): Response.Listener<String> {
        override fun onResponse(response: String) {
            val jo: JSONObject
            val liveId: String
            val requestNum: Int
            val responseData: JSONArray
            val secret: JSONArray
            val pubkey: JSONArray
            // A missing key or wrong type throws JSONException before a task is built, so the
            // caller gets (null, e) and never a partial SessionInfo; for example, a reply without
            // "pubkey" fails at the last line.
            try {
                jo = JSONObject(response).getJSONObject("res")
                liveId = jo.getString("liveid")
                requestNum = jo.getInt("request_num")
                responseData = jo.getJSONObject("message").getJSONArray("data")
                secret = jo.getJSONObject("secret").getJSONArray("data")
                pubkey = jo.getJSONObject("pubkey").getJSONArray("data")
            } catch (e: JSONException) {
                handler.post { completion(null, e) }
                return
            }

            val deliveryTask = DiscoveryDeliveryTask(responseData, liveId, requestNum, secret, pubkey)
            handler.post(deliveryTask)
        }


        // Converts the byte arrays and hands the session data to the caller on the main thread
        inner class DiscoveryDeliveryTask(private val ja: JSONArray,
                                          private val liveId: String,
                                          private val requestNum: Int,
                                          private val ja2: JSONArray,
                                          private val ja3: JSONArray
        ): Runnable {
            /**
             * The three lists map in order to message, secret and pubkey, matching the SessionInfo
             * constructor's order.
             */
            override fun run() {
                val message = jsonArrayToBytes((ja))
                val secret = jsonArrayToBytes((ja2))
                val pubkey = jsonArrayToBytes((ja3))

                completion(SessionInfo(message, liveId, requestNum, secret, pubkey), null)
            }
        }
    }


    // Posts the console's UDP discovery reply to the backend, which answers with the session data
    fun sendDiscovery(context: Context, msgFromUdp:String, completion: (SessionInfo?, Exception?) -> Unit){

        val mainThreadHandler = Handler(Looper.getMainLooper())

        // The endpoint comes from the system property "xbox.discovery.url" and falls back to the
        // built-in default when that property is unset.
        val deliveryTask = object : StringRequest(Request.Method.POST, System.getProperty("xbox.discovery.url", "https://remote-backend.example:8800/connection/discovery"),
            DiscoveryResponseListener(mainThreadHandler, completion), DiscoveryErrorListener(mainThreadHandler, completion)
        ) {
            // StringRequest form-encodes this map into the POST body, so the UDP text travels as
            // the single field "message".
            override fun getParams(): MutableMap<String, String> {
                return hashMapOf("message" to msgFromUdp)
            }

            override fun getBodyContentType(): String {
                return "application/x-www-form-urlencoded; charset=UTF-8"
            }

        }

        // One request queue is shared by all calls.
        queue(context).add(deliveryTask)
    }

    private companion object {
        /**
         * Null until the first queue() call, then reused by every DiscoveryClient instance.
         */
        private var requestQueue: RequestQueue? = null

        /**
         * Creates the queue lazily under the companion's lock, so concurrent first calls build
         * only one; the application context keeps the queue from holding an Activity.
         */
        fun queue(context: Context): RequestQueue = synchronized(this) {
            requestQueue ?: Volley.newRequestQueue(context.applicationContext).also { requestQueue = it }
        }
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    private fun jsonArrayToBytes(ja: JSONArray) : ByteArray {
        // Each element is parsed from its text as an Int and then narrowed to 8 bits: 200 becomes
        // -56, 255 becomes -1, and 256 wraps to 0.
        return ByteArray(ja.length()) {
            ja[it].toString().toInt().toUByte().toByte()
        }
    }

}
