/*
 * Defines the callback through which a list row hands its tapped remote to the owning screen.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.k

import com.welvazo.generalremotelib.remotes.SmartRemoteItem

interface RemoteSelectListener {
    fun onRemoteSelected(remote: SmartRemoteItem)
}
