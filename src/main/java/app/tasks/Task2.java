/*
 * Single-result promise: a Completer settles its task once. Callbacks attached with addCallback,
 * onResult or onBoth form a linked list of successor tasks, each holding one callback pair. When a
 * task is both settled and has a successor, dispatch runs the matching callback and completes the
 * successor, so callbacks run in attach order and can rewrite what later ones see. then and map
 * return a separate task that settles through a new Completer.
 */
package app.tasks;

import java.util.concurrent.atomic.AtomicBoolean;

public class Task2<T> {
  public static class Outcome<T> {
    private Task2<T> task;
    private final Task2<T> source;
    private final T value;
    private final Exception exception;

    protected Outcome(Task2<T> source) {
      this.source = source;
      this.value = source.result;
      this.exception = source.failure;
    }

    public Exception getException() {
      return exception;
    }

    public T getValue() { return value; }

    public void setValue(T value) {
      // Marks the forwarded outcome as a value but keeps the current error, so the successor
      // completes as successful with this value.
      source.setOutcome(STATE_VALUE, value, source.error);
    }

    public boolean isSuccessful() { return source.isSuccess(); }
  }

  public static abstract class Callback2<T> {
    public abstract void onComplete(Outcome<T> result);
  }

  public interface Continuation<T> {
    void run(Completer<T> completer, Outcome<T> result);
  }

  public static class Completer<T> {
    private final AtomicBoolean completed = new AtomicBoolean();
    public final Task2<T> task = new Task2<>();

    private boolean tryComplete() {
      return !completed.getAndSet(true);
    }

    public Task2<T> fail(Exception exception) {
      // A second settle call changes nothing and returns null.
      if (!tryComplete()) return null;
      task.complete(STATE_FAILED, null, exception);
      return task;
    }

    public Task2<T> succeed(T value) {
      if (!tryComplete()) return null;
      task.complete(STATE_VALUE, value, null);
      return task;
    }
  }

  public interface Mapper<T, U> {
    void apply(Completer<U> completer, boolean isSuccessful, T value, Exception exception);
  }

  private static final int STATE_VALUE = 0;
  private static final int STATE_FAILED = 1;
  private static final int STATE_NONE = -1;

  /**
   * Index 0 runs on a value and index 1 on a failure, matching STATE_VALUE and STATE_FAILED.
   */
  private final Callback2<T>[] callbacks = new Callback2[2];
  private Exception error;
  private Exception failure;
  private Task2<T> next;
  private T result;
  private Task2<T> chained;
  /**
   * result and failure hold the settled outcome shown to callbacks, while state, value and error
   * are what is forwarded to the successor.
   */
  private int state;
  private volatile int status = STATE_NONE;
  private T value;

  private synchronized boolean claimNext() {
    if (next != null) return false;
    next = new Task2<>();
    return true;
  }

  public static <T> Completer<T> create() {
    return new Completer<>();
  }

  private void setOutcome(int state, T value, Exception exception) {
    this.state = state;
    this.value = value;
    this.error = exception;
  }

  private void clearValue() {
    this.value = null;
    this.error = null;
  }

  private void clearResult() {
    result = null;
    failure = null;
    callbacks[1] = callbacks[0] = null;
  }

  private synchronized Task2<T> chain(Callback2<T> cb1, Callback2<T> cb2) {
    // If this task already has a successor, the pair is attached further down the list, so the
    // returned task is the new tail.
    if (!claimNext()) return next.chain(cb1, cb2);
    callbacks[0] = cb1;
    callbacks[1] = cb2;
    dispatch();
    return next;
  }

  private synchronized void complete(int state, T value, Exception error) {
    result = this.value = value;
    failure = this.error = error;
    this.state = status = state;
    dispatch();
  }

  // Once settled and followed by a successor, runs the matching callback and passes the outcome on.
  private void dispatch() {
    // Runs from both chain and complete, so whichever of attach or settle comes second triggers
    // the callback.
    if (status == STATE_NONE || next == null) return;
    Callback2<T> cb = callbacks[status];
    if (cb != null) {
      Outcome<T> outcome = new Outcome<>(this);
      try {
        cb.onComplete(outcome);
      } catch (Exception ex) {
        // A throwing callback turns the forwarded outcome into a failure with that exception while
        // keeping the value.
        setOutcome(STATE_FAILED, result, ex);
      }
      chained = outcome.task;
    }
    clearResult();
    if (chained != null) {
      clearValue();
      chained.addCallback(new Callback2<T>() {
        @Override
        public void onComplete(Outcome<T> result) {
          next.complete(result.isSuccessful() ? STATE_VALUE : STATE_FAILED, result.getValue(), result.getException());
        }
      });

    } else {
      // Example: onResult on a failed task skips its null failure slot but still completes the
      // successor as failed, so later callbacks see the failure.
      next.complete(state, value, error);
      clearValue();
    }
  }

  public static <T> Task2<T> failed(Exception exception) {
    Completer<T> completer = create();
    completer.fail(exception);
    return completer.task;
  }

  public Task2<T> addCallback(Callback2<T> cb) {
    return chain(cb, cb);
  }

  public Task2<T> then(Continuation<T> continuation) {
    final Completer<T> completer = create();
    addCallback(new Callback2<T>() {
      @Override
      public void onComplete(Outcome<T> result) {
        try {
          // The returned task settles only when the continuation calls succeed or fail on the
          // completer; a thrown exception fails it instead.
          continuation.run(completer, result);
        } catch (Exception ex) {
          completer.fail(ex);
        }
      }
    });
    return completer.task;
  }

  public <U> Task2<U> map(final Mapper<T, U> mapper) {
    final Completer<U> completer = create();
    addCallback(new Callback2<T>() {
      @Override
      public void onComplete(Outcome<T> result) {
        try {
          // A mapper that settled the completer and then throws keeps its result, since the second
          // fail returns null.
          mapper.apply(completer, result.isSuccessful(), result.getValue(), result.getException());
        } catch (Exception ex) {
          completer.fail(ex);
        }
      }
    });
    return completer.task;
  }

  public Task2<T> onResult(Callback2<T> cb) {
    return chain(cb, null);
  }

  public Task2<T> onBoth(Callback2<T> cb1, Callback2<T> cb2) {
    return chain(cb1, cb2);
  }

  public boolean isSuccess() {
    return status == STATE_VALUE;
  }

  private Task2() {
  }
}
