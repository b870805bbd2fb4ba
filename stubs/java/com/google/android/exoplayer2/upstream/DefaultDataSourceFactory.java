// Stand-in for ExoPlayer's DefaultDataSourceFactory (2.8-era API; only 2.19 is served).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
    }
}
