/*
 * Host contract for the smart remote: it receives press counts and key events, reports keyboard
 * visibility, and supplies the Activity through ActivityProvider.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.keys

import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.KeyboardButtonController
import com.valderen.remotemanager.ui.RemoteController

interface RemoteCallback :KeyboardButtonController.ActivityProvider{
    fun showCount(count: Int)
    fun isKeyboardShown(): Boolean

    fun onRemoteKeyEvent(
        success: Boolean,
        keyClicked: RemoteController.RemoteKey,
    )
}
