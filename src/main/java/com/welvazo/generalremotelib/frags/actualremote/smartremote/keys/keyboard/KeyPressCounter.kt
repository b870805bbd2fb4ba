/*
 * Counts ticks and returns -1 on every second call, 0 otherwise.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard

class KeyPressCounter {
    private var count: Int = 0
    private val interval = 2

    fun tick(): Int {
        count += 1
        return if (count % interval == 0) -1 else 0
    }
}
