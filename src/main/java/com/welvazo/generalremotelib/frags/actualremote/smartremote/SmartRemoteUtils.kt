/*
 * Clears the saved last-connected smart device and tests whether a string is exactly one allowed
 * character.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote

import app.prefs.SharedPrefs
import java.util.regex.Pattern

object SmartRemoteUtils {
fun resetPreferences(){
    val prefs = SharedPrefs.getInstance()
    prefs.setLastConnectedSmartDevice(null)
}

fun isSingleSymbol(possibleChar: String) =
    if (possibleChar.length > 1) {
        false
    } else {
        // An empty string fails here, because the pattern needs at least one character.
        Pattern.compile("[\\p{Alnum},\\s#\\-.]+").matcher(possibleChar).matches()
    }
}
