/*
 * Gets UdpClient datagrams when no callback is given; default ignores.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.udp

interface UdpListener {
    fun onData(bytes: ByteArray) {}
}
