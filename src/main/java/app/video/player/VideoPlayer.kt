/*
 * Wraps an ExoPlayer that plays video through a disk cache into a weakly held PlayerView, with a
 * progress bar and an optional image laid over it in the view's parent while loading. The expected
 * order is attachPlayerView, which builds the player and the cache factory, then setPlayerSize,
 * whose sizes the overlays use, then addOverlays and prepareVideo. Each time the player reports
 * the ready state, a delayed main-thread task binds the player to the view, removes any attached
 * overlays and notifies the callback. dispose stops and releases everything.
 */
package app.video.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import app.video.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference

class VideoPlayer(private val context: Context, private val callback: PlayerCallback) {

    /***********************************************************************************
     * Vars region *
     *********************************************************************************/

    lateinit var player: SimpleExoPlayer
    /**
     * Set by createCacheFactory and read by prepareVideo, so attachPlayerView or
     * createCacheFactory must run before any video is prepared.
     */
    private lateinit var cacheDataSourceFactory: CacheDataSourceFactory

    /**
     * Enabled flags for overlays shown when the player is ready but paused; an enabled flag needs
     * its id set, because the ids are force-unwrapped.
     */
    private var firstOverlayEnabled = false
    private var firstOverlayId: Int? = null
    private var secondaryOverlayEnabled = false
    private var secondaryOverlayId: Int? = null
    /**
     * True from addOverlays until the first ready-state task removes the overlays and clears it;
     * prepareVideo only shows overlays while it is true.
     */
    private var overlaysAttached = false
    /**
     * Generated ids of views added to the player view's parent, used to find them there later.
     */
    private var progressBarId: Int? = null
    private var imageOverlayId: Int? = null


    /**
     * Held weakly so the player does not keep the view alive; most accesses force-unwrap it, so
     * the view must stay reachable while the player is in use.
     */
    lateinit var playerViewWR: WeakReference<PlayerView>
    /**
     * Pixel sizes stored by setPlayerSize to size and centre the overlays; they stay zero until it
     * is called.
     */
    private var containerWidth = 0
    private var containerHeight = 0
    private var overlayWidth = 0
    private var overlayHeight = 0
    private var hideDelayMillis = 300L

    /**
     * Main-looper handler, so the delayed ready task touches views on the UI thread; dispose
     * clears its queue.
     */
    private var handler = Handler(Looper.getMainLooper())

    /***********************************************************************************
     * Player region *
     *********************************************************************************/
    fun attachPlayerView(view: PlayerView?, repeatMode: Int = Player.REPEAT_MODE_ALL) {
        playerViewWR = WeakReference(view)

        // The bandwidth meter feeds adaptive track selection, which picks a track quality from
        // measured throughput.
        val bandwidthMeter = DefaultBandwidthMeter()

        val adaptiveTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)

        val trackSelector = DefaultTrackSelector(adaptiveTrackSelectionFactory)

