/*
 * Presents a dialog that cannot be closed by tapping outside it or pressing back, so code has to
 * close it with dismissDialog. That call does nothing once the weakly held dialog is gone.
 * attachDialog must run before dismissDialog.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs

import app.remote.main.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.PairingDialog
import java.lang.ref.WeakReference

class ApproveDevicePermissionPresenter : DialogAction {
    private lateinit var dialog: WeakReference<PairingDialog>

    override fun attachDialog(dialog: WeakReference<PairingDialog>) {
        this.dialog = dialog
        this.dialog.get()!!.setCanceledOnTouchOutside(false)
        this.dialog.get()!!.setCancelable(false)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_fire_stick_approve_device_permission
    }

    fun dismissDialog() {
        dialog.get()?.dismiss()
    }
}
