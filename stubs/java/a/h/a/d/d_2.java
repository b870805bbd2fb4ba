// Stand-in for the IR emitter library's pattern type (obfuscated a.h.a.d.d_2 of the
// com.obd.infrared library, not served): a pattern given in carrier cycles or in microseconds.
package a.h.a.d;

public enum d_2 {
    Cycles, Intervals
}
