/*
 * Describes a button: its key event value, an optional label, and an optional icon.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad

import androidx.annotation.DrawableRes

class ButtonItem(
    val keyEventValue: String,
    val displayText: String = "",
    @DrawableRes val iconRes: Int = 0,
) {
}
