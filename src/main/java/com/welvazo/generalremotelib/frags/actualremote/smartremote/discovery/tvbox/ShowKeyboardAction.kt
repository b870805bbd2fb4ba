/*
 * Shows a cancelable, content-sized pairing dialog whose OK button dismisses it. No video is
 * played here, because setupPlayer, startPlayback and stopPlayback only call DialogAction's
 * defaults. attachDialog must run before bindListeners or dismissDialog, since both read the
 * lateinit weak dialog reference.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.tvbox

import android.view.ViewGroup
import android.widget.TextView
import app.remote.main.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.PairingDialog
import java.lang.ref.WeakReference

class ShowKeyboardAction(callback: DeviceSearchListener) : DialogAction {

    private lateinit var dialog: WeakReference<PairingDialog>

    override fun getLayoutRes(): Int {
        return R.layout.dialog_android_tv_box_download_server_app
    }

    override fun setupPlayer() {
        super.setupPlayer()
    }

    override fun bindListeners() {
        super.bindListeners()

        dialog.get()?.let {
            it.findViewById<TextView>(R.id.ok_tv).setOnClickListener {
                dismissDialog()
            }
        }
    }

    override fun attachDialog(dialog: WeakReference<PairingDialog>) {
        this.dialog = dialog
        // The window shrinks to fit its content. The safe call skips the resize when the dialog
        // has no window.
        dialog.get()!!.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.get()!!.setCanceledOnTouchOutside(true)
        dialog.get()!!.setCancelable(true)
    }

    override fun startPlayback() {
        super.startPlayback()
    }

    override fun stopPlayback() {
        super.stopPlayback()
    }

    fun dismissDialog() {
        // Dismissing does nothing once the weakly held dialog has been collected.
        dialog.get()?.dismiss()
    }
}
