package com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device

import com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.crypto.CryptoSession
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.discovery.SessionInfo

/**
 * One console: its live id, the crypto session made from the pairing secret, the participant id
 * given at join, the opened channels and the message sequence numbers.
 */
class ConsoleDevice() {
    var liveId: String? = null
    val session = CryptoSession()
    var inputChannelId: ByteArray? = null
    var mediaChannelId: ByteArray? = null
    /**
     * Separate from the counter getTargetId reads; refresh() never changes it.
     */
    var sequence = 0
    private var participantId = 0
    private var sequenceNumber = 0

    /**
     * Same steps as setSessionInfo, taking the values directly.
     */
    constructor(secret: ByteArray, publicKey: ByteArray, liveId: String) : this() {
        this.liveId = liveId
        session.deriveKeys(secret)
        session.publicKey = publicKey
    }

    fun setSessionInfo(info: SessionInfo) {
        liveId = info.liveId
        session.deriveKeys(info.secret)
        session.publicKey = info.pubkey
    }

    fun setParticipantId(id: Int) {
        participantId = id
    }

    fun setChannelId(id: ByteArray) {
        inputChannelId = id
    }

    fun setSecureChannelId(id: ByteArray) {
        mediaChannelId = id
    }

    // First header slot of a secure message: its sequence number, advanced by refresh()
    fun getTargetId(): Int = sequenceNumber

    fun getSourceId(): Int = participantId

    /**
     * Advance after each secure message so the next one carries a new number. The counter starts
     * at 0.
     */
    fun refresh() {
        sequenceNumber++
    }
}
