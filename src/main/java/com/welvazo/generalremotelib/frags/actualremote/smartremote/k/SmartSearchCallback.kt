/*
 * The events SmartRemoteSearchDialog reports to its host, plus the noRemoteText it displays. The
 * dialog calls each of these members.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.k

import com.welvazo.generalremotelib.remotes.SmartRemoteItem

interface SmartSearchCallback {
    fun onRemoteSelected(rem: SmartRemoteItem)
    fun onRemoteConfirmed(rem: SmartRemoteItem)
    fun onDismissed()
    fun onNoWifiRemoteClicked()
    fun onRefreshRequested()
    fun onWifiSettingsRequested()
    fun stopSearch()
    val noRemoteText: String
    fun onShown()
}
