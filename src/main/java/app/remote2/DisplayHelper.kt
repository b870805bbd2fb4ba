/*
 * Caches the screen width in pixels; getScreenWidth returns 0 until updateScreenWidth has run.
 */
package app.remote2

import android.content.res.Resources

object DisplayHelper {
private var screenWidth = 0

fun updateScreenWidth() {
    screenWidth = Resources.getSystem().displayMetrics.widthPixels
    val height = Resources.getSystem().displayMetrics.heightPixels
}

fun getScreenWidth(): Int {
    return screenWidth
}
}
