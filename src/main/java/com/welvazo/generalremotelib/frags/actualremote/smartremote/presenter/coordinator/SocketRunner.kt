/*
 * One connection strategy; ConnectionManager calls connect, then sendKey or disconnect.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.coordinator

interface SocketRunner {
    fun connect()
    fun disconnect()
    fun sendKey(key: String)
}
