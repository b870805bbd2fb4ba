/*
 * Builds one clickable view for each ButtonItem into the callback's container during construction
 * and attaches a TouchpadGestureHandler to the callback's label view. Both button clicks and swipe
 * gestures reach the caller as plain strings through ButtonsCallback.onButtonClicked, with clicks
 * carrying the item's keyEventValue read from the view tag. Because all of this happens in init,
 * the callback must already return a usable container and label view when the object is created. A
 * toast is shown once per construction.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.main.DrawableIds
import app.main.StringResources
import app.remote2.AppUtils

/**
 * ButtonsView is responsible for:
 *   - Adding a view for each button to the callback's container.
 *   - Instantiating a TouchpadGestureHandler attached to the callback's label view for swipe detection.
 */
class ButtonsView(
    private val mContext: Context,
    private val mCallback: ButtonsCallback,
    private val mTopButtons: List<ButtonItem>
) : TouchpadGestureHandler.GestureCallback {


    /**
     * Tag used for the click log lines in addButtons.
     */
    private val logTag = "kelo touchpadCon"

    /**
     * Builds a horizontal cell. Width 0 with weight 1 gives every button an equal share of the
     * container, while padding and margins are raw pixels. Inside the cell the label takes weight
     * 7 and the icon column weight 3, so a button with both is split about 70/30. Within the
     * column the icon has weight 5 out of a weightSum of 10, which gives it half the height.
     */
    private fun createButtonView(button: ButtonItem): LinearLayout {
        val container = LinearLayout(mContext)
        container.setPadding(5, 5, 5, 5)
        container.background = ContextCompat.getDrawable(mContext, DrawableIds.touchpad_inner_background)
        val params = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT)
        params.weight = 1F
        params.setMargins(8, 0, 8, 0)
        container.layoutParams = params
        // The click handler reads this tag back to learn which key was pressed.
        container.tag = button.keyEventValue

        val buttonTextParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT)
        buttonTextParams.weight = 7F

        val tv = TextView(mContext).apply {
            setTextColor(Color.parseColor("#ffffff"))
            textScaleX = 1.3F
            gravity = Gravity.CENTER
            text = button.displayText
            layoutParams = buttonTextParams
        }
        val layout = LinearLayout(mContext).apply {
            orientation = LinearLayout.VERTICAL
            val layoutParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT)
            layoutParams.weight = 3f
            layoutParams.gravity = Gravity.CENTER
            weightSum = 10f
            gravity = Gravity.CENTER
            setLayoutParams(layoutParams)
        }
        val icon = ImageView(mContext).apply {
            layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0).apply {
                weight = 5f
                gravity = Gravity.CENTER
            }
        }

        // An iconRes of 0 means no icon, so the icon column is left out entirely.
        if (button.iconRes != 0) {
            icon.setImageResource(button.iconRes)
            layout.apply {
                addView(icon)
            }
            container.addView(layout)
        }

        // An empty displayText leaves the label out, so an item with neither icon nor text yields
        // an empty cell that can still be clicked.
        if (button.displayText != "") container.addView(tv)
        return container
    }


    private fun attachSwipeListener() {
        // No reference is kept here, and the label view is fetched once at this point.
        TouchpadGestureHandler(mCallback.getLabelView(), this)
    }


    private fun addButtons(list: List<ButtonItem>) {
        list.forEach {
            val btn = createButtonView(it)
            btn.setOnClickListener { v ->
                val btnClicked = v.tag.toString()
                Log.d(logTag, "btn clicked: $btnClicked")
                mCallback.onButtonClicked(btnClicked)
            }
            mCallback.getContainer().addView(btn)
        }
    }

    /**
     * Buttons are added before the swipe listener is attached, and both happen during
     * construction.
     */
    init {
        addButtons(mTopButtons)
        attachSwipeListener()
        AppUtils.showToast(mContext, StringResources.long_click_for_back)
    }

    /**
     * Swipe names travel the same path as button key values, so the callback cannot tell the two
     * apart.
     */
    override fun onGesture(swipeEventName: String) {
        mCallback.onButtonClicked(swipeEventName)
    }

    interface ButtonsCallback {
        fun onButtonClicked(buttonName: String)
        fun getLabelView(): TextView
        fun getContainer(): LinearLayout
    }
}
