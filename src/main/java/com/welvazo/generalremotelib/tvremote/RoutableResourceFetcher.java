/*
 * Routes resource names to named fetchers. A name may begin with a provider name in braces, which
 * is stripped before the rest is passed to that provider's fetch. Names without the prefix go to
 * the first provider registered. An unknown or missing provider yields a failed task carrying
 * UnknownProvider and an error log.
 */
package com.welvazo.generalremotelib.tvremote;

import app.kit.core.fetch.ResourceFetcher;
import app.tasks.Logger;
import app.tasks.Task2;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoutableResourceFetcher implements ResourceFetcher<InputStream> {
    /**
     * Name of the first provider registered; later registrations do not change it.
     */
    private String defaultProvider;
    private final Map<String, ResourceFetcher<InputStream>> providers = new HashMap<>();

    @Override
    public Task2<InputStream> fetch(String name) {
        RouteParser parser = new RouteParser(name, this.defaultProvider);
        // provider is null only when the name has no prefix and nothing has been registered.
        if (parser.provider != null) {
            ResourceFetcher<InputStream> provider = this.providers.get(parser.provider);
            if (provider != null) {
                return provider.fetch(parser.path);
            }
        }
        Logger.error("Fetch(%s) with no known provider", name);
        return Task2.failed(new UnknownProvider());
    }

    /**
     * Registering a name again replaces its fetcher; if it was the first name, it stays the
     * default.
     */
    public void registerProvider(String name, @NonNull ResourceFetcher<InputStream> provider) {
        if (this.defaultProvider == null) {
            this.defaultProvider = name;
        }
        this.providers.put(name, provider);
    }

    public class UnknownProvider extends Exception {
    }

    private static class RouteParser {
        /**
         * Lazily matches up to the first closing brace at the very start of the name; "{}x" yields
         * an empty provider name.
         */
        static final Pattern routePattern = Pattern.compile("^\\{(.*?)\\}");
        final String path;
        final String provider;

        RouteParser(String pathInput, String defaultProvider) {
            Matcher parentMatch = routePattern.matcher(pathInput);
            if (parentMatch.find()) {
                String provider = parentMatch.group(1);
                this.provider = provider;
                // Skips the provider name and both braces: "{web}a/b.xml" gives provider "web" and
                // path "a/b.xml".
                this.path = pathInput.substring(provider.length() + 2);
                return;
            }
            // Without a prefix, the whole name goes to the default provider.
            this.provider = defaultProvider;
            this.path = pathInput;
        }
    }
}
