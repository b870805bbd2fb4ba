/*
 * Shows a cancelable pairing dialog that plays an instruction video sized to the screen width, and
 * tells a SearchEventListener when playback stops. attachDialog must run first, because
 * setupPlayer, bindListeners and dismissDialog all read the lateinit dialog reference. setupPlayer
 * creates the VideoPlayer that startPlayback and stopPlayback then use. The dialog is held only
 * weakly, so each step reads it again and skips its work once it is gone.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.tvbox

import android.content.Context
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

class KeyboardDialog(private val context: Context?, private val listener: SearchEventListener) :
    DialogAction, PlayerCallback {

    private lateinit var dialog: WeakReference<PairingDialog>
    private var playerController: VideoPlayer? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_android_tv_box_allow_keyboard
    }

    private fun layoutPlayer(view: PlayerView) {
        DisplayHelper.updateScreenWidth()
        // The width is the screen width minus 70dp, and the height divides it by 1.77. For
        // example, a 1080px screen at 3x density gives 1080 - 210 = 870 wide and 491 high.
        val padding = AppUtils.dpToPx(70.0f, context)
        val playerWidth = (DisplayHelper.getScreenWidth() - padding).toInt()
        val playerHeight = (playerWidth / 1.77f).toInt()
        playerController!!.setPlayerSize(playerWidth, playerHeight, playerWidth, playerHeight)
    }

    override fun setupPlayer() {
        super.setupPlayer()

        dialog.get()?.let {
            context?.let {
                // The player is created only when both the dialog and a context exist. Otherwise
                // playerController stays null and the null-safe calls elsewhere do nothing.
                playerController = VideoPlayer(context, this)
                val playerView = dialog.get()!!.findViewById<PlayerView>(R.id.player_view)
                playerController!!.attachPlayerView(playerView)
                layoutPlayer(playerView)

                playerController!!.addOverlays(R.drawable.instructions_tv_box)
            }
        }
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
        // Tapping outside the dialog or pressing back cancels it.
        dialog.get()!!.setCanceledOnTouchOutside(true)
        dialog.get()!!.setCancelable(true)
    }

    override fun startPlayback() {
        super.startPlayback()
        val srcPath = "https://media.example/instructions/android_tv_box_keyboard_video.webm"
        playerController?.prepareVideo(srcPath, null, true)
    }

    override fun stopPlayback() {
        // The player is released before the parent's stop logic runs. The listener is told only
        // after that, on every stop.
        playerController?.dispose()
        super.stopPlayback()
        listener.onFinished()
    }

    fun dismissDialog() {
        dialog.get()?.dismiss()
    }

    override fun onPlayerReady() {

    }

}
