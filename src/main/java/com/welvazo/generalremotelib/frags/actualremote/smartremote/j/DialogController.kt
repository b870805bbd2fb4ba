/*
 * Drives a two-page dialog that plays an instruction video and asks for an IPv4 address.
 * PairingDialog's init calls attachDialog, setupPlayer and bindListeners in that order. The dialog
 * reference must be set first, because every other method reads it through the WeakReference,
 * mostly with !!. Page 0 holds the video and the input field and can be cancelled. Once a valid
 * address is submitted, the listener is told, the video stops, the dialog stops being cancelable
 * and page 1 shows the address. The dialog's show and dismiss start the player and dispose it.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.j

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper

import app.main.LayoutIds
import app.main.StringResources
import app.main.ViewIds
import app.remote2.AppUtils
import app.remote2.DisplayHelper
import app.video.player.PlayerCallback
import app.video.player.VideoPlayer

import com.google.android.exoplayer2.ui.PlayerView

import java.lang.ref.WeakReference
import java.util.regex.Pattern

class DialogController(
    context: Context?,
    private val callback: DialogListener,
    private val startMode: Int,
    private val instructionsVideoUrl: String,
    private val explainTextRes: Int?

) : DialogAction, PlayerCallback {

    private val context: Context? = context
    private var player: VideoPlayer? = null
    /**
     * Reading this before attachDialog has run throws UninitializedPropertyAccessException.
     */
    private lateinit var dialog: WeakReference<PairingDialog>

    interface DialogListener {
        fun onIpSubmitted(ip: String)
        fun onRequestCancelled()
    }

    private fun showFlipperPage(index: Int) {
        getFlipper().displayedChild = index
    }

    private fun getFlipper(): ViewFlipper {
        val view = dialog.get()!!.findViewById<ViewFlipper>(ViewIds.request_ip_dialog_flipper)
        return view
    }

    private fun isValidIp(ip: String): Boolean {
        val ipPattern =
            "^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$"
        val pattern = Pattern.compile(ipPattern)
        val matcher = pattern.matcher(ip)
        return matcher.matches()
    }

    /**
     * Mode 0 lets both a touch outside the dialog and the back key cancel it; any other value
     * blocks both.
     */
    private fun applyCancelable(mode: Int) {
        if (mode == 0) {
            dialog.get()!!.setCanceledOnTouchOutside(true)
            dialog.get()!!.setCancelable(true)
        } else {
            dialog.get()!!.setCanceledOnTouchOutside(false)
            dialog.get()!!.setCancelable(false)
        }
    }

    private fun positionPlayer(playerView: PlayerView) {
        DisplayHelper.updateScreenWidth()

        val hor_pad_dp = AppUtils.dpToPx(70.0f, context)
        // Width is the screen width minus 70dp of padding, and height is width divided by 1.77.
        // For example, a 1080px screen at density 3 loses 210px, giving 870 wide and 491 high.
        val videoViewWidth = (DisplayHelper.getScreenWidth() - hor_pad_dp).toInt()
        // roughly a 16:9 aspect ratio
        val playerViewHeight = (videoViewWidth / 1.77f).toInt()
        player!!.setPlayerSize(videoViewWidth, playerViewHeight, videoViewWidth, playerViewHeight)
    }

    override fun setupPlayer() {
        super.setupPlayer()

        // If the dialog was collected or context is null, player stays null, so startPlayback and
        // the stopPlayer call in the OK handler do nothing.
        if (dialog.get() != null && context != null) {
            val ctx = context!!
            player = VideoPlayer(ctx, this)
            val playerView = dialog.get()!!.findViewById<PlayerView>(ViewIds.player_view)
            player!!.attachPlayerView(playerView)
            positionPlayer(playerView)

            player!!.addOverlays(startMode)

            if (explainTextRes != null) {
                val ipInstructionsTV = dialog.get()!!.findViewById<TextView>(ViewIds.explain_2_tv)
                ipInstructionsTV.visibility = View.VISIBLE
                ipInstructionsTV.text = ctx.getText(explainTextRes)
            }
        }
    }

    override fun getLayoutRes(): Int = LayoutIds.dialog_request_ip

    override fun bindListeners() {
        val okTv = dialog.get()!!.findViewById<View>(ViewIds.ok_tv)
        okTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val ipEt =
                    dialog.get()!!.findViewById<EditText>(ViewIds.ip_et)
                val ip = ipEt.text.toString()
                // An invalid entry only shows a toast, and the dialog stays on page 0.
                if (ip.isEmpty() || !isValidIp(ip)) {
                    AppUtils.showToastText(context!!,
                        context!!.getString(StringResources.error_illegal_ip))
                    return
                }
                // The listener hears the address before the video stops and the view switches to
                // the locked page 1.
                callback.onIpSubmitted(ip)

                player?.stopPlayer()
                applyCancelable(1)
                showFlipperPage(1)
                dialog.get()!!.findViewById<TextView>(ViewIds.ip_tv).text = ip
            }
        })
        super.bindListeners()
    }

    override fun attachDialog(dialog: WeakReference<PairingDialog>) {
        this.dialog = dialog
        applyCancelable(0)
        showFlipperPage(0)
    }

    override fun startPlayback() {
        super.startPlayback()
        if (player != null) player!!.prepareVideo(instructionsVideoUrl, null, true)
    }

    override fun stopPlayback() {
        if (player != null) player!!.dispose()
        getFlipper()
        super.stopPlayback()
    }

    /**
     * PairingDialog.dismiss calls stopPlayback, so the player is disposed here too.
     */
    fun dismissDialog() {
        if (dialog.get() != null) dialog.get()!!.dismiss()
    }

    override fun onPlayerReady() = Unit
    /**
     * The listener learns of the cancellation before the default back handling runs.
     */
    override fun onBackPressed() {
        callback.onRequestCancelled()
        super.onBackPressed()
    }
}
