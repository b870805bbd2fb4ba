/*
 * Wraps a DialogAction in a full-screen TrackedDialog and forwards the dialog lifecycle to it.
 * Init sets the action's layout, then runs attach, setup and bind in that order. Show starts
 * playback and notifies mainCallback before the base show. Dismiss stops playback and notifies
 * before closing, and back press goes to the action first.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.j

import android.content.Context

import app.main.StyleIds
import app.dialog.TrackedDialog

import java.lang.ref.WeakReference

class PairingDialog(
    context: Context,
    private val gidActions: DialogAction,
    private val mainCallback: RemoteDialogCallback
) : TrackedDialog(context, StyleIds.FullHeightDialogFullScreen){

    init {
        setContentView(gidActions.getLayoutRes())
        gidActions.attachDialog(WeakReference(this))
        gidActions.setupPlayer()
        gidActions.bindListeners()
    }

    override fun dismiss() {
        gidActions.stopPlayback()
        mainCallback.onDismissed()
        super.dismissDialog(this)
    }

    override fun onBackPressed() {
        gidActions.onBackPressed()
        super.onBackPressed()
    }

    override fun show() {
        gidActions.startPlayback()
        mainCallback.onShown()
        super.show()
    }
}
