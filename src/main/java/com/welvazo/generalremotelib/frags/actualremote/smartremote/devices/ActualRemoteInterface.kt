/*
 * Declares what a hosting screen offers a smart remote: the remote's identity and category, access
 * to the host activity, context, drawer and snackbar, the remote's view and container, and calls
 * that restart scanning, set connection or smart state, and close the view. It inherits the
 * RemoteCallback from the keys package, not the one declared in this package.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.remote.actual.ui.ActualRemoteView
import app.remote.control.IrSnackBar
import app.remotes.drawer.DrawerPresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.RemoteCallback

interface ActualRemoteInterface: RemoteCallback {
    fun getRemoteCategory(): String
    fun getCategoryName(): String
    fun getRemoteId(): String
    fun getHostActivity(): Activity
    fun restartSmartScan()
    fun getRemoteHost(): DrawerPresenter
    fun getController(): IrSnackBar
    fun getAppContext(): Context?
    fun setConnected(connected: Boolean)
    fun getRemoteContainer(): ViewGroup?
    fun closeView()
    fun finishView()
    fun getRemoteView(): ActualRemoteView
    fun setSmartEnabled(smartEnabled: Boolean)
}
