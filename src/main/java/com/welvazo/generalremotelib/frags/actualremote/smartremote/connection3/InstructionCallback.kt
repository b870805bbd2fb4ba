/*
 * Combines dialog and permission-dialog listening with a hook that receives each built
 * DialogAction to display; InstructionController calls it for every instruction screen.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3

import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs.PermissionDialogCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogAction
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogController

interface InstructionCallback:DialogController.DialogListener,PermissionDialogCallback {
    fun showInstructions(action: DialogAction)
}
