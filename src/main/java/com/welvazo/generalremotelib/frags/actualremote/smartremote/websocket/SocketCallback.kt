/*
 * Events SocketListener reports back to its owning socket runner.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.websocket

interface SocketCallback
{
    fun onDisconnected()
    fun onTokenReceived(token: String?)
    fun onDeviceBlocked()
}
