/*
 * Logs in to an Apple TV and turns the reply into a session on the shared connector singleton.
 * startLogin sets that connector's host, port, retry count and pairing id on a worker thread,
 * waits three seconds and then sends the login. Both the reply and a failure are posted to the
 * main thread. The reply is optionally gunzipped and read as hex, its last four bytes become the
 * session id, and the prompt id is reset to zero. The owner learns the outcome only through
 * onLoginResult.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.volley.Response
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPInputStream

class AppleTvLogin(appleTvLoginCallback: AppleTvLoginCallback) {

    private val callback: AppleTvLoginCallback

    interface AppleTvLoginCallback {
        fun onLoginResult(success: Boolean)
    }

    init {
        callback = appleTvLoginCallback
    }

    fun startLogin(device: AppleTvDevice) {

        println()
        // the login request is set up off the main thread
        Thread {
            val connector = AppleTvVolleyConnector.getInstance()
            connector.setHost(device.ipAddress)
            connector.setPort(device.port)
            // A service name of exactly AppleTV gives 3; readPinResponse reads this value back to
            // decide whether to gunzip the reply.
            connector.retryCount = if (device.serviceName == "AppleTV") 3 else 4
            connector.setPairingGuid("A480C2B1BBAB1C0D")

            Thread.sleep(3000L)

            connector.login(
                Response.Listener<ByteArrayInputStream> { response ->

                    Log.d("devlog", "connected to device")
                    // the response is handled on the main thread
                    val handler = Handler(Looper.getMainLooper())
                    handler.post{
                        readPinResponse(device, response)
                    }
                }

            ) { error ->
                val handler = Handler(Looper.getMainLooper())
                handler.post{
                    callback.onLoginResult(false)
                }
                Log.d("devlog", "connection to device failed")

            }

        }.start()

    }


    @Suppress("NAME_SHADOWING")
    private fun readPinResponse(device: AppleTvDevice, inputStream: ByteArrayInputStream){
        var inputStream: InputStream = inputStream
        try {
            // responses are gzipped when the device was set up with 3
            if (AppleTvVolleyConnector.getInstance().retryCount == 3) {
                inputStream = GZIPInputStream(inputStream)
            }
            val sb = StringBuilder()
            var data: Int
            while (inputStream.read().also { data = it } > -1) {
                var hex = Integer.toHexString(data)
                // Each byte becomes two hex digits, so 0x0a is written as 0a rather than a.
                if (hex.length < 2) hex = "0$hex"
                sb.append(hex)
            }
            val rdata = sb.toString()
            // the session id is the last four bytes of the response
            val tagString = rdata.substring(rdata.length - 8)
            val tag = Integer.parseInt(tagString, 16)
            Log.d("devlog", rdata)
            Log.d("devlog", "" + tag)
            if (tag > -1) {
                AppleTvVolleyConnector.getInstance().setPromptId(0)
                AppleTvVolleyConnector.getInstance().setSessionId(tag)
            }

            callback.onLoginResult(true)

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            // An id with the top bit set, such as ffffffff, is too large for parseInt and ends
            // here.
            callback.onLoginResult(false)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            callback.onLoginResult(false)
        }
    }
}
