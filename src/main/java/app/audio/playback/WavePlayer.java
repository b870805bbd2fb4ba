/*
 * Turns incoming signals into audio tracks and plays them one after another. onSignal installs a
 * provider that encodes the signal's active frame first and its second frame on each later
 * request. refill asks the provider for a track only when none is playing, and onTrackFinished
 * triggers the next refill. The second frame therefore repeats until onEnd removes the provider or
 * an empty track ends the sequence.
 */
package app.audio.playback;

import app.ir2.Frame;
import app.ir2.IrCodec;
import app.ir2.IrCodec.Signal;
import app.ir2.IrCodec.SignalHandler;
import app.ir2.IrCodec.Transmitter;
import app.audio.buffer.ByteSink;
import app.audio.buffer.GrowableByteBuffer;

public class WavePlayer implements SignalHandler, WaveTrack.TrackListener {
	private WaveTrack current;
	private final Transmitter output;
	private TrackProvider provider;
	
	public WavePlayer (Transmitter output) {
		this.output = output;
	}
	
	interface TrackProvider {
		public WaveTrack provide();
	}
		
	private WaveTrack buildTrack(Frame frame) {
		WaveTrack result = null;
		// The rate is the larger of the device's native voice-call rate and the transmitter's
		// getStatus value.
		int sampleRate = WaveTrack.sampleRateFor(output.getStatus());
		ByteSink sink = new GrowableByteBuffer(sampleRate);
		IrCodec.encode(frame, sink);
		byte[] track = sink.toByteArray();
	
		// An empty encoding yields null, which refill treats as the end of the sequence and
		// answers by dropping the provider.
		if (track.length > 0) {
			result = new WaveTrack(output, sampleRate, track);
		}
		return result;
	}
	
	private synchronized void refill() {
		// A track that is already playing is left to finish, and the new provider is first used
		// from its finish callback.
		if (current == null && provider != null) {
			if(!startTrack(provider.provide())) {
				clearCurrent();
			}
		}
	}
	
	private void clearCurrent() {
		// Only the provider is dropped; a playing track keeps going until its marker fires.
		if (provider != null) { provider = null; }
	}
	
	private boolean startTrack(WaveTrack newTrack) {
		current = newTrack;
		if (newTrack != null) {
			newTrack.setListener(this);
			current.play();
			return true;
		}
		return false;
	}
	
	private synchronized void setProvider(TrackProvider provider) {
		clearCurrent();
		this.provider = provider;
		refill();
	}
	
	//SignalHandler
	@Override
	public void onSignal(Signal carrier) {
		if (carrier != null && carrier.hasBursts()) {
			setProvider(new LazyTrackProvider(carrier));
		}
	}
	
	@Override
	public void onEnd() {
		setProvider(null);
	}
		
	private class LazyTrackProvider implements TrackProvider {
		private Signal source;
		private boolean consumed = false;
		
		LazyTrackProvider(Signal source) {
			this.source = source;
		}

		@Override
		public WaveTrack provide() {
			// The first call encodes the active frame and every later call the second frame.
			WaveTrack result = buildTrack(consumed ? source.getSecondFrame() : source.getActiveFrame());
			consumed = true;
			return result;
		}
	}
		
	//WaveTrack.TrackListener
	@Override
	public synchronized void onTrackFinished(WaveTrack track) {
		if (current == track) {
			current.stop();
			current = null;
			refill();
		}
	}
}
