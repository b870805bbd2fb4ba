/*
 * Sends and receives single UDP datagrams on background threads and delivers the results on the
 * main thread. bind must run first, because it opens the socket and stores the host and port that
 * send uses. receiveWithTimeout and sendAndReceive share responseHandler, timedOut and
 * mainHandler, so a main-thread timer can pass null to the callback before a reply arrives.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.udp

import android.os.Handler
import android.os.Looper
import app.hex.slice
import java.net.BindException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

class UdpClient(private val listener: UdpListener) {

    private var socket: DatagramSocket? = null
    private var worker: Thread? = null
    private var host : String? = ""
    private var port :Int  = -1

    // Timeout Stuff
    private val mainHandler = Handler(Looper.getMainLooper())
    private var responseHandler: ((ByteArray?) -> Unit)? = null
    /**
     * Set when the main-thread timer fires, so a reply that arrives later is dropped instead of
     * delivered.
     */
    private var timedOut = false

    fun bind(host: String?, port : Int) {
        try {
            // A JVM system property, when set, overrides the requested local port; on
            // BindException the socket stays unchanged and the error is only printed.
            socket = DatagramSocket(Integer.getInteger("xbox.local.port", port))
        }
        catch (e: BindException){
            println(e.localizedMessage)
        }
        this.port = port
        this.host = host
    }

    fun close() {
        socket?.close()
        socket = null
    }

    private fun markTimedOut() {
        timedOut = true
        responseHandler?.invoke(null)
    }

    fun receiveWithTimeout(timeout: Int = -1, callback: ((ByteArray?) -> Unit)?) {
        worker = Thread {
            responseHandler = callback
            timedOut = false
            // With timeout 500, markTimedOut runs after 500 ms and hands null to the callback.
            if (timeout != -1) {mainHandler.postDelayed({ markTimedOut() }, timeout.toLong())} // Wait specific amount of time before triggering

            // Datagrams longer than 1200 bytes are truncated to fit this buffer.
            val buffer = ByteArray(1200)
            val packet = DatagramPacket(buffer, buffer.size)

            try {
                // 0 lets receive block with no limit; a positive value makes it throw, and the
                // catch below prints that.
                socket?.soTimeout = if (timeout > 0) timeout else 0
                socket?.receive(packet)
                if (!timedOut) {
                    // Clears every pending message on the main handler, including the timeout
                    // runnable.
                    mainHandler.removeCallbacksAndMessages(null)
                    if (callback != null) {mainHandler.post {
                        // Passes only the received bytes, so a 40-byte reply yields 40 bytes, not
                        // 1200.
                        callback(packet.data.slice(0, packet.length))
                        responseHandler = null;
                    }} else {mainHandler.post { listener.onData(packet.data.slice(0, packet.length)) }}
                }
            } catch (e: Exception) { println(e.localizedMessage) }
        }
        worker!!.start()
    }

    fun send(message: ByteArray) {
        worker = Thread {
            try {
                socket?.send(DatagramPacket(message, 0, message.count(), InetAddress.getByName(host), port))
            } catch (e: Exception) { println(e.localizedMessage) }
        }
        worker!!.start()
    }


    fun sendAndReceive(message: ByteArray, timeout: Int = -1, callback: ((ByteArray?) -> Unit)?) {
        worker = Thread {
            responseHandler = callback
            timedOut = false
            if (timeout != -1) { mainHandler.postDelayed({ markTimedOut() }, timeout.toLong()) } // Start the timer
            // send starts its own thread, so this thread goes straight into receive while the
            // datagram is sent.
            send(message)

            val buffer = ByteArray(1200)
            val packet = DatagramPacket(buffer, buffer.size)
            try {
                socket?.soTimeout = if (timeout > 0) timeout else 0
                socket?.receive(packet)
                if (!timedOut) {
                    mainHandler.removeCallbacksAndMessages(null) // Stop the timer
                    if (callback != null) {
                        mainHandler.post {callback(packet.data.slice(0, packet.length)); responseHandler = null}
                    }
                    else { mainHandler.post { listener.onData(packet.data.slice(0, packet.length)) } }
                }
            } catch (e: Exception) { println(e) }
        }
        worker!!.start()
    }
}
