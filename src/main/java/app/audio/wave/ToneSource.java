/*
 * Defines the tone generator contract, plus the builder and level types that its two
 * implementations share. The builder picks a square source when startHigh is true and a sine
 * source otherwise. Polarity maps an on or off state to a Level, whose sign and inverseSign give
 * the sample multipliers.
 */
package app.audio.wave;

public interface ToneSource {
	public byte[] generate(int sigLength, Polarity pol);
	
	public static class Builder {
		private int period;
		/**
		 * Defaults to true, so build returns a SquareSource unless setStartHigh(false) is called.
		 */
		private boolean startHigh = true;
		private double amplitude;
		private int step; 
		
		/**
		 * The stored fields are passed positionally to the source constructors: period carries the
		 * sample rate and step the target frequency.
		 */
		public Builder(int sampleRate, int targetHz, double amplitude) {
			period = sampleRate;
			this.step = targetHz;
			this.amplitude = amplitude;
		}
		
		public ToneSource build() {
			if (startHigh) {
				return new SquareSource(period, step, amplitude);
			} else {
				return new SineSource(period, step, amplitude);
			}
		}

		public Builder setStartHigh(boolean startHigh) {
			this.startHigh = startHigh;
			return this;
		}		
	}
	
	/**
	 * On and Off are exact opposites, and Silent maps both multipliers to 0.
	 */
	public static enum Level {
		On {
			double sign() {return -1;}
			double inverseSign() {return +1;}
		}, 
		Off {
			double sign() {return +1;}
			double inverseSign() {return -1;}
		}, 
		Silent { 
			double sign() {return 0;}
			double inverseSign() {return 0;}
		};

		abstract double sign();
		abstract double inverseSign();		
	}
	
	public static enum Polarity {
		Normal(true) {
			Level levelFor(boolean state) { return state ? Level.On : Level.Off; }
		},
		Inverted(false) {
			Level levelFor(boolean state) { return state ? Level.Off : Level.On; }
		},
		Silent(false) {
			Level levelFor(boolean state) { return Level.Silent; }
		};

		/**
		 * Only Normal starts high; square waves under the other polarities begin in the low state.
		 */
		public final boolean startHigh;
		Polarity(boolean startState) { this.startHigh = startState; }
		abstract Level levelFor(boolean state);
	}
}