        // Each call builds a fresh player and overwrites the field; an earlier player is released
        // only by calling dispose before this.
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector)
        player.repeatMode = repeatMode

        /*---------------------------------------------------------------------*/
        // listens to the player state change
        player.addListener(object : Player.DefaultEventListener() {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY) {

                    // Runs hideDelayMillis after the ready state is seen; dispose removes it if it
                    // is still pending.
                    handler.postDelayed(object : Runnable {
                        override fun run() {

                            // attach the player view
                            playerViewWR.get()!!.player = player

                            // shows the overlays if needed
                            if (!player.playWhenReady) {
                                // When ready but not playing, overlays marked enabled are made
                                // visible.
                                if (firstOverlayEnabled)
                                    setChildVisibility(firstOverlayId!!, View.VISIBLE)
                                if (secondaryOverlayEnabled)
                                    setChildVisibility(secondaryOverlayId!!, View.VISIBLE)
                            }

                            // removes the overlays
                            if (overlaysAttached) {
                                // The progress bar exists whenever overlaysAttached is true; the
                                // image exists only if addOverlays got a resource id or URL.
                                removeChildView(progressBarId!!)
                                if (imageOverlayId != null)
                                    removeChildView(imageOverlayId!!)

                                playerViewWR.get()!!.visibility =
                                    View.VISIBLE // setting the view to be visible
                                overlaysAttached = false
                            }
                            // The view is made visible on every ready state, whether or not
                            // overlays were attached.
                            playerViewWR.get()!!.visibility =
                                View.VISIBLE // setting the view to be visible

                            // invoke callback
                            callback.onPlayerReady()

                        }
                    }, hideDelayMillis)


                }
            }

        })
        /*---------------------------------------------------------------------*/
        // creates a new data src factory
        val dataSourceFactory = DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, context.packageName),
            bandwidthMeter
        )
        // builds a cache factory
        createCacheFactory()
    }


    /**
     * Stores container and overlay sizes for later overlay layout and applies the container size
     * to the player view's layout params; call after attachPlayerView and before addOverlays.
     */
    fun setPlayerSize(
        containerWidth: Int,
        containerHeight: Int,
        overlayWidth: Int,
        overlayHeight: Int
    ) {
        try {
            this.containerWidth = containerWidth
            this.containerHeight = containerHeight
            this.overlayWidth = overlayWidth
            this.overlayHeight = overlayHeight
            playerViewWR.get()!!.layoutParams.width = containerWidth
            playerViewWR.get()!!.layoutParams.height = containerHeight
        } catch (e: UninitializedPropertyAccessException) {
            // Reached when playerViewWR has not been assigned, meaning attachPlayerView has not
            // run yet.
            throw RuntimeException("Call setPlayer() first!: ${e.message}")
        }

    }


    fun stopPlayer() {
        player.stop()
    }


    /**
     * Adds a hidden progress bar and, if a resource id or URL is given, a hidden image to the
     * player view's parent; prepareVideo shows them and the ready task removes them.
     */
    fun addOverlays(imgResID: Int? = null, imgUrl: String? = null) {
        val base = playerViewWR.get()!!.parent as ViewGroup
        // When both are given, createImageOverlay uses the resource id and ignores the URL.
        if (imgResID != null || imgUrl != null) {
            base.addView(createImageOverlay(imgResID, imgUrl))
            setChildVisibility(imageOverlayId!!, View.GONE)
        }

        base.addView(createProgressBar())
        setChildVisibility(progressBarId!!, View.GONE)
        overlaysAttached = true
    }

    /**
     * Detaches the view, stops and releases the player, then drops any pending ready task so it
     * cannot touch the released player; attachPlayerView is needed before reuse.
     */
    fun dispose() {
        playerViewWR.get()?.player = null
        stopPlayer()
        releasePlayer()
        handler.removeCallbacksAndMessages(null)
    }


    /***********************************************************************************
     * Helper methods region *
     *********************************************************************************/
    fun prepareVideo(videoSrc: String, secondarySrc: String? = null, playWhenReady: Boolean = true) {
        // Overlays are shown only while still attached; after the first ready state they have
        // already been removed.
        if (overlaysAttached) {
            setChildVisibility(progressBarId!!, View.VISIBLE)
            if (imageOverlayId != null)
                setChildVisibility(imageOverlayId!!, View.VISIBLE)
        }
        // prepares the video
        player.playWhenReady = playWhenReady
        // Media is read through the cache factory, so repeated plays of the same URI can be served
        // from disk.
        val videoSource = ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(videoSrc))


        // With a second source, MergingMediaSource plays both together and exposes the tracks of
        // both, for example video from one and audio from the other.
        if(secondarySrc != null){
            val secondaryVideoTrack = ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(secondarySrc))

            player.prepare(MergingMediaSource(videoSource, secondaryVideoTrack))
        }
        else{
            player.prepare(videoSource)
        }

    }


    fun releasePlayer() {
        player.release()
    }

    // defaults to 100 MB
    fun createCacheFactory(
        fragmentSize: Long = 104857600,
        maxCacheSize: Long = 104857600,
        cacheDirName: String = "media"
    ) {
        // 104857600 is 100 × 1024 × 1024, so both defaults are 100 MiB; files go in a folder named
        // cacheDirName under the app cache directory, and a new call replaces the factory for
        // later prepareVideo calls.
        cacheDataSourceFactory = CacheDataSourceFactory(
            context,
            fragmentSize,
            maxCacheSize,
            context.cacheDir.toString(),
            cacheDirName
        )
    }


    /**
     * Builds a 75% opaque image of the overlay size, centred in the container, and records its
     * generated id.
     */
    private fun createImageOverlay(imgResID: Int? = null, imgUrl: String? = null): View {
        // creates a new image view
        val imageView = ImageView(context)
        // sets its alpha
        imageView.alpha = 0.75f
        // imports the image by it's res id
        if (imgResID != null)
            // Picasso loads the image asynchronously, so it may appear after the view is already
            // added.
            Picasso.get().load(imgResID).into(imageView)
        // or by its url
        else if (imgUrl != null)
            Picasso.get().load(imgUrl).into(imageView)

        // adds its size
        imageView.layoutParams = ViewGroup.LayoutParams(overlayWidth, overlayHeight)
        // adds its coordinates
        imageView.x = (containerWidth / 2).toFloat() - (overlayWidth / 2)
        // With a 600×400 container and a 200×100 overlay, x = 300 − 100 = 200 and y = 200 − 50 =
        // 150; the halves use integer division, so odd sizes round down.
        imageView.y = (containerHeight / 2).toFloat() - (overlayHeight / 2)
        // generates its id
        imageOverlayId = ViewCompat.generateViewId()
        imageView.id = imageOverlayId!!

        return imageView
    }

    /**
     * Builds a centred progress bar and records its generated id.
     */
    private fun createProgressBar(): View {
        val progBar = ProgressBar(context)
        // adds size
        progBar.layoutParams = ViewGroup.LayoutParams(containerWidth / 6, containerWidth / 6)
        // adds coordinates
        progBar.x = (containerWidth / 2).toFloat() - (containerWidth / 12)
        // The bar is a square one sixth of the container width, so both sides and the y offset use
        // the width; for a 600×400 container it is 100×100 at x = 300 − 50 = 250, y = 200 − 50 =
        // 150.
        progBar.y = (containerHeight / 2) - (containerWidth / 12).toFloat()
        // generates its id
        progressBarId = ViewCompat.generateViewId()
        progBar.id = progressBarId!!

        return progBar
    }


    /**
     * Looks the id up in the player view's parent, where addOverlays put the views; an id not
     * found there throws from the force-unwrap, and nothing happens once the view has been
     * collected.
     */
    private fun setChildVisibility(viewId: Int, visibility: Int) {
        if (playerViewWR.get() != null) {
            val base = playerViewWR.get()!!.parent as ViewGroup
            base.findViewById<View>(viewId)!!.visibility = visibility
        }
    }

    /**
     * Removes the view with the given id from the player view's parent, and does nothing once the
     * player view has been collected.
     */
    private fun removeChildView(viewId: Int) {
        if (playerViewWR.get() != null) {
            val base = playerViewWR.get()!!.parent as ViewGroup
            base.removeView(base.findViewById(viewId))
        }
    }

}
