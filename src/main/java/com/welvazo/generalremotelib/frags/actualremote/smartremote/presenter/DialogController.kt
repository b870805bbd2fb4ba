/*
 * Gives a fixed dialog layout and weakly holds the attached pairing dialog so it can be made
 * cancelable and later dismissed.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter

import app.main.LayoutIds
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.PairingDialog
import java.lang.ref.WeakReference

class DialogController : DialogAction {

    private lateinit var dialog: WeakReference<PairingDialog>

    fun dismissDialog() {
        dialog.get()?.dismiss()
    }

    override fun getLayoutRes(): Int {
        return LayoutIds.dialog_samsung_tv_block_device
    }

    /**
     * Must run before dismissDialog, which reads the lateinit field; the dialog must still be
     * referenced here or the !! calls throw.
     */
    override fun attachDialog(dialog: WeakReference<PairingDialog>) {
        this.dialog = dialog
        dialog.get()!!.setCanceledOnTouchOutside(true)
        dialog.get()!!.setCancelable(true)
    }

}
