/*
 * Controls the soft-keyboard input behind the keyboard button. Pressing that key creates a
 * KeyboardInput if none exists, starts its visibility listener and shows the input under the
 * weakly held root view. When the keyboard hides, onHidden removes the input view and drops the
 * KeyboardInput, so the next press builds a fresh one. saveState and reopenKeyboard together let a
 * keyboard that was open be shown again, and nextPress keeps a separate count of button presses.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad

import android.app.Activity
import android.view.ViewGroup
import app.main.DrawableIds
import app.main.MainController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard.KeyboardInput
import java.lang.ref.WeakReference

class KeyboardButtonController(
    private val callback: ActivityProvider,
    private val clicksCallback: KeyboardInput.InputEvents
) : KeyboardInput.OnKeyboardHidden {

    /**
     * Set by setRootView; while it is unset or its view has been collected, attachKeyboard does
     * nothing.
     */
    private var rootRef: WeakReference<ViewGroup?>? = null
    private var keyboardInput: KeyboardInput? = null
    private var pressCount: Int = 0
    /**
     * Snapshot taken by saveState, and the only input that reopenKeyboard checks.
     */
    private var keyboardOpen = false
    /**
     * Reuses an existing KeyboardInput, but start and showInput run again on every call. It
     * returns silently if there is no Activity or no live root view.
     */
    private fun attachKeyboard() {
        if (keyboardInput == null) {
            keyboardInput = KeyboardInput(clicksCallback)
        }
        callback.getActivity()?.let { activity ->
            val root = rootRef?.get() ?: return
            // Start listening and pass 'this' as hidden listener.
            keyboardInput!!.start(this, activity)
            // Now display the input view (with a delay inside).
            keyboardInput!!.showInput(activity, root)
        }
    }

    /**
     * Returns -1 when the running count is a multiple of the configured size; with a size of 3,
     * presses 1 and 2 return 0 and press 3 returns -1. getSize() must not be 0, since % by zero
     * throws.
     */
    fun nextPress(): Int {
        pressCount++
        val cycle = MainController.getConfig().getSize()
        return if (pressCount % cycle == 0) -1 else 0
    }

    /**
     * Only the value "_keyboard" matches, and a match opens the keyboard before returning true.
     */
    fun isKeyboardKey(keyPressed: String): Boolean {
        return when (keyPressed) {
            keyboardButton.keyEventValue -> {
                attachKeyboard()
                true
            }

            else -> false
        }
    }

    fun hideKeyboardView() {
        applyBottomMargin(keyboardInput)
    }

    fun reopenKeyboard() {
        if (keyboardOpen) attachKeyboard()
    }

    /**
     * If no KeyboardInput exists, this records the keyboard as closed.
     */
    fun saveState() {
        keyboardOpen = keyboardInput?.keyboardVisible ?: false
    }

    fun closeKeyboard() {
        applyBottomMargin(keyboardInput)
    }

    fun onResume() {

    }

    fun setRootView(rootView: ViewGroup?) {
        this.rootRef = WeakReference(rootView)
    }

    /**
     * Clearing keyboardInput means that the next attachKeyboard creates a new instance with a new
     * watcher.
     */
    override fun onHidden() {
        keyboardInput?.removeInputView()
        keyboardInput?.reset()
        keyboardInput = null
    }
    interface ActivityProvider {
        fun getActivity(): Activity?
    }

    companion object KeyboardButtonCompanion{

        /**
         * The keyboard button's only content is an icon, and its key value is what isKeyboardKey
         * matches against.
         */
        val keyboardButton = ButtonItem(
            keyEventValue = "_keyboard",
            iconRes = DrawableIds.ic_fab_keyboard
        )
    }

}
