// Stand-in for the IR emitter library's pattern converter (obfuscated a.h.a.d.c_2 of the
// com.obd.infrared library, not served): a pattern with its type and carrier frequency.
package a.h.a.d;

public class c_2 {
    final d_2 type;
    final int frequency;
    final int[] pattern;

    public c_2(d_2 type, int frequency, int... pattern) {
        this.type = type;
        this.frequency = frequency;
        this.pattern = pattern;
    }

    /** The pattern in microseconds. */
    int[] intervals() {
        if (type == d_2.Intervals) return pattern.clone();
        int[] us = new int[pattern.length];
        for (int i = 0; i < us.length; i++) us[i] = (int) (pattern[i] * 1000000L / frequency);
        return us;
    }

    /** The pattern in carrier cycles. */
    int[] cycles() {
        if (type == d_2.Cycles) return pattern.clone();
        int[] c = new int[pattern.length];
        for (int i = 0; i < c.length; i++) c[i] = (int) ((long) pattern[i] * frequency / 1000000L);
        return c;
    }
}
