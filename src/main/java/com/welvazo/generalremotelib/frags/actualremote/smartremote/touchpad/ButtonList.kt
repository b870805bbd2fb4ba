package com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad

import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase

/**
 * Defines the buttons for the touchpad.
 */
class ButtonList(
    val btns: List<ButtonItem> = ArrayList()
) : ControllerBase() {
}
