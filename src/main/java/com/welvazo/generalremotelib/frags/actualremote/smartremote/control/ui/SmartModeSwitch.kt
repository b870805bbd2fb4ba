/*
 * Puts a smart mode switch item into the host's navigation drawer and passes its state on through
 * setSmartEnabled. addSwitch builds the item, inserts it at most once and registers this object as
 * the host's ReadyListener. setSwitchChecked and onReady use switchView, so addSwitch must run
 * before them. removeSwitch drops the drawer item by SWITCH_ID but keeps switchView.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.ui

import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener
import com.mikepenz.materialdrawer.model.SwitchDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import android.widget.CompoundButton
import app.main.R
import app.remotes.drawer.DrawerPresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ActualRemoteInterface

class SmartModeSwitch(private val remoteInterface: ActualRemoteInterface) : DrawerPresenter.ReadyListener {

    /**
     * Null until addSwitch runs; each call to addSwitch replaces it with a new item.
     */
    private var switchView: SwitchDrawerItem? = null

    /**
     * Reports smart mode as the opposite of the switch's isChecked value; switchView must be set by
     * addSwitch first or this throws.
     */
    override fun onReady() {
        remoteInterface.setSmartEnabled(!switchView!!.isChecked)
    }

    fun addSwitch() {
        // A new item is built on every call, even when the drawer already shows one.
        switchView = SwitchDrawerItem().apply {
            withName(R.string.smart_mode)
            withTag("Switch to smart device modedefault")
            withIdentifier(SWITCH_ID)
            withIcon(R.drawable.ic_wifi)
            withOnCheckedChangeListener(createCheckedListener())
        }

        // the switch goes to the position of the drawer item with id 74635552244, once
        val menuItem = remoteInterface.getRemoteHost()
                .drawer
                .getPosition(74635552244L)

        // getPosition gives -1 when no item has this id.
        if (remoteInterface.getRemoteHost()
                        .drawer
                        .getPosition(SWITCH_ID) == -1
        ) {
            // Inserting only when SWITCH_ID is absent keeps repeated addSwitch calls from
            // duplicating the item.
            remoteInterface.getRemoteHost().drawer.addItemAtPosition(switchView!!, menuItem)
        }

        // The host later calls onReady on this object.
        this.remoteInterface.getRemoteHost().setReadyListener(this)
    }

    fun removeSwitch() {
        remoteInterface.getRemoteHost()
                .drawer
                .removeItem(SWITCH_ID)
    }

    fun setSwitchChecked(checked: Boolean) {
        // withChecked changes the item model; updateItem is what makes the drawer redraw it.
        switchView!!.withChecked(checked)
        remoteInterface.getRemoteHost().drawer.updateItem(switchView!!)
    }

    private fun createCheckedListener(): OnCheckedChangeListener {
        return object : OnCheckedChangeListener {
            override fun onCheckedChanged(item: IDrawerItem<*, *>, button: CompoundButton, checked: Boolean) {
                // A user toggle passes the checked value straight through, while onReady passes
                // the inverse.
                remoteInterface.setSmartEnabled(checked)
            }
        }
    }

    companion object {
        /**
         * One id serves lookup, insertion and removal of the switch in the drawer.
         */
        const val SWITCH_ID = 78654334534222L
    }
}
