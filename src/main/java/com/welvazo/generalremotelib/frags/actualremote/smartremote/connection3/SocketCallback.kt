/*
 * What a SocketClient asks of its owner: the host and port to dial, plus each failure and
 * readiness signal.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3

import java.io.IOException

interface SocketCallback {
    fun getPort():Int
    fun getHost(): String?
    fun onDisconnected()
    fun onConnectError(e: Exception?)
    fun onReadError(e: IOException?)
    fun onWriteError(e: IOException)
    fun onBufferReady()
    fun onSocketError()

}
