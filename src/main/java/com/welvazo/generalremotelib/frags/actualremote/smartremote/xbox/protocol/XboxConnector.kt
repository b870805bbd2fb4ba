/*
 * Connects to a console over UDP. connect goes straight to sendConnectRequest for a known device.
 * Otherwise it sends the fixed discovery packet, fetchInitialParams turns the raw reply into
 * session info through DiscoveryClient, and the resulting ConsoleDevice is saved through the
 * callback before connecting. sendConnectRequest sends the packet handler's connect request and
 * reports either the device with the join response bytes or an exception. Every result reaches the
 * caller through a completion callback with device, bytes and exception slots.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol

import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.discovery.DiscoveryClient
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.udp.UdpClient
import com.welvazo.generalremotelib.frags.actualremote.smartremote.udp.UdpListener

class XboxConnector(private val callback: ConnectionCallbacks) : UdpListener {

    /**
     * Sent unchanged by both sendDiscoveryRequest and probeXbox.
     */
    private val discoveryRequest = byteArrayOf(
        0xDD.toByte(), 0x00, 0x00, 0x0A, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x03, 0x00, 0x00, 0x00, 0x02
    )

    val socket: UdpClient?
        get() = callback.consoleConnection

    val protocol: XboxPacketHandler?
        get() = callback.protocol

    /**
     * Any discovery reply goes on to fetchInitialParams, and the completion's byte and exception
     * slots are always null here.
     */
    fun sendDiscoveryRequest(timeout: Int, completion: (ConsoleDevice?, ByteArray?, Exception?) -> Unit) {
        println("xbox sending disc req to the udp")
        socket?.sendAndReceive(discoveryRequest, timeout) { result ->
            if (result == null) completion(null, null, null)
            else
                fetchInitialParams(result) { device ->
                    completion(device, null, null)
                }
        }
    }

    /**
     * Reports only whether a reply arrived, and its contents are not examined.
     */
    fun probeXbox(timeout: Int, completion: (Boolean) -> Unit) {
        println("xbox trying to get response from the xbox using the discovery request")
        socket?.sendAndReceive(discoveryRequest, timeout) { ret ->

            println("xbox the discvoery request came back null? ${ret == null}")
            completion(ret != null)
        }
    }

    fun connect(device: ConsoleDevice?, ip: String, timeout: Int, completion: (ConsoleDevice?, ByteArray?, Exception?) -> Unit) {
        if (device != null) {
            sendConnectRequest(timeout,device,completion)
        } else {
            // The new device is saved before the connect request, so it stays saved even if
            // joining fails.
            sendDiscoveryRequest(timeout) { newDevice, _, _ ->
                if (newDevice == null) completion(null, null, null)
                else {
                    println("xbox saving new params")
                    callback.saveDevice(newDevice)
                    sendConnectRequest(timeout,newDevice,completion)
                }
            }
        }
    }

    fun sendConnectRequest(timeout: Int, xboxObj: ConsoleDevice, completion: (ConsoleDevice?, ByteArray?, Exception?) -> Unit) {
        println("xbox: interpreting disc response")
        val connectReq = protocol?.buildConnectRequest(xboxObj)
        if (connectReq == null) {
            completion(null,null,null)
            return
        }

        println("xbox: sending connect request")
        // Waits with a fixed 10000 rather than the caller's timeout.
        socket?.sendAndReceive(connectReq,10000) { result ->
            if (result == null) {
                completion(null, null, Exception("params deleted"))
                return@sendAndReceive
            }
            println("xbox: interparting the connect result from the device")
            val joinResponse = protocol?.handleJoinResponse(result, xboxObj)
            if (joinResponse == null) {
                completion(null, null, Exception("Connection failed. Try again in a few seconds"))
                return@sendAndReceive
            }
            completion(xboxObj, joinResponse, null)
        }
    }

    fun fetchInitialParams(disRes: ByteArray, completion: (ConsoleDevice?) -> Unit) {
        // contentToString formats the reply as bracketed, comma-separated signed decimal bytes,
        // such as [1, -2, 3], and that text is what DiscoveryClient receives.
        val disArr = disRes.contentToString()
        disRes.toString()
        val discClient = DiscoveryClient()
        val context = callback.context
        // Without a context no discovery call is made and the completion gets null.
        if (context != null) {
            println("xbox got result. Asking for initial params from the server")
            discClient.sendDiscovery(context, disArr) { sessionInfo, throwable ->
                if (sessionInfo == null) completion(null)
                else {
                    val dev = ConsoleDevice().also {
                        it.setSessionInfo(sessionInfo) }
                    completion(dev)
                }
            }
        } else {
            completion(null)
        }
    }
}
