// Stand-in for ExoPlayer's LeastRecentlyUsedCacheEvictor (2.8-era API; only 2.19 is served).
package com.google.android.exoplayer2.upstream.cache;

public class LeastRecentlyUsedCacheEvictor {
    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
    }
}
