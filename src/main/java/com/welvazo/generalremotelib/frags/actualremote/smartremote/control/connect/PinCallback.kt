/*
 * Receives the PIN that a pairing dialog collects, as a string.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect

interface PinCallback {
    fun submitPin(code: String)
}
