/*
 * KeyboardDialog calls its single method from stopPlayback, after disposing its player.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.tvbox

interface SearchEventListener {
    fun onFinished()
}
