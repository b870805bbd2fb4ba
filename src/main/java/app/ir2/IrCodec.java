/*
 * Turns a space-separated hex key into a Signal of two frames and plays it as audio. parseKey goes
 * through parseHex and the Signal constructor, and encode writes a frame's segments into a
 * ByteSink as tone and silence runs. transmit and clear share one lazily created handler, so clear
 * needs an earlier call with a non-null context.
 */
package app.ir2;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import app.audio.buffer.ByteSink;
import app.audio.playback.AudioFocusController;
import app.audio.playback.WavePlayer;
import app.audio.wave.ToneSource;

public class IrCodec {
  public static class Signal {

    public final boolean recorded;
    public final int modulation;
    private final Frame[] frames;

    /**
     * Layout: index 0 equal to zero marks a recorded key, index 1 feeds toPeriod, indexes 2 and 3
     * count value pairs for each frame, and the pairs start at index 4.
     */
    Signal(int[] input) {
      recorded = input.length > 0 && input[0] == 0;
      modulation = input.length > 1 ? toPeriod(input[1]) : 0;
      int burst1Len = (input.length > 2 ? input[2] : 0) * 2;
      int burst2Len = (input.length > 3 ? input[3] : 0) * 2;
      // Example: length 8 with counts 1 and 1 gives 2 + 4 + 2 = 8, so frame one reads indexes 4-5
      // and frame two reads 6-7; the empty array from a failed parse fails this check.
      if (burst1Len + 4 + burst2Len <= input.length) {
        frames = new Frame[]{
            Frame.parse(modulation, input, 4, burst1Len),
            Frame.parse(modulation, input, 4 + burst1Len, burst2Len)
        };
        if (debugEnabled) {
          Log.d("Key", "Key length (" + input.length + ") recorded (" + recorded + ") modulation ("
              + modulation + ") burst #1 (" + burst1Len + ") burst #2 (" + burst2Len + ")");
        }
      } else {
        // Two empty frames keep getActiveFrame and getSecondFrame usable on a bad key.
        frames = new Frame[]{new Frame(), new Frame()};
        Log.e("Key", "Invalid key (" + burst1Len + ", " + burst2Len + ", " + input.length + ")");
      }
    }

    public int getBurstLength(int i) {
      return i >= 0 && i < frames.length ? frames[i].bursts.length : 0;
    }

    public boolean hasBursts() {
      return frames[0].hasBursts() || frames[1].hasBursts();
    }

    public Frame getActiveFrame() {
      // Falls back to the second frame when the first has no segments.
      return getBurstLength(DEFAULT_CHANNEL) > 0 ? frames[DEFAULT_CHANNEL] : frames[1];
    }

    public Frame getSecondFrame() {
      return frames[1];
    }
  }

  public interface ResultCallback {
    void onResult(Transmitter transmitter);
  }

  public interface SignalHandler {
    void onSignal(Signal signal);

    void onEnd();
  }

  public interface Transmitter {
    void start();

    void send(int channel, ResultCallback callback);

    int getStatus();
  }

  private static final int DEFAULT_CHANNEL = 0;
  private static boolean debugEnabled;
  private static double ratio = 0.95;
  private static int unit = 2;
  private static SignalHandler cache;
  private static int streamType = AudioManager.STREAM_MUSIC;
  private static boolean enabled;

  public static Signal parseKey(String key) {
    return fromValues(parseHex(key));
  }

  static Signal fromValues(int[] input) {
    return new Signal(input);
  }

  public static ByteSink encode(Frame input, final ByteSink sink) {
    return encodeWith(input, sink, unit, ratio);
  }

  public static ByteSink encodeWith(Frame input, final ByteSink sink, int unit, double ratio) {
    if (input != null) {
      ToneSource.Builder builder =
          new ToneSource.Builder(sink.getSampleRate(), input.length / unit, ratio);
      builder.setStartHigh(enabled);
      ToneSource source = builder.build();
      for (Frame.Segment frame : input.bursts) {
        // Each duration is divided by unit, rounding up: on = 5 with unit 2 gives (5 + 1) / 2 = 3.
        sink.write(source.generate((frame.on + unit - 1) / unit, ToneSource.Polarity.Normal));
        sink.write(source.generate((frame.off + unit - 1) / unit, ToneSource.Polarity.Silent));
      }
    }
    return sink;
  }

  private static int toPeriod(int input) {
    // Non-positive input yields 0, which also avoids dividing by zero.
    return (input > 0) ? (int) (4.14514645E06 / input) : 0;
  }

  public static synchronized SignalHandler getInstance(Context context) {
    // A null context never creates the handler, so it returns whatever was created before,
    // possibly null.
    if (cache == null && context != null) {
      cache = new WavePlayer(new AudioFocusController(context, 100));
    }
    return cache;
  }

  public static int getStreamType() {
    return streamType;
  }

  public static void transmit(Context context, Signal signal) {
    getInstance(context).onSignal(signal);
  }

  public static void clear() {
    getInstance(null).onEnd();
  }

  protected static int[] parseHex(String key) {
    try {
      String[] split = key.split(" ");
      int[] output = new int[split.length];
      int k = 0;
      for (String value : split) output[k++] = Integer.parseInt(value, 16);
      return output;

    } catch (Exception ex) {
      // Any bad token, such as one that is not hex, discards the whole key rather than returning a
      // partial array.
      return new int[0];
    }
  }
}
