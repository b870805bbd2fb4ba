/*
 * Lets a socket runner report status, show dialogs and get the target IP and a Context.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.coordinator

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction

interface Connector {

    /**
     * Receives the failing runner so the owner can choose the next one.
     */
    fun onConnectionFailed(closingSocketRunner: SocketRunner?)
    fun onDisconnected()
    fun showDialog(dialogActions: DialogAction)
    fun getIp(): String?
    fun setSocketRunner(socketRunner: SocketRunner)
    fun onReady()
    fun getContext(): Context?
}
