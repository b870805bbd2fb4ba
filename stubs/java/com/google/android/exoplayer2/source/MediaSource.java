// Stand-in for ExoPlayer's MediaSource (2.8-era API; only 2.19 is served): the stand-in player
// reads nothing from it.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
