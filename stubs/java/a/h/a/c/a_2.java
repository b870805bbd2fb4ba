// Stand-in for the IR emitter library's console logger (obfuscated a.h.a.c.a_2 of the
// com.obd.infrared library, not served): logs under a tag.
package a.h.a.c;

import android.util.Log;

public class a_2 {
    private final String tag;

    public a_2(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.d(tag, message);
    }
}
