// Stand-in for ExoPlayer's DefaultTrackSelector (2.8-era API; only 2.19 is served).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
