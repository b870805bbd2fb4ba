// Stand-in for ExoPlayer's SimpleCache (2.8-era API; only 2.19 is served): nothing is cached, as
// the stand-in player reads no media.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public class SimpleCache {
    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
    }
}
