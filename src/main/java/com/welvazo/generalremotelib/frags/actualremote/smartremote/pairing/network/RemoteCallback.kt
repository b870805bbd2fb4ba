/*
 * Receives the results of TvRemoteClient's requests. That client calls one of these methods on the
 * main thread when each request finishes, mostly with values ResponseParser produced.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.pairing.network

import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PairingResponse
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PinSettings

interface RemoteCallback {

    fun onPairingStarted(pinResponse: PinSettings?)
    fun onCommandSent(success: Boolean)
    fun onHashValue(hash: Long?)
    fun onInputNames(names: ArrayList<String>)
    fun onPaired(response: PairingResponse?)
    fun onPairingCancelled(failed: Boolean)
    fun onInputChecked(result : Boolean)
}
