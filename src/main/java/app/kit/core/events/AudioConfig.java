package app.kit.core.events;

import app.common.observable.Observable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Progress of a sync or download: status texts, progress counts and the final result, sent to
 * its listeners (the progress dialog).
 */
public interface AudioConfig extends Observable<AudioConfig.Event> {
    void emit(Event event);

    class Event {
        public final String status;
        /** Percent done, items done, items failed, retries. */
        public final int percent, done, failed, retries;
        /** Null until the last event, then whether everything arrived. */
        public final Boolean success;

        /**
         * Package-private; callers build events through Events, so status, progress and finished
         * events keep their distinct fields.
         */
        Event(String status, int percent, int done, int failed, int retries, Boolean success) {
            this.status = status;
            this.percent = percent;
            this.done = done;
            this.failed = failed;
            this.retries = retries;
            this.success = success;
        }

        /**
         * Only finished events carry a non-null success, so this marks the last event.
         */
        public boolean isFinished() {
            return success != null;
        }
    }

    class Events {
        public static Event status(String status) {
            return new Event(status, 0, 0, 0, 0, null);
        }

        /**
         * Always 100 percent with zero counts; the counts travel only in progress events.
         */
        public static Event finished(boolean success) {
            return new Event(null, 100, 0, 0, 0, success);
        }

        public static Event progress(int percent, int done, int failed, int retries) {
            return new Event(null, percent, done, failed, retries, null);
        }
    }

    class Default implements AudioConfig {
        private final List<Listener<Event>> listeners = new CopyOnWriteArrayList<>();

        @Override
        public void addListener(Listener<Event> listener) {
            listeners.add(listener);
        }

        @Override
        public void emit(Event event) {
            // The copy-on-write list lets a listener add listeners during delivery; those miss the
            // current event. Delivery runs on the emitting thread.
            for (Listener<Event> l : listeners) {
                l.onObservableEvent(this, event);
            }
        }
    }
}
