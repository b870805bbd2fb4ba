package app.tasks;

/** One item of a {@link ContinuationList}. */
public class Entry {
}
