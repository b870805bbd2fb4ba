/*
 * Gives pairing the shared JmDNS and receives the paired device, which may be null.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv

import javax.jmdns.JmDNS

interface PairingCallback {
    fun getJmDns(): JmDNS
    fun onPairingComplete(appleTvDevice: AppleTvDevice?)
}
