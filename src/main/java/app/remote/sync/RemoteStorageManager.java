/*
 * Holds the current remote index and answers lookups against it: entry names, file entries, asset
 * and alternate paths, layout keys and per-locale text overrides. Creating a manager builds and
 * starts a SyncRemoteDataStore, which calls back through onSyncFinished whenever a sync ends. On
 * each sync that yields an index, the manager adopts it, rebuilds the locale override maps from
 * the downloaded XML files and tells its weakly held listener. Stream opening and fetch requests
 * are passed on to the same store, so the index and the local files stay in step.
 */
package app.remote.sync;

import remote.manifest.PackageInfo;
import remote.manifest.RemoteIndex;
import remote.keys.KeyParser;
import remote.keys.KeyRegistry;
import remote.source.InMemoryZipSource;
import remote.source.PackageSource;
import remote.source.ZipSource;
import app.tasks.XmlElement;
import app.kit.core.files.ArchiveFile;
import app.kit.core.fetch.ResourceFetcher;
import app.kit.core.events.AudioConfig;

import android.util.Log;

import com.valderen.android.ui.ProgressDialogController;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemoteStorageManager implements SyncRemoteDataStore.SyncListener {

    private RemoteIndex index;
    /**
     * Keyed by locale from the index; replaced whole by rebuildOverrides rather than edited in
     * place.
     */
    private Map<String, NameOverrides> overrides = new HashMap<>();
    /**
     * Held weakly, so the caller must keep its own strong reference or notifications stop once it
     * is collected.
     */
    private WeakReference<RemoteStorageListener> listener = new WeakReference<>(null);
    private final SyncRemoteDataStore syncStore;

    public RemoteStorageManager(ResourceFetcher<InputStream> source, String indexPath, ArchiveFile localStore, List<String> excludedIds) {
        syncStore = new SyncRemoteDataStore(source, indexPath, localStore, excludedIds);
        // The listener is set before start so that a sync finishing during start still reaches
        // onSyncFinished.
        syncStore.setListener(this);
        syncStore.start();
    }

    private String defaultOverrideKey() {
        Set<String> keys = overrides.keySet();
        // HashMap iteration order is unspecified, so with several locales the chosen default is
        // whichever key comes first, not a fixed one.
        return keys.size() == 0 ? null : keys.iterator().next();
    }

    private void rebuildOverrides() {
        Map<String, NameOverrides> map = new HashMap<>();
        for (String locale: index.getLocales()) {
            // Each locale gets its own map built from the XML files the index lists for that
            // locale.
            map.put(locale, buildOverrides(index.xmlFilesFor(locale)));
        }
        overrides = map;
    }

    /**
     * Later files win: a key seen again in a later path replaces the earlier value, since
     * addOverride is a plain map put.
     */
    private NameOverrides buildOverrides(List<String> paths) {
        NameOverrides no = new NameOverrides();
        for (String path: paths) {
            XmlElement el = syncStore.parseResource(path);
            // A path missing from local storage parses to null and is skipped, leaving the other
            // files' overrides in place.
            if (el != null) {
                for (XmlElement sub: el.children) {
                    if (sub.tag.equals("string")) {
                        String key = sub.getAttribute("name");
                        String value = sub.text;
                        // Only "string" children with a name attribute count; a null text is still
                        // stored, and resolve then falls back to the original.
                        if (key != null) {
                            no.addOverride(key, value);
                        }
                    }
                }
            }
        }
        return no;
    }

    private void notifyListener() {
        RemoteStorageListener l = listener.get();
        if (l != null) {
            l.onManagerChanged(this);
        }
    }

    private PackageSource openResource(String path, boolean background) {
        // In the foreground the whole stream is opened now and null means the file is not stored;
        // in the background the source just holds the store and path.
        if (!background) {
            InputStream is = syncStore.openStream(path);
            return is != null ? new InMemoryZipSource(is) : null;
        } else {
            return new ZipSource(syncStore, path);
        }
    }

    public KeyRegistry buildManifest() {
        KeyRegistry kr = new KeyRegistry();
        if (index != null) {
            for (String layout : index.getLayoutFiles()) {
                // Each layout file adds its keys to one shared registry; with no index yet the
                // registry comes back empty.
                KeyParser.fillKeyRegistry(kr, syncStore.parseResource(layout));
            }
        }
        return kr;
    }

    @Override
    public void onSyncFinished(SyncRemoteDataStore server, boolean success) {
        Log.d("RemoteStorageManager", "Sync update complete: " + success);
        RemoteIndex index = server.getIndex();
        // A failed sync still adopts the index if one was parsed, e.g. when the index loaded but
        // some files failed to download.
        if (success || index != null) {
            this.index = index;
            rebuildOverrides();
        }
        // The listener is notified even when nothing changed, so it also learns of failed syncs.
        notifyListener();
    }

    public List<String> getRemoteIds() {
        return index != null ? index.getEntryNames() : Collections.emptyList();
    }

    public void fetchRemote(String id, SyncCallback callback, ProgressDialogController progress, String loadingTitle) {
        syncStore.startRemoteFetch(id, callback, progress, loadingTitle);
    }

    public SyncRemoteDataStore getSyncStore() {
        return syncStore;
    }

    public AudioConfig getSyncStatus() {
        return syncStore.getProgress();
    }

    public PackageInfo getRemoteEntry(String id) {
        return index != null ? index.getEntry(id) : null;
    }

    public PackageSource openRemoteStream(String id, boolean background) {
        PackageInfo info = getRemoteEntry(id);
        return info != null ? openResource(info.fileName, background) : null;
    }

    public Set<String> getRemoteKeys() {
        return index != null ? index.getOverrideKeys() : Collections.emptySet();
    }

    public String getLocalId(String id) {
        return index != null ? index.getAssetPath(id) : null;
    }

    public String getAlternateId(String id) {
        return index != null ? index.getOverride(id) : null;
    }

    public AudioConfig startIndexSync(boolean alsoAssets) {
        return syncStore.startIndexFetch(alsoAssets);
    }

    public void setListener(RemoteStorageListener storageListener) {
        this.listener = new WeakReference<>(storageListener);
        // A listener attached after a sync has finished gets an immediate change call, then
        // onAttached.
        if (index != null) {
            notifyListener();
        }
        storageListener.onAttached();
    }

    public InputStream openLocalStream(String id) {
        String name = getLocalId(id);
        return name != null ? syncStore.openStream(name) : null;
    }

    public InputStream openAlternateStream(String id) {
        String alternateId = getAlternateId(id);
        return alternateId != null ? syncStore.openStream(alternateId) : null;
    }

    public String resolveOverride(String value, String locale) {
        // With locale null and overrides for "en" only, the default key is "en" and
        // resolve("title") gives the "en" value or "title" itself if absent.
        if (locale == null) {
            locale = defaultOverrideKey();
        }
        if (locale == null) {
            return value;
        }
        NameOverrides overrides = this.overrides.get(locale);
        return overrides != null ? overrides.resolve(value) : value;
    }

    public interface RemoteStorageListener {
        void onAttached();
        void onManagerChanged(RemoteStorageManager manager);
    }

    private static class NameOverrides {

        private Map<String, String> overrides = new HashMap<>();

        void addOverride(String key, String value) {
            overrides.put(key, value);
        }

        String resolve(String original) {
            String value = original != null ? overrides.get(original) : null;
            return value != null ? value : original;
        }
    }


}
