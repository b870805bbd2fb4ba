// Stand-in for the IR emitter library's transmitter type (obfuscated a.h.a.e.c_2 of the
// com.obd.infrared library, not served); names as the project calls them.
package a.h.a.e;

public enum c_2 {
    Undefined, Obsolete, Actual, HTC, Le, LG, LG_WithOutDevice, LG_Actual
}
