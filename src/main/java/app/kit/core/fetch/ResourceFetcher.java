package app.kit.core.fetch;

import app.tasks.Task2;

/**
 * Fetches a named resource; the task completes with it or fails.
 */
public interface ResourceFetcher<T> {
    /**
     * Downloader makes one call per name and counts a failed task as a failed item.
     */
    Task2<T> fetch(String name);
}
