/*
 * Audio byte destination that returns its contents and reports a sample rate.
 */
package app.audio.buffer;

public interface ByteSink {
	public void write(byte[] buffer);
	public byte[] toByteArray();
	public int getSampleRate();
}
