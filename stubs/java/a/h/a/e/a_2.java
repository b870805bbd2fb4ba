// Stand-in for the IR emitter library's transmit info (obfuscated a.h.a.e.a_2 of the
// com.obd.infrared library, not served): carrier frequency in Hz and the pattern to send.
package a.h.a.e;

public class a_2 {
    public final int frequency;
    public final int[] pattern;

    public a_2(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
