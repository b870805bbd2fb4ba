package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.ui

import a.g.c.r.b_2
import a.g.c.s.o
import a.g.c.s.p.a_2
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.main.R
import app.remotes.drawer.DrawerPresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.base.ActualRemoteInterface

class SmartModeSwitch(private val remoteInterface: ActualRemoteInterface) : DrawerPresenter.ReadyListener {

    private var switchView: o? = null

    /**
     * Reports smart mode as the opposite of the switch's a0() value; switchView must be set by
     * addSwitch first or this throws.
     */
    override fun onReady() {
        remoteInterface.setSmartModeEnabled(!switchView!!.a0())
    }

    /**
     * The switch is placed at the position of item 74635552244 and is inserted only while no item
     * with SWITCH_ID is in the drawer, so calling this again adds no copy.
     */
    fun addSwitch() {
        switchView = o().apply {
            P(R.string.smart_mode)
            w("Switch to smart device modedefault")
            g(SWITCH_ID)
            N(R.drawable.ic_wifi)
            c0(createCheckedListener())
        }

        // the switch goes to the position of the drawer item with id 74635552244, once
        val menuItem = remoteInterface.drawerPresenter()
                .drawer()
                .m(74635552244L)

        // m() gives -1 when no item has this id.
        if (remoteInterface.drawerPresenter()
                        .drawer()
                        .m(SWITCH_ID) == -1
        ) {
            remoteInterface.drawerPresenter().drawer().a(switchView!!, menuItem)
        }

        // The ready listener is registered on every call, even when the switch was already
        // present.
        this.remoteInterface.drawerPresenter().setReadyListener(this)
    }

    fun removeSwitch() {
        remoteInterface.drawerPresenter()
                .drawer()
                .s(SWITCH_ID)
    }

    /**
     * addSwitch must have run first; the drawer is then told to redraw the changed item.
     */
    fun setSwitchChecked(checked: Boolean) {
        switchView!!.b0(checked)
        remoteInterface.drawerPresenter().drawer().D(switchView!!)
    }

    private fun createCheckedListener(): b_2 {
        return object : b_2 {
            /**
             * Each switch toggle sends its new checked state straight to the remote interface.
             */
            override fun a(item: a_2<Any, RecyclerView.ViewHolder>, button: CompoundButton, checked: Boolean) {
                remoteInterface.setSmartModeEnabled(checked)
            }
        }
    }

    companion object {
        const val SWITCH_ID = 78654334534222L
    }
}
