/*
 * Builds and manages a floating action menu inside the remote container. addButtons creates the
 * menu under a freshly generated view id, then adds one keyboard or touch-pad button per
 * capability. The menu object is never kept; every operation finds it again by menuId in the
 * container. After hide removes the view and clears menuId, lookups return null and later
 * operations do nothing. Button clicks are forwarded to the ControllerListener and then collapse
 * the menu. bottomMargin is remembered, so a margin set before the menu exists is applied when
 * addButtons creates it.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.main.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ActualRemoteInterface
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard.InputBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad.ButtonList
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.SmartRemoteController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.fab.FabFactory
import com.github.clans.fab.FloatingActionMenu

class SmartFabMenu(private val remoteInterface: ActualRemoteInterface,
private val listener: SmartRemoteController.ControllerListener
) {

private val fabFactory = FabFactory(remoteInterface)
/**
 * Null means no menu has been built, or the last one was removed by hide.
 */
private var menuId: Int? = null
private var bottomMargin: Int = 0

private fun collapseMenu() {
    val menu = findMenu()
    if (menu != null)
        menu.close(true)
}

private fun findMenu(): FloatingActionMenu? {
    // Needs both the app context and the container, plus an id from addButtons; otherwise null.
    return if (hasMenuTarget() && menuId != null) {
        val target = remoteInterface.getRemoteContainer()
        target!!.findViewById<FloatingActionMenu>(menuId!!)
    } else null
}

private fun hasMenuTarget(): Boolean {
    return remoteInterface.getAppContext() != null && remoteInterface.getRemoteContainer() != null
}

private fun addKeyboardButton(context: Context, menu: FloatingActionMenu) {
    val fab = fabFactory.inflateFab(context, menu, R.layout.smart_remote_fab_keyboard)
    menu.addMenuButton(fab)
    fab.setOnClickListener(object : View.OnClickListener {

        override fun onClick(view: View) {
            listener.onKeyboardSelected()
            collapseMenu()
            // The keyboard button also hides the whole menu, while the touch-pad button only
            // collapses it; show makes it visible again.
            setMenuVisibility(View.GONE)
        }
    })
}

private fun addTouchPadButton(context: Context, menu: FloatingActionMenu) {
    val fab = fabFactory.inflateFab(context, menu, R.layout.smart_remote_fab_touch_pad)
    menu.addMenuButton(fab)
    fab.setOnClickListener(object : View.OnClickListener {

        override fun onClick(view: View) {
            listener.onTouchPadSelected()
            collapseMenu()
        }
    })
}

private fun setMenuVisibility(visibility: Int) {
    val menu = findMenu()
    if (menu != null)
        menu.setVisibility(visibility)
}

fun show() {
    setMenuVisibility(View.VISIBLE)
}

fun hide() {
    if (hasMenuTarget()) {
        val target = remoteInterface.getRemoteContainer()
        // menuId may still be null here when addButtons never built a menu.
        fabFactory.removeViewById(target!!, menuId)
        menuId = null
    }
}

fun addButtons(remoteSmartRemoteCapabilities: Array<ControllerBase>) {
    // An empty array or a missing context or container leaves menuId as it was and builds nothing.
    if (remoteSmartRemoteCapabilities.isNotEmpty() && hasMenuTarget()) {
        menuId = ViewCompat.generateViewId()
        val fabMenu = fabFactory.createFabMenu(remoteInterface.getAppContext()!!, menuId)
        // Called with no argument, this reapplies the stored margin to the new menu. For example,
        // setBottomMargin(48) before any menu exists stores 48, and this call then sets 48.
        setBottomMargin()
        for (capability in remoteSmartRemoteCapabilities) {
            // InputBase gives a keyboard button and ButtonList a touch-pad button. Any other type
            // throws after menuId is set and after earlier buttons were added. Duplicate
            // capabilities give duplicate buttons.
            when (capability) {
                is InputBase -> addKeyboardButton(remoteInterface.getAppContext()!!, fabMenu)
                is ButtonList -> addTouchPadButton(remoteInterface.getAppContext()!!, fabMenu)
                else -> throw RuntimeException("Weird! no have: $capability capability!")
            }
        }
    }
}

/**
 * A null argument keeps the stored margin and only reapplies it.
 */
fun setBottomMargin(margin: Int? = null) {
    if (margin != null) {
        bottomMargin = margin
    }
    val menu = findMenu()
    if (menu != null) {
        // The menu's parent must use FrameLayout params, or this cast throws.
        val layoutParams = menu.layoutParams!! as FrameLayout.LayoutParams
        layoutParams.bottomMargin = bottomMargin
    }
}
}
