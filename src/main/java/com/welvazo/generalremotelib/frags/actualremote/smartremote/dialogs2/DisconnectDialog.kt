/*
 * Shows a dialog with stay and exit choices; stay or a touch outside only closes it, while exit
 * closes it and then notifies the listener.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs2

import android.content.Context
import android.widget.TextView
import app.dialog.TrackedDialog
import app.main.LayoutIds
import app.main.StyleIds
import app.main.ViewIds

class DisconnectDialog constructor(
    context: Context, private val callback: DisconnectListener
): TrackedDialog(context, StyleIds.FullHeightDialog) {
    init {
        // Content is set before binding because findViewById searches this layout.
        setContentView(LayoutIds.dialog_disconnect_smart_device)
        setCanceledOnTouchOutside(true)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        findViewById<TextView>(ViewIds.stay_tv).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(ViewIds.exit_tv).setOnClickListener {
            // Dismissing first means the dialog is already closing when the listener reacts.
            dismiss()
            callback.onDisconnectConfirmed()
        }
    }

    interface DisconnectListener {
        fun onDisconnectConfirmed()
    }
}
