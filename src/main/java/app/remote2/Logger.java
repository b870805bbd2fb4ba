/*
 * Writes debug-level messages to logcat under the fixed tag DevLogger.
 */
package app.remote2;

import android.util.Log;

public class Logger {

    public static void log(String msg) {
        Log.d("DevLogger", msg);
    }
}
