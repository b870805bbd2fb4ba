/*
 * The screen contract SmartRemotePresenter drives: commands that change stage, search and
 * connection display, plus getters that hand it the Context, title, ripple and animation widgets
 * it works on directly.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote

import android.content.Context
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.andexert.library.RippleView

interface SmartRemoteView{

    fun setStage(stage:Int)

    fun stopSearch()

    fun resetSearchView()

    fun showConnected()

    fun showRemote(smartRemoteItem: SmartRemoteItem)

    fun showRefreshButton(show: Boolean)

    fun onConnectionReady()

    fun getRippleView(): RippleView

    fun getContext(): Context

    fun getAnimationView(): LottieAnimationView

    fun getTitleView(): TextView
}
