/*
 * Sets the bottom margin of the keyboard EditText from
 * SmartRemoteController.keyboardBottomMargin(), returning early when there is no input or its view
 * is gone.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad

import android.widget.FrameLayout
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.SmartRemoteController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard.KeyboardInput

fun applyBottomMargin(keyboardInput: KeyboardInput?){
    val editText = keyboardInput?.inputRef?.get() ?: return
    // The cast throws unless the EditText sits inside a FrameLayout.
    val params = editText.layoutParams as FrameLayout.LayoutParams
    params.bottomMargin = SmartRemoteController.keyboardBottomMargin()
}
