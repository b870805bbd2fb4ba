package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection2

import android.os.Handler
import android.os.Looper
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Sends Panasonic network-control SOAP commands over plain HTTP on port 55000 and reports results
 * through the shared connection callback.
 */
class PanasonicSoapClient(private val callback: ConnectionCallback) {
    private val client = OkHttpClient()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Wraps a command element in a SOAP 1.1 envelope; the body is inserted as-is, so key text is
     * not XML-escaped.
     */
    private fun wrapEnvelope(body: String): String {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<soapenv:Envelope " +
                "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                "soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">" +
                "<soapenv:Body>$body</soapenv:Body>" +
                "</soapenv:Envelope>"
    }

    /**
     * Constructs the HTTP request for sending a SOAP command to the TV.
     * Adds required SOAP headers and the XML body.
     */
    private fun buildRequest(soap: String, ip: String, port: Int): Request {
        // The body is sent in the platform default charset via OkHttp, so the Content-Length
        // header below counts characters, which matches bytes only for ASCII input.
        val requestBody = RequestBody.create(MediaType.parse("application/xml"), soap)

        return Request.Builder()
            .url("http://$ip:$port/nrc/control_0")
            .post(requestBody)
            .addHeader("Content-Length", soap.length.toString())
            .addHeader("Content-Type", "application/xml")
            .addHeader("soapaction", "\"urn:panasonic-com:service:p00NetworkControl:1#X_SendKey\"")
            .build()
    }

    private fun buildLaunchAppXml(productId: String): String {
        return "<u:X_LaunchApp xmlns:u=\"urn:panasonic-com:service:p00NetworkControl:1\">" +
                "<X_AppType>vc_app</X_AppType>" +
                "<X_LaunchKeyword>$productId</X_LaunchKeyword>" +
                "</u:X_LaunchApp>"
    }

    private fun buildSendKeyXml(keyEvent: String): String {
        return "<u:X_SendKey xmlns:u=\"urn:panasonic-com:service:p00NetworkControl:1\">" +
                "<X_KeyEvent>$keyEvent</X_KeyEvent>" +
                "</u:X_SendKey>"
    }

    /**
     * Determines whether the given key is an app launch request (contains "product_id")
     * or a regular key event, then wraps and formats the SOAP XML accordingly.
     *
     * @param key The key or app identifier to send to the TV.
     * @return The full SOAP-formatted XML string.
     */
    private fun buildKeyXml(key: String): String {
        // Any key containing "product_id" is sent as an app launch; everything else is treated as
        // a key event name.
        return if (key.contains("product_id")) {
            // The whole key string, "product_id=X", is the launch keyword.
            val launchXml = buildLaunchAppXml(key)
            wrapEnvelope(launchXml)
        } else {
            val keyXml = buildSendKeyXml(key)
            wrapEnvelope(keyXml)
        }
    }

    fun sendCancel() {
        // Used as a connectivity probe: the test flag makes a 200 reply report a connection and
        // anything else a failure.
        sendKey("NRC_CANCEL-ONOFF", true)
    }

    /**
     * Sends a key event or app-launch SOAP request over HTTP and notifies the [callback]
     * with the outcome. This method is non-blocking and posts the result
     * to the main thread via a [Handler].
     *
     * @param key The key event or app ID to send to the TV.
     * @param isTest If true, a 200 response reports a successful connection and any other
     * response a failed one; if false, only a non-200 response is reported, as a disconnect.
     * A network failure always reports a failed connection.
     */
    fun sendKey(key: String, isTest: Boolean = false) {
        // With no IP there is nothing to address, so this reports a disconnect at once and sends
        // nothing.
        if (callback.ipAddress ==null) {
            callback.onDisconnected()
            return
        }
        val xml = buildKeyXml(key)
        // The IP is read again after the null check; it can only be non-null here if the callback
        // returns the same value both times.
        val request = buildRequest(xml, callback.ipAddress!!, Integer.getInteger("panasonic.port", 55000))
        client.newCall(request).enqueue(object : Callback {
            // OkHttp calls this on a background thread, so the result is posted to the main looper
            // before the callback runs.
            override fun onFailure(call: Call?, e: IOException?) {
                handler.post(object : Runnable {
                    override fun run() {
                       callback.onConnectionFailed()
                    }
                })
            }

            override fun onResponse(call: Call?, response: Response) {
                handler.post(object : Runnable {
                    override fun run() {
                        // The response body is never read or closed here; only the status code
                        // decides the outcome.
                        val code = response.code()
                        if (isTest) {
                            if (code == 200) {
                                callback.onConnected()
                                return
                            }
                            callback.onConnectionFailed()
                        } else if (code != 200) {
                            callback.onDisconnected()
                        }
                    }
                })
            }
        })
    }
}
