/*
 * Carries the token a TV returns after a PIN is submitted; a null token makes VizioConnector treat
 * the PIN as wrong.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect

class PairingResponse {

    var token: String? = null
    fun onResult(b: Boolean) {
    }

}
