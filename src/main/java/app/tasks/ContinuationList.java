/*
 * Fixed snapshot of entries, copied at construction and iterated in order.
 */
package app.tasks;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ContinuationList implements Iterable<Entry> {
  private Entry[] items;

  public final int size;

  public ContinuationList(Entry... entries) {
    items = Arrays.copyOf(entries, entries.length);
    size = items.length;
  }

  @Override
  public Iterator<Entry> iterator() {
    // The iterator reads the private copy, so later changes to the caller's array do not show.
    return Arrays.asList(items).iterator();
  }

  public ContinuationList(List<Entry> entries) {
    this(entries.toArray(new Entry[entries.size()]));
  }
}
