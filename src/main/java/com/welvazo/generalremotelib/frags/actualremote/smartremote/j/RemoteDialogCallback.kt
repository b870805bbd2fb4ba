/*
 * PairingDialog notifies this when it is shown and when it is dismissed.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.j

interface RemoteDialogCallback {
    fun onShown()
    fun onDismissed()
}
