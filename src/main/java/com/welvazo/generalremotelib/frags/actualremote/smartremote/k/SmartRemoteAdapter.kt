/*
 * Shows discovered smart remotes as rows of name and IP address, and passes a tapped row's item to
 * a RemoteSelectListener. Items arrive one at a time through addRemote and are removed together by
 * clearRemotes. A tap locks the list through itemClicked and swaps that row's icon for a spinner.
 * The lock lasts until the owner calls setItemClickedState(false). setItemClickedState finds the
 * row through the layout manager captured when the adapter is attached to its RecyclerView.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.k

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.main.LayoutIds
import app.main.ViewIds

import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.andexert.library.RippleView

class SmartRemoteAdapter(private val callback: RemoteSelectListener) :
    RecyclerView.Adapter<SmartRemoteAdapter.RemoteViewHolder>() {
    /**
     * Backing list for the rows; row position n shows remotesList[n].
     */
    private var remotesList: ArrayList<SmartRemoteItem> = arrayListOf()
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Adapter position of the most recent accepted tap; it stays set after the lock is released,
     * so a later setItemClickedState(false) targets the same row.
     */
    private var clickedPosition: Int? = null
    /**
     * While true, further taps on any row are ignored.
     */
    private var itemClicked = false

    override fun getItemCount(): Int = remotesList.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The cast requires a LinearLayoutManager; any other manager throws ClassCastException
        // here. setItemClickedState depends on this lateinit field.
        mLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        super.onAttachedToRecyclerView(recyclerView)
    }

    fun addRemote(smartRemote: SmartRemoteItem) {
        remotesList.add(smartRemote)
        notifyDataSetChanged()
    }

    fun clearRemotes() {
        // The size is read before clear() so the range covers every old row; for example, 3 rows
        // gives a removal of positions 0 to 2.
        val size = remotesList.size
        remotesList.clear()
        notifyDataSetChanged()
        notifyItemRangeRemoved(0, size)
    }

    override fun onBindViewHolder(holder: RemoteViewHolder, position: Int) {
        // Views are recycled, so each bind resets the icon and spinner; a reused view that showed
        // a spinner shows the icon again.
        holder.getIcon().visibility = View.VISIBLE
        holder.getProgressBar().visibility = View.GONE
        holder.getNameText().text = remotesList[position].contactableDevice.friendlyName
        holder.getIpText().text = remotesList[position].contactableDevice.ipAddress
        holder.getContainer().setOnRippleCompleteListener {
            // The position is read when the tap completes rather than taken from the bound
            // position, because rows can move after binding; during a pending layout it is
            // NO_POSITION (-1), which fails the indices check below.
            val pos = holder.adapterPosition
            // The first accepted tap locks the list, so a second tap on any row is dropped until
            // the lock is cleared.
            if (!itemClicked && pos in remotesList.indices) {
                clickedPosition = pos
                setItemClickedState(true)
                callback.onRemoteSelected(remotesList[pos])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemoteViewHolder =
        RemoteViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutIds.smart_device_list_item, parent, false)
        )

    /**
     * Does nothing until a row has been tapped. For that row, true shows the spinner and hides the
     * icon, and false does the reverse.
     */
    fun setItemClickedState(clicked: Boolean) {
        clickedPosition?.let {
            // Only an on-screen row can be updated; if the tapped row is scrolled off,
            // findViewByPosition returns null and only itemClicked is updated.
            itemClicked = clicked
            val clickedItem = mLayoutManager.findViewByPosition(it)
            if (clickedItem != null) {
                if (clicked) {
                    itemClicked = true
                    clickedItem.findViewById<View>(ViewIds.smart_device_pb).visibility = View.VISIBLE
                    clickedItem.findViewById<View>(ViewIds.smart_device_iv).visibility = View.GONE
                } else {
                    itemClicked = false
                    clickedItem.findViewById<View>(ViewIds.smart_device_pb).visibility = View.GONE
                    clickedItem.findViewById<View>(ViewIds.smart_device_iv).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Looks up the row's child views once when the holder is created, so binding does no view
     * lookups.
     */
    class RemoteViewHolder(remoteView: View) : RecyclerView.ViewHolder(remoteView) {
        private var nameView: TextView = remoteView.findViewById(ViewIds.smart_device_name_tv)
        private var containerView: RippleView =
            remoteView.findViewById(ViewIds.smart_device_container_rv)
        private var progressBar: ProgressBar = remoteView.findViewById(ViewIds.smart_device_pb)
        private var iconView: ImageView = remoteView.findViewById(ViewIds.smart_device_iv)
        private var ipView: TextView = remoteView.findViewById(ViewIds.smart_device_ip_tv)

        fun getNameText(): TextView = nameView

        fun getContainer(): RippleView = containerView

        fun getProgressBar(): ProgressBar = progressBar

        fun getIcon(): ImageView = iconView

        fun getIpText(): TextView = ipView

    }
}
