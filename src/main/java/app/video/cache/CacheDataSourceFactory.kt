/*
 * Builds ExoPlayer data sources that read through one LRU disk cache in front of the default
 * upstream source. The first factory creates the cache and stores it in a companion field, and
 * later factories reuse it. Their own directory and size arguments are then ignored: a second
 * factory built with a smaller limit still uses the first one's limit.
 */
package app.video.cache

import android.content.Context
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import java.io.File

/**
 * Data sources that read through an LRU disk cache (maxCacheSize bytes in cacheDirPath/cacheDirName,
 * files up to maxFileSize) over the default network source. One cache per process.
 */
class CacheDataSourceFactory(
    context: Context,
    private val maxFileSize: Long,
    maxCacheSize: Long,
    cacheDirPath: String,
    cacheDirName: String
) : DataSource.Factory {

    private val upstreamFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.packageName), DefaultBandwidthMeter())
    private val cache = simpleCache ?: SimpleCache(File(cacheDirPath, cacheDirName), LeastRecentlyUsedCacheEvictor(maxCacheSize)).also { simpleCache = it }

    /**
     * maxFileSize caps the size of each cache file the source writes. FLAG_BLOCK_ON_CACHE makes a
     * read wait while another reader holds the same span. FLAG_IGNORE_CACHE_ON_ERROR reads from
     * upstream after a cache error.
     */
    override fun createDataSource(): DataSource = CacheDataSource(
        cache, upstreamFactory.createDataSource(),
        CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, maxFileSize
    )

    private companion object {
        var simpleCache: SimpleCache? = null
    }
}
