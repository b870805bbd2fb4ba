/*
 * Supplies the content of the Apple TV pairing dialog: its layout, an instruction text naming this
 * device, and an instruction video with an overlay image. The dialog is held only through the weak
 * reference passed to attachDialog. attachDialog must run before setupPlayer or dismissDialog,
 * because both read the lateinit field. setupPlayer creates the player, startPlayback loads the
 * video, and stopPlayback disposes of the player.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv

import android.content.Context
import android.widget.TextView
import app.main.DrawableIds
import app.main.LayoutIds
import app.main.StringResources
import app.main.ViewIds
import app.remote2.AppUtils
import app.remote2.DisplayHelper
import app.video.player.PlayerCallback
import app.video.player.VideoPlayer
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.PairingDialog
import com.google.android.exoplayer2.ui.PlayerView
import java.lang.ref.WeakReference

class AppleTvPairingAdapter(private val context: Context?) : DialogAction, PlayerCallback {
    private var player: VideoPlayer? = null
    private lateinit var dialog: WeakReference<PairingDialog>

    override fun onPlayerReady() {}

    override fun stopPlayback() {
        player?.dispose()
        super.stopPlayback()
    }

    override fun setupPlayer() {
        super.setupPlayer()

        // Nothing is set up if the dialog has already been collected or no context was given.
        if (dialog.get() != null && context != null) {
            val dialog = this.dialog.get()!!
            dialog.findViewById<TextView>(ViewIds.explain_tv).text = context.getString(StringResources.apple_tv_instructions_1, DeviceNames.getDeviceName())

            player = VideoPlayer(context, this@AppleTvPairingAdapter)

            val playerView = dialog.findViewById<PlayerView>(ViewIds.player_view)
            player!!.attachPlayerView(playerView)
            sizePlayer(playerView)

            player!!.addOverlays(DrawableIds.instructions_apple_tv)
        }
    }

    override fun startPlayback() {
        super.startPlayback()
        player?.prepareVideo("https://media.example/instructions/apple_instr.webm",null,true)
    }

    fun dismissDialog() {
        if (dialog.get() != null) {
            dialog.get()!!.dismiss()
        }
    }

    override fun getLayoutRes() =  LayoutIds.dialog_apple_tv_pairing

    override fun attachDialog(dialog: WeakReference<PairingDialog>) {
        this.dialog = dialog
        dialog.get()!!.setCanceledOnTouchOutside(true)
        dialog.get()!!.setCancelable(true)
    }

    private fun sizePlayer(view: PlayerView) {
        DisplayHelper.updateScreenWidth()
        val pad = AppUtils.dpToPx(70f, context)
        val w = (DisplayHelper.getScreenWidth() - pad).toInt()
        // The width is the screen width minus 70dp, and the height keeps a 1.77 ratio; on a 1080px
        // screen where 70dp is 210px this gives 870 by 491.
        val h = (w / 1.77f).toInt()

        player!!.setPlayerSize(w, h, w, h)
    }
}
