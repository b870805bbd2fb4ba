/*
 * Turns EditText edits into key names: a drop in length yields "delete", and any other change
 * yields the last character. A ":" sentinel refills an emptied field; for example "a" becomes ""
 * and reports delete, the appended ":" is ignored, and typing x then gives ":x", reported as "x".
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard

import android.text.Editable
import android.text.TextWatcher

abstract class TextChangeListener : TextWatcher {

    private var lastLength = 0
    override fun afterTextChanged(s: Editable) {
        // Ignores the sentinel append itself and any other state where the text is exactly ":".
        if (s.toString() == ":") return
        if (s.length - lastLength < 0) {//delete pressed
            onTextDelta("delete")
            if (s.isEmpty()) s.append(":")
        } else {
            onTextDelta(s.last().toString())
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        lastLength = s.length
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    abstract fun onTextDelta(delta: String)
}
