package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.hot.socket

import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.HotSmartDevice

interface SocketListener {
    fun onMessagesReceived(messages: ArrayList<HotSmartDevice>)
    fun onDisconnected()
    fun onReady()
    fun onError(ex: Exception)
    fun getDeviceId(): String
}
