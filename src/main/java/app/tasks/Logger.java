/*
 * Static calls format a message once and hand it to every listener of one shared Logger, in the
 * order the listeners were added. Levels are bit flags, and LogcatListener maps them to Android
 * log calls.
 */
package app.tasks;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * A logging class that allows listeners to handle log messages.
 */
public class Logger {
  public interface Listener {
    void write(int level, String msg);
  }

  public static class LogcatListener implements Listener {
    private final String tag;

    public LogcatListener(String tag) { this.tag = tag; }

    @Override
    public void write(int level, String msg) {
      // Checks flags from most to least severe, so ERROR | INFO logs as an error, and a level with
      // none of the four bits writes nothing.
      if ((level & ERROR) != 0) {
        Log.e(tag, msg);
      } else if ((level & WARN) != 0) {
        Log.w(tag, msg);
      } else if ((level & DEBUG) != 0) {
        Log.d(tag, msg);
      } else if ((level & INFO) != 0) {
        Log.i(tag, msg);
      }
    }
  }


  public static final int INFO = 1;
  public static final int WARN = 1 << 1;
  public static final int ERROR = 1 << 2;
  public static final int DEBUG = 1 << 3;

  private static Logger instance = new Logger();

  /**
   * With no listener added, messages are still formatted and then dropped.
   */
  private List<Listener> listeners = new LinkedList<>();

  public static void debug(String s, Object... params) { instance.logDebug(s, params); }

  public static void error(String s, Object... params) { instance.logError(s, params); }

  public static Logger getInstance() { return instance; }

  public static void info(String s, Object... params) { instance.logInfo(s, params); }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void logDebug(String s, Object... params) {
    log(DEBUG, s, params);
  }

  public void logError(String s, Object... params) {
    log(ERROR, s, params);
  }

  public void logInfo(String s, Object... params) {
    log(INFO, s, params);
  }

  public void log(int level, String s, Object... params) {
    s = String.format(s, params);
    // Formatting happens before the loop, so each listener gets the same finished text.
    for (Listener listener : listeners) listener.write(level, s);
  }
}
