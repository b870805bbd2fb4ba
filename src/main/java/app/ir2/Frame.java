/*
 * Stores one frame as a number, taken from the modulation argument, and an array of on/off
 * segments cut from a flat int array.
 */
package app.ir2;

import java.util.ArrayList;
import java.util.List;

public class Frame {
  static class Segment {
    public final int on;
    public final int off;

    Segment(int on, int off) {
      this.on = on;
      this.off = off;
    }

    /**
     * Reads two values per segment while at least two remain, so an odd count drops its last
     * value: length 5 yields two segments.
     */
    static Segment[] parseSegments(int[] input, int offset, int length) {
      List<Segment> segments = new ArrayList<>();
      while (length > 1) {
        segments.add(new Segment(input[offset], input[offset + 1]));
        length -= 2;
        offset += 2;
      }
      return segments.toArray(new Segment[segments.size()]);
    }
  }


  public final int length;
  public final Segment[] bursts;

  Frame() {
    this(0, new Segment[0]);
  }

  static Frame parse(int modulation, int[] input, int offset, int length) {
    return new Frame(modulation, Segment.parseSegments(input, offset, length));
  }

  boolean hasBursts() {
    return bursts.length > 0;
  }

  Frame(int modulation, Segment[] bursts) {
    this.length = modulation;
    this.bursts = bursts;
  }
}
