// Stand-in for ExoPlayer's SimpleExoPlayer (2.8-era API; only 2.19 is served): it decodes and
// renders nothing; prepare() reports STATE_READY to the listeners on the main thread.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private int repeatMode;
    private boolean playWhenReady;

    SimpleExoPlayer() {
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Listeners are not told here, whereas ExoPlayer calls onPlayerStateChanged when this value
     * changes.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerStateChanged(playWhenReady, STATE_READY);
                }
            }
        });
    }

    /**
     * Does nothing here; ExoPlayer stops playback and goes to STATE_IDLE.
     */
    public void stop() {
    }

    public void release() {
        listeners.clear();
    }
}
