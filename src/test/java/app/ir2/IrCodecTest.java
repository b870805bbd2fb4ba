/*
 * Tests IrCodec.parseKey on well-formed and malformed Pronto strings, IrCodec.encode's PCM output
 * for one burst, and the HexKtKt byte helpers. A parsed Signal gives the carrier as modulation,
 * the pair count of each burst, and active and second frames. encode writes a frame's pairs as
 * stereo samples into a GrowableByteBuffer.
 */
package app.ir2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.audio.buffer.GrowableByteBuffer;
import app.hex.HexKtKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pronto parsing, the audio signal that the headphone-jack blaster plays, and the hex helpers. */
@RunWith(RobolectricTestRunner.class)
public class IrCodecTest {

    @Test
    public void prontoCodeGivesTwoBurstsAtTheCarrier() {
        // 0x006D: 4145146 / 109 = 38 kHz; one pair in burst 1, two in burst 2
        IrCodec.Signal s = IrCodec.parseKey("0000 006D 0001 0002 0010 0020 0030 0040 0050 0060");
        assertTrue(s.recorded);
        assertEquals(38028, s.modulation);
        assertEquals(1, s.getBurstLength(0));
        assertEquals(2, s.getBurstLength(1));
        // On and off values stay in carrier cycles, not microseconds. 0x10 is burst 1's first on
        // time, 0x60 is burst 2's second off time.
        assertEquals(0x10, s.getActiveFrame().bursts[0].on);
        assertEquals(0x60, s.getSecondFrame().bursts[1].off);
    }

    @Test
    public void badCodesGiveAnEmptySignal() {
        assertFalse(IrCodec.parseKey("0000 006D 0005 0000 0010").hasBursts()); // counts past the end
        assertFalse(IrCodec.parseKey("0000  006D").hasBursts());               // double space
        assertFalse(IrCodec.parseKey(null).hasBursts());
        // no first burst: the second one is played
        IrCodec.Signal s = IrCodec.parseKey("0000 006D 0000 0001 0010 0020");
        // The single pair comes from the second burst's count of 1.
        assertEquals(1, s.getActiveFrame().bursts.length);
    }

    @Test
    public void audioIsStereoInAntiPhaseAndSilentInTheGaps() {
        // One pair of 4 cycles on and 4 off, with no second burst.
        IrCodec.Signal s = IrCodec.parseKey("0000 006D 0001 0000 0004 0004");
        GrowableByteBuffer sink = new GrowableByteBuffer(44100);
        byte[] pcm = IrCodec.encode(s.getActiveFrame(), sink).toByteArray();
        assertTrue(pcm.length > 0);
        // Every frame is 4 bytes, two 16-bit channels.
        assertEquals(0, pcm.length % 4);
        boolean sound = false;
        for (int i = 0; i < pcm.length; i += 4) {
            short left = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            short right = (short) ((pcm[i + 2] & 0xff) | (pcm[i + 3] << 8));
            // The right channel is the left one negated. Being off by one is allowed, for example
            // left -32768 against right 32767, since +32768 does not fit in a short.
            assertTrue(Math.abs(left + right) <= 1);
            sound |= left != 0;
        }
        assertTrue(sound);
        // the last samples belong to the off time: silence
        assertEquals(0, pcm[pcm.length - 2] | pcm[pcm.length - 1]);
    }

    @Test
    public void hexHelpers() {
        assertArrayEquals(new byte[]{0x0a, (byte) 0xff}, HexKtKt.hexToBytes("0aFF"));
        assertEquals("0AFF", HexKtKt.toHexString(new byte[]{0x0a, (byte) 0xff}));
        byte[] b = {1, 2, 3, 4, 5};
        assertArrayEquals(new byte[]{2, 3}, HexKtKt.slice(b, 1, 3));
        // A negative start counts from the end: -2 on length 5 is index 3, giving {4, 5}. A null
        // end runs to the end.
        assertArrayEquals(new byte[]{4, 5}, HexKtKt.slice(b, -2, null));
        // An end of -1 is index 4, which is excluded, so the last byte is dropped.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, HexKtKt.slice(b, 0, -1));
    }
}
