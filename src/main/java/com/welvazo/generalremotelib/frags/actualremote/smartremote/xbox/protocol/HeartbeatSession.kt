/*
 * Keeps a console session going after the handshake: onHeartbeat sends an acknowledgment or just
 * listens, processResponse passes the reply to the packet handler, and a non-null result feeds
 * back into onHeartbeat. The loop ends through reportDisconnected once the device, the reply or
 * the next acknowledgment is null. Each turn also counts heartbeats toward a timeout notice and
 * asks for whichever title or system channel the device still lacks. onHandshakeAck resets this
 * state before the first turn.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol

import android.os.Handler
import android.os.Looper
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.console.MessageFactory
import com.welvazo.generalremotelib.frags.actualremote.smartremote.udp.UdpClient
import com.welvazo.generalremotelib.frags.actualremote.smartremote.udp.UdpListener

class HeartbeatSession(private val callback: SessionCallbacks) : UdpListener {
    private var heartbeatCount = 0
    private var timedOut = false

    val device: ConsoleDevice?
        get() = callback.xboxDevice

    val protocol: XboxPacketHandler?
        get() = callback.protocol

    val channelFactory: MessageFactory?
        get() = callback.messageFactory

    val socket: UdpClient?
        get() = callback.consoleConnection

    /**
     * Each flag stays true once its request has been attempted, so each channel request goes out
     * at most once per handshake.
     */
    private var inputChannelOpened = false
    private var mediaChannelOpened = false

    /**
     * Called when we receive the initial ACK acknowledgment
     */
    fun onHandshakeAck(ackMsg: ByteArray) {
        timedOut = false
        inputChannelOpened = false
        mediaChannelOpened = false
        resetHeartbeatCount()
        onHeartbeat(ackMsg)
    }

    /**
     * Called when heartbeat or data packets are received.
     * Sends the provided response message (like the ACK message).
     */
    fun onHeartbeat(ackMsg: ByteArray) {
        heartbeatCount++
        checkTimeout()
        openChannels()
        println("xbox got heartbeat: $heartbeatCount")
        // An empty message means there is nothing to send, so the session only waits for the
        // console's next packet.
        if (ackMsg.isNotEmpty()) {
            socket?.sendAndReceive(ackMsg) { response ->
                processResponse(response)
            }
        } else {
            socket?.receiveWithTimeout{ response ->
                processResponse(response)
            }
        }
    }

    private fun processResponse(response: ByteArray?) {
        val device = device
        if (device == null || response == null) {
            callback.reportDisconnected()
            return
        }
        val newAck = protocol?.handleResponse(response, device)
        if (newAck != null) {
            onHeartbeat(newAck)
        } else {
            callback.reportDisconnected(null)
        }
    }

    private fun checkTimeout() {
        // The count is reset to 0 and the handshake's own call makes it 1, so the sixth
        // onHeartbeat call is the first to post; timedOut is only set inside the posted block on
        // the main thread.
        if (heartbeatCount > 5 && !timedOut) {
            Handler(Looper.getMainLooper()).post {
                timedOut = true
                callback.onHeartbeatTimeout()
            }
        }
    }

    private fun resetHeartbeatCount() {
        heartbeatCount = 0
    }

    fun openChannels() {
        val device = device
        // The input channel comes first, and the media request waits for a later heartbeat. A null
        // device still sets the flag but sends nothing.
        if (device?.inputChannelId == null && !inputChannelOpened) {
            inputChannelOpened = true
            println("opening input channel")
            if (device != null) channelFactory?.buildTitleChannelRequest(device)?.let {
                socket?.send(it)
            }
        } else if (device?.mediaChannelId == null && !mediaChannelOpened) {
            mediaChannelOpened = true
            println("opening media channel")
            if (device != null) channelFactory?.buildSystemChannelRequest(device)?.let {
                socket?.send(it)
            }
        }
    }
}
