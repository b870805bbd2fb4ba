// Stand-in for ExoPlayer's Player (2.8-era API; only 2.19 is served): the constants and listener
// types the code names.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_READY = 3;
    int REPEAT_MODE_ALL = 2;

    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    abstract class DefaultEventListener implements EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
