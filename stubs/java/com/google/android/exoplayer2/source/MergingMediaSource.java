// Stand-in for ExoPlayer's MergingMediaSource (2.8-era API; only 2.19 is served).
package com.google.android.exoplayer2.source;

public class MergingMediaSource implements MediaSource {
    public MergingMediaSource(MediaSource... mediaSources) {
    }
}
