/*
 * Hooks a PairingDialog calls on its content: layout and attach first, then setup and listeners;
 * the other hooks default to no-ops.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.j

import java.lang.ref.WeakReference

interface DialogAction {
    fun getLayoutRes(): Int

    fun attachDialog(dialog: WeakReference<PairingDialog>)

    fun setupPlayer() {}

    fun bindListeners() {}

    fun startPlayback() {}

    fun stopPlayback() {}

    fun onBackPressed() {}
}
