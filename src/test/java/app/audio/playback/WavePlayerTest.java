package app.audio.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import app.ir2.IrCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The headphone-jack blaster's playback: burst 1 once, then burst 2 again and again until the key is let go. */
@RunWith(RobolectricTestRunner.class)
public class WavePlayerTest {

    @Test
    public void firstBurstOnceThenSecondBurstRepeatsUntilTheEnd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Start at volume 1 so the check below shows that playback raised it, not a default that
        // was already at the maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        List<Integer> tracks = new ArrayList<>();
        // Each AudioTrack write is one entry, and every track must be stereo.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            assertEquals(2, format.getChannelCount());
            tracks.add(data.length);
        });
        WavePlayer player = new WavePlayer(new AudioFocusController(context, 100));

        // burst 1: one pair of 16 + 16 carrier cycles; burst 2: two pairs of 64 + 64
        player.onSignal(IrCodec.parseKey("0000 006D 0001 0002 0010 0010 0040 0040 0040 0040"));
        // playing raises the music stream to the full volume
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // End of burst 1 starts burst 2, and the end of burst 2 plays it again.
        endOfTrack(player);
        endOfTrack(player);
        // After onEnd, the end of the playing repeat starts no further track.
        player.onEnd();
        endOfTrack(player);

        assertEquals(3, tracks.size());
        int burst1 = tracks.get(0), burst2 = tracks.get(1);
        // 64 cycles take four times as long as 16, and burst 2 has two pairs
        assertTrue(burst2 > 7 * burst1);
        assertEquals(burst2, (int) tracks.get(2));
    }

    /** What Android reports when the track's last frame has played (the notification marker). */
    private static void endOfTrack(WavePlayer player) throws Exception {
        // Reads the private track that is playing; when it is null nothing plays and nothing is
        // ended.
        Field current = WavePlayer.class.getDeclaredField("current");
        current.setAccessible(true);
        WaveTrack track = (WaveTrack) current.get(player);
        if (track != null) track.onMarkerReached(null);
    }
}
