/*
 * Captures soft-keyboard typing through an EditText inflated into a supplied root view, forwarding
 * each edit to InputEvents.onInput through TextChangeListener. start registers a keyboard
 * visibility listener; when the keyboard closes it notifies OnKeyboardHidden and then unregisters
 * itself via reset. showInput inflates the input layout after a 100 ms delay, focuses the field
 * and then signals onInputReady. KeyboardButtonController calls start before showInput and drops
 * this object once the keyboard hides.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import app.main.LayoutIds
import app.main.ViewIds
import app.remote2.popKeyboard
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import java.lang.ref.WeakReference

class KeyboardInput(private val callback: InputEvents) {

    /**
     * Set by start and used by reset to stop visibility callbacks.
     */
    private var keyboardRegistration: Unregistrar? = null
    /**
     * Held weakly so that this object does not keep the inflated view alive; it stays null until
     * the delayed block in showInput has run.
     */
    var inputRef: WeakReference<EditText>? = null
    /**
     * The no-argument Handler binds to the calling thread's Looper, so this class must be
     * constructed on a thread that has one, normally the main thread.
     */
    private val handler = Handler()
    var keyboardVisible = false

    private fun hideSoftKeyboard(context: Context, view: View) {
        context.popKeyboard(view)
    }

    /**
     * Each call adds a new watcher, and showInput calls it once per inflated EditText.
     */
    private fun addWatcher(text: EditText) {
        text.addTextChangedListener(object : TextChangeListener() {
            override fun onTextDelta(keyPressed: String) {
                callback.onInput(keyPressed)
            }
        })
    }

    private fun unregisterListener() {
        keyboardRegistration?.unregister()
    }

    /**
     * The EditText must still be attached, because a null parent makes the ViewGroup cast throw;
     * if the view was already collected nothing happens.
     */
    fun removeInputView() {
        inputRef?.get()?.let { input ->
            (input.parent as ViewGroup).removeView(input)
        }
    }

    fun reset() {
        keyboardVisible = false
        unregisterListener()
    }

    fun start(keyboardListener: OnKeyboardHidden, activity: Activity) {
        // ADJUST_RESIZE makes the window shrink to make room for the soft keyboard instead of
        // being covered by it.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        keyboardRegistration = KeyboardVisibilityEvent.registerEventListener(activity, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                keyboardVisible = isOpen
                // On close the hidden listener runs first, and reset then stops further visibility
                // callbacks.
                if (!isOpen) {
                    keyboardListener.onHidden()
                    reset()
                }
            }
        })
    }

    fun showInput(context: Context, rootView: ViewGroup, suppressClick: Boolean = false) {
        hideSoftKeyboard(context, rootView)
        // The block runs 100 ms later on the handler's thread, so rootView must still be usable
        // then and inputRef is still null until it runs.
        handler.postDelayed({
            LayoutInflater.from(context)
                .inflate(LayoutIds.keyboard_input_layout, rootView, true)
            inputRef = WeakReference(rootView.findViewById(ViewIds.keyboard_input_tv))
            // The !! assertions throw if the inflated layout lacks keyboard_input_tv.
            addWatcher(inputRef!!.get()!!)
            inputRef!!.get()!!.requestFocus()
            // Clicking moves the cursor to the end so that new characters are appended, which
            // TextChangeListener relies on when it reads the last character.
            if (!suppressClick) inputRef!!.get()!!.setOnClickListener {
                inputRef!!.get()!!.setSelection(inputRef!!.get()!!.text.length)
            }
            // In SmartRemoteController this leads to closeKeyboard, which applies the bottom
            // margin to the new field.
            callback.onInputReady()
        }, 100)
    }

    interface InputEvents {
        fun onInputReady()
        fun onInput(keyPressed: String)
    }

    interface OnKeyboardHidden {
        fun onHidden()
    }
}
