// Stand-in for ExoPlayer's DefaultBandwidthMeter (2.8-era API; only 2.19 is served).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
