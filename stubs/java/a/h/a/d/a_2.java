// Stand-in for the IR emitter library's pattern adapter (obfuscated a.h.a.d.a_2 of the
// com.obd.infrared library, not served): d() turns a pattern into what the chosen transmitter
// sends (carrier cycles for HTC, microseconds for the others).
package a.h.a.d;

public class a_2 {
    private final a.h.a.e.c_2 type;

    public a_2(a.h.a.c.a_2 logger, a.h.a.e.c_2 type) {
        this.type = type;
    }

    public a.h.a.e.a_2 d(c_2 pattern) {
        return new a.h.a.e.a_2(pattern.frequency, type == a.h.a.e.c_2.HTC ? pattern.cycles() : pattern.intervals());
    }
}
