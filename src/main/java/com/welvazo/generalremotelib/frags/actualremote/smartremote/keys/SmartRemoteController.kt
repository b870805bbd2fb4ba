/*
 * Routes remote button presses and soft-keyboard typing to RemoteCallback as RemoteKey events,
 * each preceded by a count notification. Button presses arrive through onKeyPressed: the keyboard
 * button is consumed by KeyboardButtonController, which opens the text input, and every other key
 * is counted with nextPress and dispatched. Typed characters come back through onInput and are
 * counted by the separate KeyPressCounter. onParentView must supply a root view before the
 * keyboard can be attached, because attaching quietly does nothing without one.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.keys

import android.view.ViewGroup
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard.KeyPressCounter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard.KeyboardInput
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.KeyboardButtonController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.TouchpadDialog
import com.valderen.remotemanager.ui.RemoteController

class SmartRemoteController(private val callback: RemoteCallback) :
    KeyPressHandler,
    KeyboardInput.InputEvents,
    TouchpadDialog.ParentViewCallback {


    /**
     * Counts only keyboard-typed input; button presses use buttonsController's own counter
     * instead.
     */
    private val counter = KeyPressCounter()
    /**
     * Passing this as the InputEvents target means the KeyboardInput it creates reports typing and
     * readiness back here.
     */
    private val buttonsController = KeyboardButtonController(callback, this)

    private fun sendKeyPress(keyPressed: String) {
        notifyCount(buttonsController.nextPress())
        dispatchKey(keyPressed)
    }

    private fun notifyCount(count: Int) {
        callback.showCount(count)
    }

    private fun dispatchKey(key: String) {
        // The key string serves as both RemoteKey arguments, and success is always reported as
        // true.
        val remoteKey = RemoteController.RemoteKey(key, key)
        callback.onRemoteKeyEvent(true, remoteKey)
    }

    override fun onParentView(group: ViewGroup?) {
        buttonsController.setRootView(group)
    }

    override fun isKeyboardShown() = callback.isKeyboardShown()

    override fun onKeyPressed(keyPressed: String) {
        // isKeyboardKey also opens the keyboard as a side effect when it returns true, so the
        // keyboard key is never dispatched to the remote.
        if (!buttonsController.isKeyboardKey(keyPressed)) {
            sendKeyPress(keyPressed)
        }
    }

    fun hideKeyboardView() {
        buttonsController.hideKeyboardView()
    }

    fun refreshKeyboard() {
        buttonsController.reopenKeyboard()
    }

    /**
     * Records whether the keyboard is visible right now, which decides whether refreshKeyboard
     * reopens it later.
     */
    fun onKeyboardResume() {
        buttonsController.saveState()
    }

    override fun onInput(keyPressed: String) {
        notifyCount(counter.tick())
        dispatchKey(keyPressed)
    }

    fun onKeyboardPause() {
        buttonsController.onResume()
    }

    /**
     * Called once the input EditText exists, so the bottom margin can be applied to it.
     */
    override fun onInputReady() {
        buttonsController.closeKeyboard()
    }
}
