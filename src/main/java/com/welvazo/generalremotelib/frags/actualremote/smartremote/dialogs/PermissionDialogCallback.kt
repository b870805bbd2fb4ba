/*
 * Lets a permission dialog report that its playback was stopped.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs

interface PermissionDialogCallback {
    fun onStopRequested()
}
