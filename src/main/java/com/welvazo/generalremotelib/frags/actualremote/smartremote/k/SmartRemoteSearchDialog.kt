/*
 * A full-screen dialog that lists smart remotes found on Wi-Fi and relays the user's choices to a
 * SmartSearchCallback. When usePresenter is set at creation, a SmartRemotePresenter drives the
 * ViewFlipper stages through the SmartRemoteView methods. Otherwise the list stage is shown
 * directly. Devices come in through addRemote: while usePresenter is true they go to the presenter
 * with remoteId, and afterwards they are added to the SmartRemoteAdapter. A row tap passes through
 * onRemoteSelected to the callback and disables refresh and Wi-Fi settings until resetClickedItem.
 * setSearchParams must run before show(), because updateTexts reads the lateinit company and
 * remoteType.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.k

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.main.LayoutIds
import app.main.StringResources
import app.main.StyleIds
import app.main.ViewIds
import app.remote2.AppUtils
import app.remote2.capitalizeFirstWords
import app.dialog.TrackedDialog

import com.airbnb.lottie.LottieAnimationView
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemotePresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteView
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.andexert.library.RippleView
import com.welvazo.generalremotelib.tools.views.VarelaTextView

class SmartRemoteSearchDialog(
    context: Context,
    private var usePresenter: Boolean,
    private val callback: SmartSearchCallback
) : TrackedDialog(context, StyleIds.FullHeightDialogFullScreen), SmartRemoteView, RemoteSelectListener {
    /**
     * Set only by setSearchParams; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var company: String
    private lateinit var remoteType: String
    private var presenter: SmartRemotePresenter? = null
    private var remoteId: String = ""
    /**
     * Replaced by a new adapter each time setupRecycler runs.
     */
    private var adapter: SmartRemoteAdapter? = null

    init {
        setContentView(LayoutIds.dialog_smart_remote_search)
        configureDialog()
        // A presenter-driven start leaves the flipper stage and listeners to the presenter; the
        // direct path builds the list stage immediately.
        if (usePresenter) startSearch() else {
            resetSearchView()
        }
    }

    private fun updateTexts() {
        val c = AppUtils.capitalize(company)

        findViewById<VarelaTextView>(ViewIds.smart_remote_title_tv).text =
            context.getString(StringResources.select_smart_remote_title, c)
        findViewById<VarelaTextView>(ViewIds.smart_remote_description_tv).text =
            context.getString(StringResources.smart_remote_description, c, remoteType)
        findViewById<VarelaTextView>(ViewIds.no_have_smart_remote_tv).text = callback.noRemoteText
    }

    private fun animateNoRemotesFound(visibility: Int) {
        // Only the alpha is animated; the view's visibility is left unchanged.
        if (visibility == View.VISIBLE) findViewById<View>(ViewIds.no_smart_remotes_found_tv).animate()
            .alpha(1f) else {
            findViewById<View>(ViewIds.no_smart_remotes_found_tv).animate().alpha(0f)
        }
    }

    private fun getString(stringId: Int): String = context.getString(stringId)

    private fun setRefreshEnabled(canRefresh: Boolean) {
        findViewById<ImageView>(ViewIds.refresh_btn).isClickable = canRefresh
    }

    private fun setWifiParamsClickable(canClick: Boolean) {
        findViewById<ViewGroup>(ViewIds.wifi_params_container_rv).isClickable = canClick
    }

    /**
     * Reuses the existing presenter, or creates and keeps one when it is null, for example after
     * onConnectionReady.
     */
    private fun startSearch() {
        (presenter ?: SmartRemotePresenter(this).also {
            presenter = it
        }).start()
    }

    private fun configureDialog() {
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    private fun setupRecycler() {
        findViewById<RecyclerView>(ViewIds.smart_remotes_lv).apply {
            layoutManager = LinearLayoutManager(context)
            // The RecyclerView's adapter and the dialog's field are assigned the same new
            // instance, so later list calls reach the visible list.
            adapter = SmartRemoteAdapter(this@SmartRemoteSearchDialog)
                .also { this@SmartRemoteSearchDialog.adapter = it }
        }
        adapter!!.clearRemotes()
    }

    private fun setupListeners() {
        findViewById<ViewGroup>(ViewIds.wifi_params_container_rv).apply {
            setOnClickListener { callback.onWifiSettingsRequested() }
        }
        findViewById<ImageView>(ViewIds.refresh_btn).apply {
            setOnClickListener {
                // false shows the loading spinner in place of the refresh button while the host
                // searches again.
                showRefreshButton(false)
                adapter!!.clearRemotes()
                animateNoRemotesFound(View.VISIBLE)
                callback.onRefreshRequested()
            }
        }
        findViewById<RippleView>(ViewIds.no_wifi_remote_rv).setOnRippleCompleteListener {
            callback.onNoWifiRemoteClicked()
        }
    }

    /**
     * Releases the row lock set by a tap and re-enables the controls that onRemoteSelected
     * disabled.
     */
    fun resetClickedItem() {
        adapter?.setItemClickedState(false)
        setRefreshEnabled(true)
        setWifiParamsClickable(true)
    }

    fun updateWifiStatus(name: String?, newWifiStatus: String) {
        findViewById<VarelaTextView>(ViewIds.wifi_name_tv).text =
            context.getString(StringResources.current_wifi_name, name)
        findViewById<VarelaTextView>(ViewIds.wifi_status_tv).text =
            context.getString(StringResources.current_wifi_status, newWifiStatus)
        // The status is compared with the localized connected string. Any other value empties the
        // list and shows the refresh button, but leaves it unclickable.
        if (newWifiStatus == getString(StringResources.wifi_state_connected)) {
            setRefreshEnabled(true)
            showRefreshButton(false)
        } else {
            adapter?.clearRemotes()
            setRefreshEnabled(false)
            showRefreshButton(true)
        }
    }

    /**
     * Called by the adapter on a tap; refresh and Wi-Fi settings stay blocked until
     * resetClickedItem.
     */
    override fun onRemoteSelected(smartRemoteItem: SmartRemoteItem) {
        callback.onRemoteSelected(smartRemoteItem)
        setRefreshEnabled(false)
        setWifiParamsClickable(false)
    }

    override fun showRemote(smartRemoteItem: SmartRemoteItem) {
        callback.onRemoteConfirmed(smartRemoteItem)
    }

    override fun dismiss() {
        super.dismissDialog(this)
        callback.onDismissed()
    }

    // true shows the refresh button, false shows the loading spinner
    override fun showRefreshButton(show: Boolean) {
        if (show) {
            findViewById<ProgressBar>(ViewIds.loading_smart_remotes_progress_bar).visibility =
                View.GONE
            findViewById<ImageView>(ViewIds.refresh_btn).visibility = View.VISIBLE
        } else {
            findViewById<ProgressBar>(ViewIds.loading_smart_remotes_progress_bar).visibility =
                View.VISIBLE
            findViewById<ImageView>(ViewIds.refresh_btn).visibility = View.GONE
        }
    }

    override fun setStage(stage: Int) {
        findViewById<ViewFlipper>(ViewIds.dialog_flipper).displayedChild = stage
    }

    /**
     * Listeners and a fresh, empty adapter are set up every time, so a restart discards the rows
     * already listed.
     */
    override fun resetSearchView() {
        setStage(0)
        setupListeners()
        setupRecycler()
        animateNoRemotesFound(View.GONE)
        showRefreshButton(true)
    }

    override fun getRippleView(): RippleView = findViewById(ViewIds.stop_old_device_connect_rv)

    override fun getAnimationView(): LottieAnimationView = findViewById(ViewIds.loading_lav)

    override fun showConnected() {
        // After this, addRemote puts devices into the list instead of passing them to the
        // presenter.
        usePresenter = false
    }

    override fun getTitleView(): TextView = findViewById(ViewIds.loading_device_title_tv)

    override fun onConnectionReady() {
        // Dropping the presenter makes addRemote's and onSearchComplete's presenter calls do
        // nothing; a later startSearch creates a new one.
        presenter = null
    }

    fun addRemote(smartRemoteItem: SmartRemoteItem) {
        if (usePresenter) {
            // The presenter receives each found device together with the remoteId from
            // setSearchParams.
            presenter?.resumeIfLastConnected(smartRemoteItem, remoteId)
        } else {
            animateNoRemotesFound(View.GONE)
            adapter?.addRemote(smartRemoteItem)
            adapter?.notifyDataSetChanged()
        }
    }

    fun refreshRemotes() {
        adapter?.clearRemotes()
    }

    override fun show() {
        updateTexts()
        super.show()
        callback.onShown()
    }

    override fun stopSearch() {
        callback.stopSearch()
    }

    fun restart() {
        resetSearchView()
    }

    fun onSearchComplete() {
        // Does nothing when no presenter is held.
        presenter?.finishConnecting()
        showRefreshButton(true)
        // When the adapter is null, null == 0 is false, so the "no remotes found" message stays
        // hidden.
        if (adapter?.itemCount == 0) animateNoRemotesFound(View.VISIBLE)
    }

    fun setSearchParams(company: String, deviceType: String, remoteId: String) {
        this.company = company
        // For example, a deviceType of "smart tv" is passed through capitalizeFirstWords before it
        // is used in the description text.
        remoteType = deviceType.capitalizeFirstWords()
        this.remoteId = remoteId
    }

    /**
     * The back key is ignored while the dialog is open.
     */
    override fun onBackPressed() {}

}
