/*
 * Holds the session values decoded from the discovery backend's reply.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.discovery

class SessionInfo(data: ByteArray, val liveId: String, val requestNum: Int, val secret: ByteArray, val pubkey: ByteArray) {
}
