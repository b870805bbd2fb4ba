/*
 * Sends HTTPS requests to a TV's endpoints for pairing, key presses and input selection, and
 * reports each outcome through RemoteCallback. setHost must run before any request, because every
 * URL is built from addressRoot. Each public method builds a GET or PUT request, queues it on
 * OkHttp and reads the body on OkHttp's background thread. It parses the body with ResponseParser
 * there, then posts the callback through mainHandler so the receiver runs on the main thread.
 * Pairing calls send no AUTH header. The other calls take a token argument, except
 * checkInputStatus, which reads its token from SharedPrefs.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.pairing.network

import android.os.Handler
import android.os.Looper
import app.prefs.SharedPrefs
import com.welvazo.generalremotelib.frags.actualremote.smartremote.i.TrustAllHttpClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class TvRemoteClient(private val callback: RemoteCallback) {

    private val jsonMediaType: MediaType? = MediaType.parse("application/json; charset=utf-8")
    private val httpClient = TrustAllHttpClient.createTrustAllClient()
    /**
     * OkHttp runs Callback methods off the main thread. Posting through this handler moves every
     * RemoteCallback call onto the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Building any request before setHost throws UninitializedPropertyAccessException, since every
     * endpoint URL reads this.
     */
    private lateinit var addressRoot: String
    private val parser = ResponseParser()

    /**
     * The token goes in the AUTH header. A GET carries no body.
     */
    private fun buildGetRequest(url: String, token: String): Request {
        return Request.Builder()
            .url(url)
            .get().header("AUTH", token)
            .build()
    }

    /**
     * With authToken null, no AUTH header is added. The pairing start, pair and cancel calls take
     * this path.
     */
    private fun buildPutRequest(json: JSONObject, url: String, authToken: String? = null): Request {
        val body = RequestBody.create(jsonMediaType, json.toString())
        val request =  Request.Builder()
            .url(url)
            .put(body)
        if (authToken != null) {
            request.header("AUTH", authToken)
        }
        return request.build()
    }

    fun setHost(ip: String, port: Int) {
        addressRoot = "https://$ip:$port"
    }

    /**
     * Any HTTP response, whatever its status or body, is reported as onPairingCancelled(false).
     * Only a network failure reports true.
     */
    fun cancelPairing(cancelPairingJson: JSONObject) {
        val request = buildPutRequest(
            cancelPairingJson, "$addressRoot/pairing/cancel"
        )

        try {
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException?) {
                    mainHandler.post {
                        callback.onPairingCancelled(true)
                    }
                }

                override fun onResponse(call: Call?, response: Response) {
                    // The body is read only to consume it. string() drains and closes it so the
                    // connection can be released.
                    response.body()!!.string()
                    mainHandler.post {
                        callback.onPairingCancelled(false)
                    }
                }
            })
        } catch (e: IOException) {
            mainHandler.post {
                e.printStackTrace()
                callback.onPairingCancelled(false)
            }
        }
    }

    /**
     * Changes the active input. The result is true only when the reply's STATUS.RESULT is exactly
     * SUCCESS.
     */
    fun setCurrentInput(commandKeyJson: JSONObject, vizioToken: String) {
        val request =
            buildPutRequest(commandKeyJson,
                "$addressRoot/menu_native/dynamic/tv_settings/devices/current_input", vizioToken)

        try {
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call?, e: IOException?) {
                    mainHandler.post {
                        callback.onCommandSent(false)
                    }
                }

                override fun onResponse(call: Call?, response: Response) {
                    // The body is read and parsed on OkHttp's thread, so only the boolean crosses
                    // to the main thread.
                    val str = response.body()!!.string()
                    println(str)
                    val result = parser.isSuccess(str)
                    mainHandler.post {
                        callback.onCommandSent(result)
                    }
                }
            })
        } catch (e: IOException) {
            mainHandler.post {
                e.printStackTrace()
                callback.onCommandSent(false)
            }
        }
    }

    /**
     * A network failure and a TV with no named inputs both deliver an empty list, so the receiver
     * cannot tell them apart.
     */
    fun fetchInputNames(vizioToken: String) {
        val request =
            buildGetRequest(
                "$addressRoot/menu_native/dynamic/tv_settings/devices/name_input", vizioToken)

        try {
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call?, e: IOException?) {
                    mainHandler.post {
                        callback.onInputNames(arrayListOf())
                    }
                }

                override fun onResponse(call: Call?, response: Response) {
                    val resStr = response.body()!!.string()
                    val resultArray = parser.parseInputNames(resStr)
                    println(resStr)
                    mainHandler.post {
                        callback.onInputNames(resultArray)
                    }
                }
            })
        } catch (e: IOException) {
            mainHandler.post {
                e.printStackTrace()
                callback.onInputNames(arrayListOf())
            }
        }
    }

    /**
     * This is the same endpoint setCurrentInput writes to, read with GET. The hash comes from the
     * first ITEMS entry and is null on failure or an empty array.
     */
    fun fetchCurrentInput(vizioToken: String) {
        val request =
            buildGetRequest("$addressRoot/menu_native/dynamic/tv_settings/devices/current_input", vizioToken)

        try {
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call?, e: IOException?) {
                    mainHandler.post {
                        callback.onHashValue(null)
                    }
                }

                override fun onResponse(call: Call?, response: Response) {
                    val resStr = response.body()!!.string()
                    val xyz = parser.parseHashValue(resStr)
                    println(resStr)
                    mainHandler.post {
                        callback.onHashValue(xyz)
                    }
                }
            })
        } catch (e: IOException) {
            mainHandler.post {
                e.printStackTrace()
                callback.onHashValue(null)
            }
        }

    }

    /**
     * The result is reported through onCommandSent, as in setCurrentInput, so a receiver with both
     * requests in flight cannot tell which one finished.
     */
    fun sendKeyCommand(commandKeyJson: JSONObject, vizioToken: String) {
        val request = buildPutRequest(
            commandKeyJson,
            "$addressRoot/key_command/", vizioToken
        )

        try {
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call?, e: IOException?) {
                    mainHandler.post {
                        callback.onCommandSent(false)
                    }
                }

                override fun onResponse(call: Call?, response: Response) {
                    val str = response.body()!!.string()
                    println(str)
                    val result = parser.isSuccess(str)
                    mainHandler.post {
                        callback.onCommandSent(result)
                    }
                }
            })
        } catch (e: IOException) {
            mainHandler.post {
                e.printStackTrace()
                callback.onCommandSent(false)
            }
        }
    }

    /**
     * No AUTH header is sent. onPaired gets null for a network failure or an unparsable reply. On
     * SUCCESS it gets a PairingResponse carrying the token from ITEM.AUTH_TOKEN.
     */
    fun pairWithCode(pairingPairJson: JSONObject) {
        val request =
            buildPutRequest(pairingPairJson, "$addressRoot/pairing/pair")

        try {
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call?, e: IOException?) {
                    mainHandler.post {
                        callback.onPaired(null)
                    }
                }

                override fun onResponse(call: Call?, response: Response) {
                    val result = parser.parsePairResult(response.body()?.string()!!)
                    mainHandler.post {
                        callback.onPaired(result)
                    }
                }
            })
        } catch (e: IOException) {
            mainHandler.post {
                e.printStackTrace()
                callback.onPaired(null)
            }
        }
    }

    /**
     * A network failure is reported through onPairingCancelled(true), not onPairingStarted. Any
     * reply yields a PinSettings filled with whichever fields parsed.
     */
    fun startPairing(pairingStartJson: JSONObject) {
        val request = buildPutRequest(pairingStartJson, "$addressRoot/pairing/start")

        try {
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call?, e: IOException?) {
                    mainHandler.post {
                        callback.onPairingCancelled(true)
                    }
                }

                override fun onResponse(call: Call?, response: Response) {
                    val result = parser.parsePairingStart(response.body()?.string()!!)
                    mainHandler.post {
                        callback.onPairingStarted(result)
                    }
                }
            })
        } catch (e: IOException) {
            mainHandler.post {
                e.printStackTrace()
                callback.onPairingStarted(null)
            }
        }
    }

    /**
     * The token is taken from SharedPrefs at call time rather than passed in, so it reflects
     * whatever was stored last.
     */
    fun checkInputStatus() {
        val token = SharedPrefs.getInstance().getVizioNewToken()
        val request =
            buildGetRequest("$addressRoot/menu_native/dynamic/tv_settings/devices/current_input", token)

        try {
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call?, e: IOException?) {
                    mainHandler.post {
                        callback.onInputChecked(false)
                    }
                }

                override fun onResponse(call: Call?, response: Response) {
                    // A missing body leaves str null. isSuccess then returns false instead of
                    // throwing.
                    val str = response.body()?.string()
                    val boo = parser.isSuccess(str)
                    mainHandler.post {
                        callback.onInputChecked(boo)
                    }
                }
            })
        } catch (e: IOException) {
            mainHandler.post {
                e.printStackTrace()
                callback.onInputChecked(false)
            }
        }
    }

}
