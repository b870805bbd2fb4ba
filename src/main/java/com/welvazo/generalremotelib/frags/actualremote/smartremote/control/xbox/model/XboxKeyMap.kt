package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.xbox.model

/**
 * Remote key names to SmartGlass codes: [keyCode] gives the gamepad button bit, [altKeyCode] the
 * media command; null for a name the table does not hold.
 */
object XboxKeyMap {
    /**
     * Several names share one button bit: a, select, ok and enter all give 16, and b and back both
     * give 32.
     */
    private val buttons = mapOf(
        "nexus" to 2, "menu" to 4, "view" to 8,
        "a" to 16, "select" to 16, "ok" to 16, "enter" to 16, "b" to 32, "back" to 32, "x" to 64, "y" to 128,
        "up" to 256, "down" to 512, "left" to 1024, "right" to 2048
    )
    private val media = mapOf(
        "play" to 2, "pause" to 4, "playpause" to 8, "stop" to 16, "rec" to 32, "next" to 64, "previous" to 128,
        "ff" to 256, "rew" to 512, "chan_up" to 1024, "chan_down" to 2048
    )

    /**
     * Lookups are case-sensitive, so "A" or "Up" give null.
     */
    fun keyCode(name: String): Int? = buttons[name]

    fun altKeyCode(name: String): Int? = media[name]
}
