package com.welvazo.generalremotelib.tvremote.fetch;

import app.kit.core.fetch.ResourceFetcher;
import app.tasks.Task2;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * The fetcher in place before any route is configured: it has no resources.
 */
public class DefaultFetcher implements ResourceFetcher<InputStream> {
    @Override
    public Task2<InputStream> fetch(String name) {
        // Fails at once and puts the name in the exception, so callers see which resource was
        // asked for.
        return Task2.failed(new FileNotFoundException(name));
    }
}
