/*
 * Receives socket events; only binary messages have a default empty body, so implementers may skip
 * them.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.webos.connection.websocket.client

import java.nio.ByteBuffer

interface SocketCallback {
    fun onOpen()
    fun onClose()
    fun onError(exception: Exception)
    fun onTextMessage(message: String)
    fun onBinaryMessage(message: ByteBuffer) {}
}
