/*
 * Shows the no-smart-device layout as a dialog offering stay, which just closes it, and exit,
 * which closes it and then calls onExit.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs2

import android.content.Context
import android.widget.TextView
import app.dialog.TrackedDialog
import app.main.LayoutIds
import app.main.StyleIds
import app.main.ViewIds

class NoSmartDeviceDialog constructor(
    context: Context, private val callback: NoSmartDeviceListener
): TrackedDialog(context, StyleIds.FullHeightDialog) {

    init {
        setContentView(LayoutIds.dialog_no_have_smart_device)
        // An outside tap closes it as stay does, without calling the listener.
        setCanceledOnTouchOutside(true)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        findViewById<TextView>(ViewIds.stay_tv).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(ViewIds.exit_tv).setOnClickListener {
            dismiss()
            callback.onExit()
        }
    }

    interface NoSmartDeviceListener {
        fun onExit()
    }

}
