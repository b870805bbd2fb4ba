/*
 * Keeps one TCP socket to a host and sends key commands over it. connect dials on a background
 * thread and runs a handshake: readBufferSize waits for incoming bytes, and onBufferLengthRead
 * echoes a slice back until a single read brings 24 or more bytes, which ends in onBufferReady.
 * send turns an int into a press packet and a release packet, written from a new thread. All
 * writes share the instance lock, and failures reach the owner only through SocketCallback.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3

import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.util.Arrays
import javax.net.SocketFactory
import kotlin.math.floor

class SocketClient(private val callback: SocketCallback) {

    private var socket: Socket? = null

    private var inputStream: InputStream? = null
    private var outputStream: DataOutputStream? = null
    private var lastCommandTime:Long = 0
    private var connecting = false
    /**
     * Number of bytes echoed on the first short handshake read; closeStreams restores it, so each
     * new connection starts at 12 again.
     */
    private val defaultBufferSize = 12
    private lateinit var connectionThread : Thread
    private var bufferSize = defaultBufferSize

    init {
        createSocket2()
    }

    private fun createSocket2() {
        try {
            closeStreams()
            socket = SocketFactory.getDefault().createSocket()
        }catch (e:IOException){
            e.printStackTrace()
            callback.onSocketError()
        }
    }

    /**
     * Busy-polls available() for up to 5000 ms without sleeping, then passes the count of waiting
     * bytes on; a timeout reports a read error with a null exception.
     */
    private fun readBufferSize() {
        try {
            val time  = System.currentTimeMillis()
            println("trying to readBufferSize. Read command time: $time")
            while (inputStream!!.available() == 0) {
                val timeGap = System.currentTimeMillis() - time
                println("trying again. time gap: $timeGap")
                if (timeGap > 5000) {
                    println("readBufferSize time out")
                    notifyReadError()
                    return
                }
            }

            onBufferLengthRead(inputStream!!.available())
        } catch (e: IOException) {
            e.printStackTrace()
            println("readBufferSize exception")
            notifyReadError(e)
            return
        }
    }

    private fun onBufferLengthRead(bufferLength: Int) {
        println("on buffer length read! the buffer length is: $bufferLength")
        val buffer = ByteArray(bufferLength)
        try {
            println("on buffer length read! the buffer length is: $bufferLength")
            val len1 = inputStream!!.read(buffer, 0, bufferLength)
            println("and the buffer is :${buffer.contentToString()}")
            // Worked case: a first read of 12 bytes echoes bytes 0 to 11 and drops bufferSize to
            // 1; a next read of 4 bytes echoes only byte 0; a read of 24 or more bytes ends the
            // handshake.
            if (len1 < 24) {
                val slicedBuffer = Arrays.copyOfRange(buffer, 0, bufferSize)
                bufferSize = 1
                writeBytes(slicedBuffer, true)
                println("buffer length is smaller then 24. Entering again")
                readBufferSize()
            } else {
                callback.onBufferReady()
            }
            // Runs only after any nested readBufferSize call returns, so the flag clears once the
            // whole handshake chain has ended.
            connecting = false
        } catch (e: IOException) {
            notifyReadError(e)
            e.printStackTrace()
        }
    }

    private fun notifyReadError(e: IOException? = null) {
        callback.onReadError(e)
    }

    private fun notifyWriteError(e: IOException) {
        callback.onWriteError(e)
    }

    private fun closeStreams() {
        try {
            outputStream?.close()
            socket!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            outputStream = null
            bufferSize = defaultBufferSize
        }
    }

    private fun hasTimeGapPassed(): Boolean {
            val timeGap: Long = System.currentTimeMillis() - lastCommandTime
            println("time gap: $timeGap")
            // True once at least a millisecond has passed since the last command finished writing;
            // lastCommandTime starts at 0, so the first send passes.
            return timeGap >0
    }

    private fun sendCommandAsync(command: Int) {
        Thread{
            // Integer division already drops the remainder, so floor changes nothing: command 37
            // gives 37/16 = 2, byte 0xE2, and 37 % 16 = 5 in the last byte.
            val firstKey = floor((command / 16 + 0xE0).toDouble()).toInt().toByte()
            val bytes = byteArrayOf(0x04,
                0x01,
                0.toByte(),
                0.toByte(),
                0.toByte(),
                0.toByte(),
                firstKey,
                (command % 16).toByte())
            // Shares the monitor of the @Synchronized writeBytes, so each press stays next to its
            // release even when several sends run at once.
            synchronized(this@SocketClient) {
                writeBytes(bytes,false)
                // Same packet with the second byte cleared ends the key press
                val stopCommand = bytes.copyOfRange(0, 8)
                stopCommand[1] = 0
                writeBytes(stopCommand,true)
            }
            lastCommandTime = System.currentTimeMillis()
        }.start()
    }

    @Synchronized
    private fun writeBytes(bytes: ByteArray, flush:Boolean) {
        try {
            // Writes are silently skipped before any connection sets the stream, and after
            // closeStreams clears it.
            val stream = outputStream ?: return
            stream.write(bytes)
            if (flush) stream.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            closeStreams()
            notifyWriteError(e)
        }
    }

    fun disconnect(){
        if (socket != null && socket!!.isConnected) {
                closeStreams()
                // Waits for the connect thread, including a handshake still polling, before
                // reporting the disconnect.
                connectionThread.join()
                callback.onDisconnected()
        }
    }

    fun getHostAddress():String?{
        var result:String? = null
        if(socket != null){
            val inetAddress = socket!!.inetAddress
            if(inetAddress != null){
                result = inetAddress.hostAddress
            }
        }
        return result
    }

    fun connect(host:String, port:Int){
        connecting = true
        createSocket2()
        connectionThread = Thread {
            try {
                println("connecting")
                val uri = URI.create("http://$host")
                socket!!.connect(InetSocketAddress(uri.host, port), 5000)
                inputStream = socket!!.getInputStream()
                outputStream = DataOutputStream(socket!!.getOutputStream())
                readBufferSize()
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onConnectError(e)
            } finally {
                connecting = false
            }
        }
        connectionThread.start()
    }

    fun send(command: Int) {

        if(callback.getHost() != null){
            if(hasTimeGapPassed()){
                // When the socket is down, the command is not queued: this call only starts a
                // reconnect, and a later send is needed after the handshake.
                if (socket!!.isConnected && !socket!!.isClosed) {
                    println("sendd socket connected. Sending!")
                    println("sendd $command")
                    sendCommandAsync(command)
                    println("sending command")
                }else if(!connecting){
                    println("socket disconnected. Connecting")
                    connect(callback.getHost()!!, port = callback.getPort())
                }
            }
        }else{
            callback.onDisconnected()
        }

    }

    fun stop() {
        disconnect()
    }
}
