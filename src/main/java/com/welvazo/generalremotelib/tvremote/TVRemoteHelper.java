/*
 * Sets up and hands out the shared RemoteManager through a lazily created singleton. Callers first
 * run configure or configureDefault to build the RemoteConfig, and configureFetcher to create and
 * fill the routing fetcher. getManager2 throws if either is missing; otherwise it passes a
 * DefaultManagerFactory to RemoteManagerProvider. configure, setReadyCondition and
 * configureFetcher each keep only their first value. The factory's storage provider builds a
 * RemoteStorageManager from the fetcher and config, waiting on the ready condition when one is
 * set.
 */
package com.welvazo.generalremotelib.tvremote;

import android.content.Context;

import app.remote.alias.PackageAliases;
import app.remote.sync.RemoteStorageManager;
import app.remote3.RemoteManager;
import app.kit.core.fetch.ResourceFetcher;
import app.tasks.Task2;

import com.welvazo.generalremotelib.tvremote.events.DefaultEventSourceProvider;
import com.valderen.android.ui.ProgressDialogController;

import java.io.InputStream;
import java.util.List;

public class TVRemoteHelper {

    public interface ReadyCondition {
        Task2<Boolean> isReady();
    }

    private static TVRemoteHelper instance;

    public interface FetcherConfigurator {
        void onFetcherCreated(RoutableResourceFetcher fetcher);
    }

    /**
     * Read when initConfig builds the config, so setExtraProviderNames only takes effect if called
     * before configure.
     */
    private static List<String> extraProviderNames = null;

    private RemoteConfig config;
    private RoutableResourceFetcher fetcher;
    private RemoteManagerProvider.ManagerFactory managerFactory;
    private ReadyCondition readyCondition;
    private ResourceFetcher<InputStream> defaultFetcher;

    /**
     * Only the first call builds the config, and later calls with another package name are
     * ignored; a null name falls back to the context's own package.
     */
    private synchronized void initConfig(Context applicationContext, String packageName) {
        if (config == null) {
            if (packageName == null) {
                packageName = applicationContext.getPackageName();
            }
            config = new RemoteConfig(applicationContext, packageName, extraProviderNames);
        }
    }

    /**
     * The first condition wins and later ones are dropped.
     */
    private synchronized void applyReadyCondition(ReadyCondition readyCondition) {
        if (this.readyCondition == null) {
            this.readyCondition = readyCondition;
        }
    }

    /**
     * The configurator runs once, on the fetcher it creates, to register providers; later
     * configurators are never invoked.
     */
    private synchronized void initFetcher(FetcherConfigurator configurator) {
        if (fetcher == null) {
            fetcher = new RoutableResourceFetcher();
            configurator.onFetcherCreated(fetcher);
        }
    }

    private RemoteManager getManagerInternal(RemoteManager.RemoteListener listener, ProgressDialogController progressDialogController) {

        // These checks run only until a factory exists; after the first successful call they are
        // skipped.
        if (managerFactory == null) {
            if (config == null) {
                throw new RuntimeException("TVRemoteHelper.configure(context [, packageName]) must be called before getManager()");
            }
            if (fetcher == null) {
                throw new RuntimeException("TVRemoteHelper.configure(storageProviderConfigurator) must be called before getManager()");
            }
            managerFactory = new DefaultManagerFactory();
        }

        // RemoteManagerProvider builds the manager only once, so later calls reuse it and only
        // replace the listener.
        return RemoteManagerProvider.getManager(managerFactory, listener, progressDialogController);
    }

    public static void configureDefault(Context appContext) {
        // A registered alias for this package becomes the config name; otherwise null makes
        // initConfig use the package name.
        String packageName = appContext.getPackageName();
        String aliasPackageName = null;
        if (PackageAliases.getAliases().containsKey(packageName)) {
            aliasPackageName = (String) PackageAliases.getAliases().get(packageName);
        }
        configure(appContext, aliasPackageName);
    }

    public static void configure(Context applicationContext, String packageName) {
        TVRemoteHelper.getInstance().initConfig(applicationContext, packageName);
    }

    public static void setReadyCondition(ReadyCondition readyCondition) {
        TVRemoteHelper.getInstance().applyReadyCondition(readyCondition);
    }

    public static void configureFetcher(FetcherConfigurator configurator) {
        TVRemoteHelper.getInstance().initFetcher(configurator);
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized TVRemoteHelper getInstance() {
        if (instance == null) {
            instance = new TVRemoteHelper();
        }
        return instance;
    }

    /**
     * Throws RuntimeException if configure or configureFetcher has not been called.
     */
    public static RemoteManager getManager2(RemoteManager.RemoteListener listener, ProgressDialogController progressDialogController) {
        return getInstance().getManagerInternal(listener, progressDialogController);
    }

    /**
     * Kept as given; names are fetched through the routes that configureFetcher registers.
     */
    public static void setFetcher(ResourceFetcher<InputStream> fetcher) {
        TVRemoteHelper.getInstance().defaultFetcher = fetcher;
    }

    public static void setExtraProviderNames(List<String> extraProviderNames) {
        TVRemoteHelper.extraProviderNames = extraProviderNames;
    }

    private class DefaultManagerFactory implements RemoteManagerProvider.ManagerFactory {

        @Override
        public RemoteManagerProvider.EventSourceProvider createEventSourceProvider(
                RemoteManager manager,
                ProgressDialogController progressDialogController) {
            // The config fields are read when this method runs, after getManagerInternal has
            // checked that config is set.
            return new DefaultEventSourceProvider(
                    manager,
                    config.versionKey,
                    config.preferences,
                    progressDialogController);
        }

        @Override
        public RemoteManager.StorageProvider createManagerListener() {
            return new ManagerEventSource();
        }
    }

    private class ManagerEventSource implements RemoteManager.StorageProvider {

        /**
         * Each call builds a new storage manager from the routing fetcher, XML file name, file
         * store and extra provider names.
         */
        private RemoteStorageManager createEventSource() {
            return new RemoteStorageManager(
                    fetcher,
                    config.xmlFileName,
                    config.storage,
                    config.providerNames);
        }

        @Override
        public Task2<RemoteStorageManager> getStorage() {
            Task2.Completer completer = Task2.create();
            // With a ready condition, completion waits for its task; the outcome is not inspected,
            // so the task completes even when the result is false.
            if (readyCondition != null) {
                readyCondition.isReady().onResult(new Task2.Callback2<Boolean>() {
                    @Override
                    public void onComplete(Task2.Outcome<Boolean> result) {
                        completer.succeed(createEventSource());
                    }
                });
            } else {
                // Without a ready condition, the task completes at once.
                completer.succeed(createEventSource());
            }
            return completer.task;
        }
    }
}
