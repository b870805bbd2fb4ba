/*
 * A dialog that spans the full screen width, sits at the top of the screen, shows a touchpad
 * layout and passes key presses to a KeyPressHandler. Its height is either 85% of the screen or
 * the screen height minus SmartRemoteController's reserved height. It serves as the
 * ButtonsCallback for a ButtonsView built from btnsList: it supplies views from its layout and
 * forwards each click. Show and dismiss notify the LifecycleCallback before the dialog itself
 * changes state.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.main.LayoutIds
import app.main.StyleIds
import app.main.ViewIds
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.SmartRemoteController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.KeyPressHandler

class TouchpadDialog(
    context: Context,
    private val callback: KeyPressHandler,
    private val btnsList: List<ButtonItem>,
    private val measureScreen: Pair<Int, Int>,
    private val dialogCallback: ParentViewCallback,
    private val parentCallback: LifecycleCallback
) : Dialog(context, StyleIds.FullHeightDialog), ButtonsView.ButtonsCallback {

    interface ParentViewCallback { fun onParentView(parentView: ViewGroup?) }

    interface LifecycleCallback { fun onShow(); fun onDismiss() }

    init {
        setContentView(LayoutIds.touchpad_layout)

        // With no reserved height the window takes 85% of the screen height. Otherwise the
        // reserved height is subtracted, so a 2400 px screen with 300 px reserved gives 2100 px.
        if (SmartRemoteController.getReservedHeight() == 0) {
            resizeWindow(1.0f, 0.85f)
        } else {
            setWindowSize(height = -SmartRemoteController.getReservedHeight())
        }

        window?.clearFlags(2)
        window?.setBackgroundDrawable(ColorDrawable(0))
        val params = window?.attributes
        params?.gravity = 48
        window?.attributes = params
        setCanceledOnTouchOutside(false)

        // This comes after setContentView because getLabelView and getContainer look up views in
        // that layout. The instance is not kept.
        ButtonsView(context, this, btnsList)
        // When the keyboard is shown the dialog starts non-modal, so touches outside it still
        // reach the window beneath.
        setNotTouchModal(callback.isKeyboardShown())
    }

    private fun resizeWindow(widthFactor: Float, heightFactor: Float) {
        window?.setLayout(
            (measureScreen.first.toFloat() * widthFactor).toInt(),
            (measureScreen.second.toFloat() * heightFactor).toInt()
        )
    }

    // Zero keeps the full screen dimension; a negative value is subtracted from it.
    private fun setWindowSize(width: Int = 0, height: Int = 0) {
        var w = if (width == 0) measureScreen.first else width
        var h = if (height == 0) measureScreen.second else height
        if (width < 0) w = measureScreen.first + width
        if (height < 0) h = measureScreen.second + height
        window?.setLayout(w, h)
    }

    override fun onButtonClicked(keyEventValue: String) {
        // On every click the parent view is handed over before the key is sent.
        dialogCallback.onParentView(findViewById<ViewGroup>(ViewIds.parent_view))
        callback.onKeyPressed(keyEventValue)
    }

    @SuppressLint("WrongViewCast")
    override fun getLabelView(): TextView {
        return findViewById<TextView>(ViewIds.touchpad_tv)
    }

    @SuppressLint("WrongViewCast")
    override fun getContainer(): LinearLayout {
        return findViewById<LinearLayout>(ViewIds.btns_container)
    }

    fun resetLayout() {
        // Unlike init, a zero reserved height here gives the full screen height rather than 85%.
        setNotTouchModal(true)
        setWindowSize(height = -SmartRemoteController.getReservedHeight())
    }

    override fun dismiss() {
        parentCallback.onDismiss()
        super.dismiss()
    }

    fun setNotTouchModal(notTouchModal: Boolean) {
        if (notTouchModal) {
            // Flag 32 is FLAG_NOT_TOUCH_MODAL, and the mask confines the change to that bit.
            window?.setFlags(32, 32)
        } else {
            window?.clearFlags(32)
        }
    }

    override fun show() {
        parentCallback.onShow()
        super.show()
    }
}
