/*
 * Receives SocketClient's events, each of them posted on the main thread, and supplies the target
 * id that SocketClient puts into every outgoing message.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.hot.socket

import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.HotSmartDevice

interface SocketListener {
    fun onDevicesFound(devicesList: ArrayList<HotSmartDevice>)
    fun onDisconnected()
    fun flushPendingRequests()
    fun onError(exception: Exception)
    fun getDeviceId(): String
}
