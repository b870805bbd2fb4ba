/*
 * Listens for UDP broadcast packets on a configurable port and host, by default 54416 on all
 * interfaces. Each packet is decoded as text and passed both to a Listener callback and out as a
 * local broadcast intent. listen blocks its calling thread. stop, called from another thread, sets
 * a flag and closes the socket, which makes receive throw and ends the loop. The socket and flag
 * are volatile so that each thread sees the other's writes.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.session.connection

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

class DeviceSearcher() {

    @Volatile
    private var socket: DatagramSocket? = null

    @Volatile
    private var stopped = false

    interface Listener {
        fun onPacketReceived(data: String, hostAddressStr: String)
    }

    fun stop() {
        stopped = true
        socket?.close()
    }

    // Blocks receiving broadcast packets until the socket is closed or an I/O error occurs.
    fun listen(context: Context, callback: Listener) {
        try {

            socket = DatagramSocket(Integer.getInteger("tvbox.udp.port", 54416), InetAddress.getByName(System.getProperty("tvbox.udp.host", "0.0.0.0")))
            // This covers a stop that arrives while the socket is being created. The closed socket
            // makes the next call throw an IOException, which ends listen.
            if (stopped) socket?.close()
            socket!!.broadcast = true

            while (true) {
                println("Ready to connect broadcast packets!")
                // Each packet gets a fresh 15000-byte buffer, and longer datagrams are cut to that
                // size.
                val recvBuf = ByteArray(15000)
                val packet = DatagramPacket(recvBuf, recvBuf.size)
                socket!!.receive(packet)
                println("Packet received from: ${packet.address.hostAddress}");
                // The whole buffer is decoded; trimming also drops its zero padding.
                val data = String(packet.data, Charsets.UTF_8).trim { it <= ' ' }
                println("Packet received; data: $data")

                callback.onPacketReceived(data, packet.address.hostAddress)

                // The same payload is also sent app-locally, under the action and extra key
                // declared below.
                val intent = Intent(action)
                intent.putExtra(extraKey, data)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        } catch (e: IOException) {
            println(e.message)
        }
        // Clearing the flag lets the same instance listen again after a stop.
        stopped = false
    }

    private val action = "123"
    private val extraKey = "12344"
}
