/*
 * Transmitter that prepares the audio stream before a playback. send raises the stream volume to a
 * percentage of its maximum when it is lower, takes transient exclusive audio focus, then runs the
 * callback. start gives the focus back, and getStatus reports the shared sample rate field.
 */
package app.audio.playback;

import android.content.Context;
import android.media.AudioManager;

import app.ir2.IrCodec;
import app.ir2.IrCodec.ResultCallback;
import app.ir2.IrCodec.Transmitter;

public class AudioFocusController implements AudioManager.OnAudioFocusChangeListener, Transmitter {
	private int volumePercent;
	private AudioManager audioManager;
	public static int sampleRate = 44100;

	public AudioFocusController(Context context, int volumePercent) {
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.volumePercent = volumePercent;
	}

	@Override
	public void onAudioFocusChange(int focusChange) { }

	@Override
	public void start() {
		audioManager.abandonAudioFocus(this);
	}

	@Override
	public void send(int transmissionTimeMs, ResultCallback callback) {
		int streamType = IrCodec.getStreamType();		
		// Integer math: with a maximum of 15 and volumePercent 80, the target is 15 * 80 / 100 =
		// 12.
		int volumeValue = audioManager.getStreamMaxVolume(streamType) * volumePercent / 100;
		// The volume is only ever raised here, never lowered.
		if (audioManager.getStreamVolume(streamType) < volumeValue) {
			int flags = AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE;
			audioManager.setStreamVolume(streamType, volumeValue, flags);
			audioManager.getStreamVolume(streamType); 
		}
		audioManager.requestAudioFocus(this, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
		// The callback runs right after the focus request, whatever that request returned.
		if (callback != null) {
			callback.onResult(this);
		}
	}

	@Override
	public int getStatus() {
		return sampleRate;
	}
}
