/*
 * Shows a PIN-entry pairing dialog. attachDialog must run first: it stores a weak reference to the
 * dialog, which setupPlayer and bindListeners then read. setupPlayer applies the constructor's
 * input type to the text field. bindListeners makes the end button pass the typed PIN to the
 * PinCallback and then dismiss the dialog. The layout handed back is themeResId, which defaults to
 * a standard pairing layout.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect

import android.content.Context
import android.widget.EditText
import app.main.LayoutIds
import app.main.StringResources
import app.main.ViewIds
import app.remote2.AppUtils
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.PairingDialog
import com.andexert.library.RippleView
import java.lang.ref.WeakReference

class InputPairingDialogPresenter(private val context: Context?, private val callback: PinCallback, private val inputType:Int, private val themeResId: Int = LayoutIds.default_user_input_pairing_dialog): DialogAction{

    /**
     * Held weakly so the presenter does not keep the dialog reachable, and lateinit, so any access
     * before attachDialog throws.
     */
    private lateinit var dialogRef: WeakReference<PairingDialog>

    override fun setupPlayer() {
        super.setupPlayer()
        val dialog = dialogRef.get()
        val editInfoText = dialog?.findViewById<EditText>(ViewIds.input_et)
        editInfoText?.inputType = inputType
    }

    override fun getLayoutRes(): Int {
        return themeResId
    }

    override fun bindListeners() {
        if(dialogRef.get() != null) {
            dialogRef.get()!!.findViewById<RippleView>(ViewIds.end_btn_rv).setOnRippleCompleteListener {
                val pin = dialogRef.get()!!.findViewById<EditText>(ViewIds.input_et).text.toString()
                // An empty PIN only shows a toast and keeps the dialog open, but when context is
                // null even an empty PIN is submitted.
                if(pin.isEmpty() && context != null){
                    AppUtils.showToastText(context, context.getString(StringResources.error_vizio_no_input_pair))
                }else {
                    callback.submitPin(pin)
                    dialogRef.get()!!.dismiss()
                }
            }
        }
    }

    override fun attachDialog(dialog: WeakReference<PairingDialog>) {
        dialogRef = dialog
        // Tapping outside never closes the dialog, while the back key still can.
        dialog.get()!!.setCanceledOnTouchOutside(false)
        dialog.get()!!.setCancelable(true)
    }

    override fun startPlayback() {
        super.startPlayback()
    }

    override fun stopPlayback() {
        super.stopPlayback()
    }

    override fun onBackPressed() {
        // Leaving with back submits a fixed fallback PIN
        callback.submitPin("1234")
        super.onBackPressed()
    }
}
