/*
 * Holds a String extension that title-cases underscore- or space-separated words, and a Context
 * extension that asks the input method manager to show the soft keyboard.
 */
package app.remote2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.util.Locale

fun String.capitalizeFirstWords(): String {
    val strBuilder = StringBuilder()
    // Each word gets a trailing space and trim drops the last one, so "tv_remote" becomes "Tv
    // Remote".
    this.replace("_", " ").split(" ").forEach { word ->
        strBuilder.append(word.replaceFirstChar {
            if (it.isLowerCase()) it.toString().uppercase(Locale.getDefault()) else it.toString()
        } + " ")
    }
    return strBuilder.toString().trim()
}

fun Context.popKeyboard(rootView: View) {
    // Show the keyboard
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
}
