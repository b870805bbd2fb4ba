/*
 * Builds floating action menus and buttons from layouts and removes views by id; menus are
 * attached to the remote interface's container, while buttons are returned unattached.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.fab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.main.LayoutIds
import app.main.ViewIds
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ActualRemoteInterface
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu

class FabFactory(
    private val remoteInterface: ActualRemoteInterface
) {
    fun removeViewById(viewParent: ViewGroup, id: Int?) {
        if (id != null) {
            // A null id or no matching view leaves the parent unchanged.
            val removeView = viewParent.findViewById<View>(id)
            if (removeView != null) {
                viewParent.removeView(removeView)
            }
        }
    }

    fun inflateFab(context: Context, fabMenu: FloatingActionMenu, fabResId: Int): FloatingActionButton {
        // attachToRoot false returns the button itself, laid out with fabMenu's layout parameters;
        // the cast fails for any other root type.
        val fabView = LayoutInflater.from(context).inflate(fabResId, fabMenu, false)
        return fabView as FloatingActionButton
    }

    fun createFabMenu(context: Context, menuId: Int?): FloatingActionMenu {
        val parent = remoteInterface.getRemoteContainer()
        // With attachToRoot true, inflate returns the container rather than the menu, hence the
        // lookup by id.
        val fabMenuView = LayoutInflater.from(context).inflate(
            LayoutIds.smart_remote_fab_menu,
            parent,
            true
        )
        val fabMenu: FloatingActionMenu = fabMenuView.findViewById<FloatingActionMenu>(ViewIds.menu)
        // A null menuId throws here, after the menu is already attached.
        fabMenu.id = menuId!!
        return fabMenu
    }
}
