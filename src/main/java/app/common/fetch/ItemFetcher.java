/*
 * Fetches the value under one fixed key through a ResourceFetcher and hands it to a listener; each
 * fetch() call starts a new fetch.
 */
package app.common.fetch;

import app.kit.core.fetch.ResourceFetcher;
import app.tasks.Task2;

/**
 * Fetches one fixed resource and hands it to the listener.
 */
public class ItemFetcher<T> {
    private final ResourceFetcher<T> source;
    private final String key;
    private Listener<T> listener;

    public ItemFetcher(ResourceFetcher<T> source, String key) {
        this.source = source;
        this.key = key;
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    public void fetch() {
        source.fetch(key).onResult(new Task2.Callback2<T>() {
            @Override
            public void onComplete(Task2.Outcome<T> outcome) {
                // The listener is read when the task completes. One set after fetch() started
                // still gets the value, and with none set the value is dropped.
                if (listener != null) listener.onFetched(key, outcome.getValue());
            }
        });
    }

    public interface Listener<T> {
        void onFetched(String key, T value);
    }
}
