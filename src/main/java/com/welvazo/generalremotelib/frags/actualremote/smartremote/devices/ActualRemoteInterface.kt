package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.remote.actual.ui.ActualRemoteView
import app.remote.control.IrSnackBar
import app.remotes.drawer.DrawerPresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.RemoteCallback

interface ActualRemoteInterface: RemoteCallback {
    val remoteCategory: String
    val remoteManufacture: String
    val remoteName: String
    override fun getActivity(): Activity
    fun reset()
    fun getSettings(): DrawerPresenter
    fun getRemoteSpec(): IrSnackBar
    fun getContext(): Context?
    fun setLoading(flag: Boolean)
    fun getContainer(): ViewGroup?
    fun dismissDialog()
    fun refreshView()
    fun getDataSource(): ActualRemoteView
    fun setVisible(visible: Boolean)
}
