/*
 * Generates a stereo 16-bit square carrier whose left channel is the inverse of the right. Each
 * accumulator wrap flips the level after half a cycle, and sigLength counts full cycles. The
 * accumulator offset carries over between calls.
 */
package app.audio.wave;

import java.util.ArrayList;
import java.util.List;

public class SquareSource implements ToneSource {
	private final int period;
	private final int amplitude;
	private final int step;
	private int offset = 0; 
	
	public SquareSource(int sampleRateHz, int targetFrequencyHz, double amplitude) {
		// Half the sample rate, because each wrap marks a half cycle.
		this.period = sampleRateHz / 2;
		this.step = targetFrequencyHz;
		this.amplitude =(int) (32768.0 * Math.min(Math.max(amplitude, 0f), 1f));
	}
	
	private byte[] render(List<Level> pulses) {
		byte[] buffer = new byte[pulses.size() * 4];
		int i = 0;
		
		// On puts +amplitude on the left and -amplitude on the right; Silent writes zeros on both.
		for (Level pulse: pulses) {
			//left (inverse)
			writeSample(buffer, i, (int)(pulse.inverseSign() * amplitude));
			//right
			writeSample(buffer, i + 2, (int)(pulse.sign() * amplitude));
			i += 4;
		}
		return buffer;
	}
	
	// Clamps to 16 bits and writes the sample little-endian
	private void writeSample(byte[] sink, int offset, int value) {
		int unsigned = Math.max(Math.min(value, Short.MAX_VALUE),  Short.MIN_VALUE) & 0xffff;
		sink[offset    ] = (byte)(unsigned & 0xff);
		sink[offset + 1] = (byte)(unsigned >> 8);
	}
	
	@Override
	public byte[] generate(int sigLength, Polarity pol) {
		List<Level> wave = new ArrayList<>();
		// Silent polarity starts low and emits only zero samples, but it still counts cycles.
		boolean state = pol.startHigh;
		
		while(sigLength > 0) {
			wave.add(pol.levelFor(state));
			offset += step;
			// Example: at 44100 Hz and 11025 Hz the accumulator wraps every 2 samples, so one
			// cycle spans 4 samples.
			if (offset >= period) {
				offset = offset - period;
				// a full period ends when the state returns to the starting one
				if ((state = !state) == pol.startHigh) {
					sigLength--;
				}
			}
		}
		return render(wave);
	}
}
