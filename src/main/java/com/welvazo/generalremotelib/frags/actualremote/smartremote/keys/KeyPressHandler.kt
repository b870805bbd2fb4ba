/*
 * Contract for receiving remote key names and for asking whether the soft keyboard is showing.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.keys

interface KeyPressHandler {
    fun onKeyPressed(keyPressed: String)
    fun isKeyboardShown(): Boolean
}
