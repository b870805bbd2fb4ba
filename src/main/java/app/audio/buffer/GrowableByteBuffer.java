/*
 * In-memory ByteSink whose array doubles in size whenever it is full. Its contents are copied out
 * trimmed to the number of bytes written.
 */
package app.audio.buffer;

import java.util.Arrays;

public class GrowableByteBuffer implements ByteSink {
	private int size = 0;
	private byte[] buffer = new byte[1];
	private final int sampleRate;
	
	public GrowableByteBuffer(int sampleRate) {
		this.sampleRate = sampleRate;
	}
	
	@Override
	public int getSampleRate() {
		return sampleRate;
	}	
	
	public void writeByte(byte value) {
		// Capacity grows 1, 2, 4, 8 and so on. Writing a fifth byte into a full 4-byte array first
		// copies it into an 8-byte one.
		if (size >= buffer.length) {
			byte[] temp = new byte[buffer.length * 2];
			System.arraycopy(buffer, 0, temp, 0, buffer.length);
			buffer = temp;
		}
		buffer[size++] = value;
		
	}
	public void writeBytes(byte[] bytes, int offset, int length) {
		while (length-- > 0) {
			writeByte(bytes[offset++]);
		}
	}

	@Override
	public byte[] toByteArray() {
		// The copy is trimmed to size, so unused capacity never appears in the output.
		return Arrays.copyOf(buffer, size);
	}

	@Override
	public void write(byte[] buffer) {
		writeBytes(buffer, 0, buffer.length);
	}
}
