/*
 * Finds a device's vendor name from its MAC through a Volley HTTP GET on one process-wide request
 * queue. A reply is parsed as JSON for result.company. If the reply lacks it or is not valid JSON,
 * a placeholder such as "unknown 42" is used, with a random number from 0 to 99. Success and
 * network error both call onVendorLookedUp once per request. On error, the device's vendor is left
 * unchanged.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.scan

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.welvazo.generalremotelib.frags.actualremote.smartremote.search.lanscan.inner.LanScanDevice
import org.json.JSONObject
import java.util.Random

class VendorLookup(private val callback: VendorCallback) {

    fun lookupVendor(context: Context, lanDevice: LanScanDevice) {
        // One request queue is shared by all lookups, so a scan with many devices reuses it.
        val queue = sharedQueue(context)
        // The base URL can be replaced through the vendor.lookup.url system property; the MAC is
        // appended without any separator.
        val url = System.getProperty("vendor.lookup.url", "https://macvendors.co/api/") + lanDevice.getMac()
        val request = StringRequest(Request.Method.GET, url,
                Response.Listener<String> { response ->
                    var vendor = "unknown " + Random().nextInt(100)
                    try {
                        val result = JSONObject(response).getJSONObject("result")
                        vendor = result.getString("company")
                    } catch (e: Exception) {
                        // keep the placeholder name when the reply has no company
                    }
                    // The vendor is written onto the same device object that is passed back, so
                    // the caller sees it changed in place.
                    lanDevice.vendor = vendor
                    callback.onVendorLookedUp(lanDevice)
                },
                Response.ErrorListener { error ->
                    callback.onVendorLookedUp(lanDevice)
                }
        )
        queue.add(request)
    }


    interface VendorCallback {
        fun onVendorLookedUp(device: LanScanDevice)
    }

    companion object {
        /**
         * Kept in the companion object so every VendorLookup instance shares it. Built from the
         * application context, so no activity is kept alive by it.
         */
        private var queue: RequestQueue? = null

        /**
         * Synchronized so two threads cannot each create a separate queue on first use.
         */
        @Synchronized
        private fun sharedQueue(context: Context): RequestQueue =
                queue ?: Volley.newRequestQueue(context.applicationContext).also { queue = it }
    }

}
