/*
 * Advertises this phone as a touch-remote over mDNS and runs a small HTTP server on the advertised
 * port, so that an Apple TV can finish pairing with it. startServer registers the service through
 * the JmDNS that the callback supplies, then starts PairingHttpServer. Each request that server
 * handles is answered with a DMAP-encoded description of this remote. The server then resolves the
 * device named in the request's query string and passes it to callback.onPairingComplete.
 * startServer calls stopServer first, so each call replaces any earlier server.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv

import android.util.Log
import fi.iki.elonen.NanoHTTPD
import com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv.DmapEncoder.DmapItem
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.InetAddress
import java.util.Random
import java.util.Scanner
import javax.jmdns.ServiceInfo

class AppleTvPairing(private val callback: PairingCallback) {
    private var server: PairingHttpServer? = null

    fun stopServer() {
        server?.stop()
        server = null
    }

    fun startServer(localAddress: InetAddress) {
        stopServer()
        if (server != null && server!!.isAlive()) {
            return
        }
        try {
            Log.d("tarvo", "A480C2B1BBAB1C0D")

            val props = HashMap<String, String> ()
            props.put("DvNm", DeviceNames.getDeviceName())
            props.put("RemV", "1.0")
            props.put("DvTy", "Android")
            props.put("RemNm", DeviceNames.getDeviceName())
            props.put("txtvers", "1")
            props.put("Pair", "A480C2B1BBAB1C0D")
            // nextInt(1000) returns 0..999, so the requested port is in the range 50000..50999.
            val port = 50000 + Random().nextInt(1000)
            val serviceInfo = ServiceInfo.create("_touch-remote._tcp.local", "A480C2B1BBAB1C0D",
                port, 0, 0, false,props)
            // The NullPointerException is not an IOException, so the catch below does not handle
            // it and it reaches the caller of startServer.
            if (callback.getJmDns() == null) {
                throw NullPointerException("jmDNS is null, can't perform pair")
            }
            callback.getJmDns().registerService(serviceInfo)
            // Use the port the registered service actually got, falling back to the requested one
            val localServiceInfo = callback.getJmDns().getServiceInfo("_touch-remote._tcp.local", "A480C2B1BBAB1C0D")
            val serverPort = localServiceInfo?.port ?: port
            server = PairingHttpServer(localAddress.hostAddress, serverPort)
            server?.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * This is an inner class so that serve can reach callback and findDeviceService on the outer
     * instance.
     */
    private inner class PairingHttpServer(host: String, port: Int) : NanoHTTPD(host, port) {
        override fun serve(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
            Log.d("tarvo", "smth on: " + hostname + " : ")
            Log.d("tarvo", session.uri)
            Log.d("tarvo", session.queryParameterString)

            for (entry in session.headers.entries) {
                Log.d("tarvo", entry.key + " " + entry.value)
            }

            // Answer the pairing request with a DMAP "cmpa" block describing this remote
            val cmpg = DmapItem("cmpg", "A480C2B1BBAB1C0D", true, null)
            val cmpa = DmapItem("cmpa", null, false, mutableListOf(cmpg, DmapItem("cmnm", DeviceNames.getDeviceName(), false, null), DmapItem("cmty", "Android", false, null)))
            val data = DmapEncoder.encode(cmpa)
            // The body is sent chunked, and the explicit length and type headers are added on top
            // of that.
            val response = newChunkedResponse(NanoHTTPD.Response.Status.OK, "application/x-dmap-tagged", ByteArrayInputStream(data))
            response.addHeader("content-length", "" + data!!.size)
            response.addHeader("content-type", "application/x-dmap-tagged")

            // The lines from here to the reset only log the payload, first as concatenated decimal
            // byte values and then as text read through a Scanner.
            val scanner = Scanner(response.data)
            var debugResponse = ""
            for (b in data) {
                debugResponse += b.toInt()
            }
            Log.d("tarvo", debugResponse)
            while (scanner.hasNext()) {
                Log.d("tarvo", scanner.nextLine())
            }
            try {
                // The Scanner has read from the response stream, so reset rewinds the
                // ByteArrayInputStream to its start before NanoHTTPD sends the body.
                response.data.reset()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The callback runs before the response is returned, and it may receive null when no
            // matching service is known.
            val appleTvDevice = findDeviceService(session)
            callback.onPairingComplete(appleTvDevice);
            return response
        }
    }

    /**
     * Takes everything after "servicename=" up to the end of the query string, so
     * "pairingcode=X&servicename=ABC" gives "ABC". That name is then resolved as a _touch-able
     * service, and the method returns null if JmDNS has no info for it.
     */
    private fun findDeviceService(session: NanoHTTPD.IHTTPSession): AppleTvDevice? {
        val jmDNS = callback.getJmDns()
        var appleTvDevice :AppleTvDevice? = null
        val str = session.queryParameterString

        // The paired device's service name follows "servicename=" in the query string
        val serviceNameStartIndex = str.indexOf("servicename=") + "servicename=".length
        val serviceName = str.substring(serviceNameStartIndex)
        val serviceInfo = jmDNS.getServiceInfo("_touch-able._tcp.local.", serviceName)
        if (serviceInfo != null) {
            appleTvDevice = AppleTvDevice(
                serviceInfo.name,
                serviceInfo.getPropertyString("CtlN"),
                serviceInfo.getPropertyString("DvTy"),
                serviceInfo.getInet4Addresses()[0].getHostAddress(),
                serviceInfo.getPort())
        }
        return appleTvDevice
    }
}
