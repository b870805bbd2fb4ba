/*
 * Drives a cancelable dialog that shows a message and an explanatory video, and keeps the OK
 * button hidden until the player is ready. attachDialog must run first, because the lateinit
 * dialog reference is read by every other method. The PairingDialog is held weakly, so several
 * steps check that it still exists. The player is created in setupPlayer, started in startPlayback
 * and disposed in stopPlayback, which also notifies the PermissionDialogCallback.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs

import android.content.Context
import android.view.View
import android.widget.TextView
import app.remote.main.R
import app.remote2.AppUtils
import app.remote2.DisplayHelper
import app.video.player.PlayerCallback
import app.video.player.VideoPlayer
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.PairingDialog
import com.google.android.exoplayer2.ui.PlayerView
import java.lang.ref.WeakReference

class AdbPermissionPresenter(
    private val context: Context?,
    private val actionsCallback: PermissionDialogCallback,
    private val videoResId: Int,
    private val videoSrc: String,
    private val messageResId: Int
) : DialogAction, PlayerCallback {
    private lateinit var dialog: WeakReference<PairingDialog>

    override fun attachDialog(dialog: WeakReference<PairingDialog>) {
        this.dialog = dialog
        // Tapping outside or pressing back can close this dialog, unlike the approve-device
        // dialog.
        this.dialog.get()!!.setCanceledOnTouchOutside(true)
        this.dialog.get()!!.setCancelable(true)
        setMessage()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_fire_stick_adb_permission
    }

    private var player: VideoPlayer? = null

    override fun setupPlayer() {
        super.setupPlayer()
        if (dialog.get() != null) {
            context?.let {
                // The player is created only when both the dialog and the context exist. Otherwise
                // it stays null and startPlayback does nothing.
                player = VideoPlayer(context, this)
                val playerView = dialog.get()!!.findViewById<PlayerView>(R.id.player_view)
                player!!.attachPlayerView(playerView)
                sizePlayerView(playerView)
                player!!.addOverlays(videoResId)
                setOkVisibility(View.INVISIBLE)
            }
        }
    }

    fun dismissDialog() {
        dialog.get()?.dismiss()
    }

    override fun bindListeners() {
        super.bindListeners()
        if (dialog.get() != null) {
            dialog.get()!!.findViewById<TextView>(R.id.ok_tv).setOnClickListener {
                dismissDialog()
            }
        }
    }

    override fun startPlayback() {
        super.startPlayback()
        if (player != null) {
            player!!.prepareVideo(videoSrc, null, true)
        }
    }

    override fun stopPlayback() {
        if (player != null) {
            player!!.dispose()
        }
        // This call runs even when no player was created, so the callback hears every stop.
        actionsCallback.onStopRequested()
        super.stopPlayback()
    }

    override fun onPlayerReady() {
        if (dialog.get() != null) {
            setOkVisibility(View.VISIBLE)
        }
    }

    private fun setMessage() {
        val messageTv = dialog.get()!!.findViewById<TextView>(R.id.explain_tv)
        messageTv.setText(messageResId)
    }

    private fun sizePlayerView(playerView: PlayerView) {
        DisplayHelper.updateScreenWidth()
        val totalPadding = AppUtils.dpToPx(70f, context)
        // Example: on a 1080 px wide screen where 70 dp is 210 px, width is 870 and height is 870
        // / 1.77, truncated to 491.
        val width = (DisplayHelper.getScreenWidth() - totalPadding).toInt()
        // roughly a 16:9 frame
        val height = (width / 1.77f).toInt()
        player!!.setPlayerSize(width, height, width, height)
    }

    private fun setOkVisibility(visibility: Int) {
        dialog.get()!!.findViewById<TextView>(R.id.ok_tv).visibility = visibility
    }
}
