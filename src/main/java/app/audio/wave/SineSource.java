/*
 * Generates a stereo 16-bit sine carrier in which the right channel is the negation of the left.
 * generate counts whole carrier cycles with an integer phase accumulator. The accumulator persists
 * between calls, so consecutive bursts continue the same phase.
 */
package app.audio.wave;

import java.util.ArrayList;
import java.util.List;

public class SineSource implements ToneSource {
	private final int period;
	private final int amplitude;
	private final int step;
	private int offset = 0; 
	private double startPhase = 0.3141592653589793; // 0.1 * PI

	public SineSource(int sampleRateHz, int targetFrequencyHz, double amplitude) {
		this.period = sampleRateHz;
		this.step = targetFrequencyHz;
		// Amplitude 1.0 gives 32768, which writeSample clamps to 32767 at a peak.
		this.amplitude =(int) (32768.0 * Math.min(Math.max(amplitude, 0f), 1f));
	}
	
	private byte[] render(List<Double> pulses) {
		byte[] buffer = new byte[pulses.size() * 4];
		int i = 0;
		
		for (double pulse: pulses) {
			//left
			writeSample(buffer, i, (int)(amplitude * pulse));
			//right (inverse)
			writeSample(buffer, i + 2, (int)(amplitude * -pulse));
			i += 4;
		}
		return buffer;
	}
	
	// Clamps to 16 bits and writes the sample little-endian
	private void writeSample(byte[] sink, int offset, int value) {
		// Example: -1 masks to 0xffff and is stored as the bytes 0xff, 0xff.
		int unsigned = Math.max(Math.min(value, Short.MAX_VALUE),  Short.MIN_VALUE) & 0xffff;
		sink[offset    ] = (byte)(unsigned & 0xff);
		sink[offset + 1] = (byte)(unsigned >> 8);
	}
	
	@Override
	public byte[] generate(int sigLength, Polarity pol) {
		List<Double> wave = new ArrayList<>();
		// Normal polarity gives +1, Inverted gives -1 and Silent gives 0.
		double level = pol.levelFor(true).inverseSign();
		while(sigLength > 0) {
			// The phase advances step/period of a cycle per sample; 38000 Hz at 44100 Hz is about
			// 0.86 cycle per sample.
			wave.add(level * Math.sin(startPhase + 2 * offset * Math.PI / period));
			offset += step;
			// Each wrap of the accumulator ends one cycle, so sigLength counts cycles, not
			// samples.
			if (offset >= period) {
				offset = offset - period;
				sigLength--;
			}
		}
		return render(wave);
	}
}
