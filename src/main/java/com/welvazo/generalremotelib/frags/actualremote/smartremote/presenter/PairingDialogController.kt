/*
 * Sets up a pairing dialog that is handed in through attachDialog. The dialog is held only through
 * a weak reference, sized to wrap its content, and made non-cancelable, so neither an outside
 * touch nor cancelling closes it. The lifecycle overrides only pass through to the DialogAction
 * defaults, and getLayoutRes supplies the layout id.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter

import android.view.ViewGroup
import app.main.LayoutIds
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.PairingDialog
import java.lang.ref.WeakReference

class PairingDialogController(callback: ControlCallback) : DialogAction {
    /**
     * Unset until attachDialog runs, so calling dismissDialog first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: WeakReference<PairingDialog>

    override fun bindListeners() {
        super.bindListeners()
    }

    override fun startPlayback() {
        super.startPlayback()
    }

    override fun stopPlayback() {
        super.stopPlayback()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun getLayoutRes(): Int {
        return LayoutIds.dialog_samsung_pairing
    }

    override fun attachDialog(dialog: WeakReference<PairingDialog>) {
        this.dialog = dialog
        // The !! throws if the dialog has already been collected when it is attached.
        val window = dialog.get()!!.window
        window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.get()!!.setCanceledOnTouchOutside(false)
        dialog.get()!!.setCancelable(false)
    }

    fun dismissDialog() {
        // A collected dialog leaves nothing to dismiss, so the call does nothing then.
        if (dialog.get() != null) {
            dialog.get()!!.dismiss()
        }
    }
}
