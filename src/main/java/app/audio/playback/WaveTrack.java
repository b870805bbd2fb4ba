/*
 * Wraps one static Android AudioTrack that holds a whole encoded stereo 16-bit buffer. The
 * constructor loads the data and places a notification marker at its last frame. play asks the
 * transmitter to prepare output and starts playback from its callback. When the marker is reached,
 * the transmitter's start is called and the listener is told the track finished. stop detaches the
 * listener and releases the native track.
 */
package app.audio.playback;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import app.ir2.IrCodec;
import app.ir2.IrCodec.ResultCallback;
import app.ir2.IrCodec.Transmitter;

class WaveTrack implements AudioTrack.OnPlaybackPositionUpdateListener {	
	private int durationMs;
	/**
	 * Two channels of two bytes each.
	 */
	private static int bytesPerFrame = 4;
	private AudioTrack audioTrack;
	private final Transmitter output;
	private TrackListener listener;
		
	static interface TrackListener {
		void onTrackFinished(WaveTrack track);
	}
	
	WaveTrack(Transmitter output, int sampleRate, byte[] trackData) {
		this.output = output;
		if (trackData.length > 0) {
			// Example: 8820 bytes give 2205 frames, which at 44100 Hz yield 2205 * 1000 / 44100 =
			// 50 ms.
			int frameCount = framesFor(trackData.length);
			audioTrack = createTrack(sampleRate, trackData.length);
			audioTrack.write(trackData, 0, trackData.length);
			// The marker at the final frame is what fires onMarkerReached once the whole buffer
			// has played.
			audioTrack.setNotificationMarkerPosition(frameCount); 
			durationMs = frameCount * 1000 / sampleRate;
			attachMarkerListener();
		}		
	}
	
	static int sampleRateFor(int targetSampleRate) {
		// Never below the native voice-call rate: a target of 8000 on a device reporting 48000
		// gives 48000.
		return Math.max(AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_VOICE_CALL), targetSampleRate);
	}
	
	private AudioTrack createTrack(int sampleRate, int dataLength) {
		AudioTrack result = newAudioTrack(sampleRate, dataLength);
		result.setAuxEffectSendLevel(0f);
		//Use deprecated api to raise the signal volume
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			result.setVolume(AudioTrack.getMaxVolume());
		}
		else {
			result.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
		}
		return result;
	}
	
	private AudioTrack newAudioTrack(int sampleRate, int dataLength) {
		// In MODE_STATIC the whole sound must fit in the buffer, so the buffer is sized to the
		// data length.
		return new AudioTrack(
				IrCodec.getStreamType(),          		//stream type
				sampleRate,                   			//sample rate in Hz
				AudioFormat.CHANNEL_OUT_STEREO,			//channels 
				AudioFormat.ENCODING_PCM_16BIT,   		//sample encoding
				dataLength,                   			//buffer size in bytes
				AudioTrack.MODE_STATIC)					//mode
				;
	}
	
	static int framesFor(int bufferLength) {
		return bufferLength / bytesPerFrame;
	}
		
	private void releaseOutput() {
		output.start();
		if (listener != null) {
			listener.onTrackFinished(this);
		}
	}
	
	private void attachMarkerListener() {
		audioTrack.setPlaybackPositionUpdateListener(this);
	}		
		
	//AudioTrack.OnPlaybackPositionUpdateListener
	@Override
	public void onMarkerReached(AudioTrack track) {
		releaseOutput();
	}

	@Override
	public void onPeriodicNotification(AudioTrack track) { }

	//Track control interface
	void play() {
		if (audioTrack != null) {
			// Playback starts only once the transmitter calls back from send.
			output.send(durationMs, new ResultCallback() {
				@Override
				public void onResult(Transmitter sender) {
					Log.d("AudioWave", "Playback duration " + durationMs + "ms");
					audioTrack.play();
				}
			});
		} else { 
			// With no audio track, the finish path runs at once so a waiting player moves on.
			releaseOutput();
		}
	}
	
	void stop() {
		// The listener is cleared first so no finish callback reaches it after stop.
		listener = null;
		if (audioTrack != null) {
			audioTrack.pause();
			audioTrack.release();
			audioTrack = null;
		}		
	}
	
	void setListener(TrackListener listener) {
		this.listener = listener;
	}
}
