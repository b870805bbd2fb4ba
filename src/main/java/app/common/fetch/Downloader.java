/*
 * Downloader drains a Request's pending queue with at most `threads` fetches in flight, and each
 * finished item starts the next one. A failed fetch is counted at once. A successful fetch counts
 * only when the callback completes the Completer it gets through onItemReceived. The counters live
 * on the Request and change only under its monitor, while callbacks and events fire outside it.
 * Progress and the final result go to one observable, so its listeners see every request this
 * Downloader runs.
 */
package app.common.fetch;

import app.kit.core.events.AudioConfig;
import app.kit.core.fetch.ResourceFetcher;
import app.tasks.Task2;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fetches the names of a request, at most `threads` at a time, hands each result to the
 * request's callback and reports progress through its observable.
 */
public class Downloader<T> {
    private final int threads;
    private final ResourceFetcher<T> source;
    private final AudioConfig.Default observable = new AudioConfig.Default();
    /**
     * Checked only before each start: items already in flight still finish and report after
     * shutdown().
     */
    private volatile boolean shutdown;

    public Downloader(int threads, ResourceFetcher<T> source) {
        this.threads = threads;
        this.source = source;
    }

    public AudioConfig getObservable() {
        return observable;
    }

    /**
     * An empty request starts nothing, so it never reports progress or onFinished.
     */
    public void enqueue(Request<T> request) {
        startNext(request);
    }

    public void shutdown() {
        shutdown = true;
    }

    /**
     * Each pass claims one name under the request's lock, until the limit is reached, the queue is
     * empty or shutdown is set. For example, with threads 3 and 5 names, three start now and each
     * finishItem calls back here to start one more.
     */
    private void startNext(final Request<T> r) {
        while (true) {
            final String name;
            synchronized (r) {
                if (shutdown || r.running >= threads || r.pending.isEmpty()) return;
                name = r.pending.poll();
                r.running++;
            }
            r.callback.onItemStarted(name);
            source.fetch(name).addCallback(new Task2.Callback2<T>() {
                @Override
                public void onComplete(Task2.Outcome<T> outcome) {
                    if (!outcome.isSuccessful()) {
                        finishItem(r, name, false);
                        return;
                    }
                    // Until the callback completes this task, the item keeps its slot in
                    // `running`; it counts as downloaded only if the task completes successfully.
                    Task2.Completer<T> completer = Task2.create();
                    completer.task.addCallback(new Task2.Callback2<T>() {
                        @Override
                        public void onComplete(Task2.Outcome<T> stored) {
                            finishItem(r, name, stored.isSuccessful());
                        }
                    });
                    r.callback.onItemReceived(name, outcome.getValue(), completer);
                }
            });
        }
    }

    /**
     * `last` is computed inside the lock, so only the call that brings done up to total sees it.
     * For example, with total 4, 3 downloaded and 1 failed, percent is 100, finished(false) is
     * emitted and onFinished(3, 1, 0) follows.
     */
    private void finishItem(Request<T> r, String name, boolean success) {
        boolean last;
        int done;
        synchronized (r) {
            r.running--;
            if (success) r.downloaded++; else r.failed++;
            done = r.downloaded + r.failed;
            last = done == r.total;
        }
        r.callback.onItemFinished(name, success);
        // Integer division: 1 of 3 done reports 33 percent.
        observable.emit(AudioConfig.Events.progress(done * 100 / r.total, r.downloaded, r.failed, 0));
        if (last) {
            observable.emit(AudioConfig.Events.finished(r.failed == 0));
            r.callback.onFinished(r.downloaded, r.failed, 0);
        } else {
            startNext(r);
        }
    }

    /**
     * Per-request state: names not yet started, a total fixed at construction, and counters
     * guarded by the request's monitor. Duplicate names are fetched and counted once each.
     */
    public static class Request<T> {
        private final LinkedList<String> pending;
        private final Callback<T> callback;
        private final int total;
        private int running, downloaded, failed;

        public Request(List<String> names, Callback<T> callback) {
            this.pending = new LinkedList<>(names);
            this.total = names.size();
            this.callback = callback;
        }

        public Request(String name, Callback<T> callback) {
            this(Collections.singletonList(name), callback);
        }
    }

    public interface Callback<T> {
        void onItemStarted(String id);

        void onItemReceived(String name, T value, Task2.Completer<T> completer);

        void onItemFinished(String id, boolean success);

        void onFinished(int downloaded, int failed, int retries);
    }
}
