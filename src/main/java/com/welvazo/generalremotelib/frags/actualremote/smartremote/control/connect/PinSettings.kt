/*
 * Holds a PIN, code type and length; defaults are null and -1.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect

class PinSettings {
    var pin: String? = null
    var codeType = -1
    var codeLength = -1
}
