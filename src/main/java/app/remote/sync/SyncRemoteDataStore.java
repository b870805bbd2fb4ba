/*
 * Fetches the index file into local storage, parses it into a RemoteIndex, then downloads the
 * layout, asset, override and XML files it names that are missing locally. start uses a stored
 * index when present, otherwise fetches one; the ItemFetcher calls onFetched, which stores the
 * index and reparses it from local storage. Downloads run through a Downloader whose callback
 * writes each received item to the local store and, when the batch ends, clears the downloader and
 * calls finish. The progress field is created by startIndexFetch, fed by downloader events through
 * onObservableEvent, and cleared by finish, after which further events are dropped.
 */
package app.remote.sync;

import remote.manifest.RemoteIndex;
import app.tasks.Logger;
import app.tasks.Task2;
import app.tasks.XmlElement;
import app.kit.core.events.AudioConfig;
import app.common.observable.Observable;
import app.kit.core.fetch.ResourceFetcher;
import app.common.fetch.Downloader;
import app.common.fetch.ItemFetcher;
import app.kit.core.files.ArchiveFile;

import android.util.Log;

import com.valderen.android.ui.ProgressDialogController;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps local storage in step with a remote index and its referenced files. It reports progress
 * through an AudioConfig that exists only while a sync runs. As an ArchiveFile it reads and
 * removes through the local store, and store does nothing.
 */
public class SyncRemoteDataStore implements ItemFetcher.Listener<InputStream>, ArchiveFile, Observable.Listener<AudioConfig.Event> {

    private final ResourceFetcher<InputStream> source;
    private final ItemFetcher<InputStream> cache;
    private final ArchiveFile localStore;
    private final List<String> excludedIds;
    private final String indexPath;

    /**
     * Null until an index has been parsed; startRemoteFetch and removeRemote dereference it and so
     * need a loaded index.
     */
    private RemoteIndex index;
    private SyncCallback callback; //singular file callback

    /**
     * Non-null while a batch runs; processIndex refuses to start a second batch until onFinished
     * clears it.
     */
    private Downloader<InputStream> downloader;
    /**
     * When true, presence checks are skipped so every listed file is downloaded again;
     * processIndex resets it after use.
     */
    private boolean fullSync = false;
    private WeakReference<SyncListener> listener = new WeakReference<>(null);

    private AudioConfig progress = null;

    public SyncRemoteDataStore(ResourceFetcher<InputStream> source, String indexPath, ArchiveFile localStore, List<String> excludedIds) {
        this.indexPath = indexPath;
        this.source = source;
        this.cache = new ItemFetcher<>(source, indexPath);
        this.cache.setListener(this);
        this.localStore = localStore;
        this.excludedIds = excludedIds;
    }

    public void start() {
        start2();
    }

    private String buildThumbnailPath(String path, String id) {
        String assets_thumbnail = "assets/remotes_thumbnails/"+id+".png";
        // Keeps the path up to and including the first "}": "x}/tv.xml" with id "tv" gives
        // "x}assets/remotes_thumbnails/tv.png"; without a "}" indexOf is -1 and the base is empty.
        String base_dir = path.substring(0,path.indexOf("}")+1);


        return base_dir+assets_thumbnail;
    }

    private void loadIndex() {
        InputStream is = localStore.openStream(indexPath);
        if (is != null) {
            processIndex(XmlElement.parse(is));
        } else {
            // No stored index means the sync ends as failed without a download.
            finish(false);
        }
    }

    private void processIndex(XmlElement element) {
        if (downloader == null) {
            List<String> downloads = new LinkedList<>();
            index = new RemoteIndex(element);


            Map<String, String> thumbnailOverrides = buildThumbnailMap();
            /*
             Registers the thumbnail overrides on the index; thumbnails that already
             exist locally are left out of the map.
             */
            index.setOverrides(thumbnailOverrides);

            // All four lists are filtered before fullSync is reset below, so a full sync queues
            // every file.
            addDownloads(downloads, index.getLayoutFiles());
            addDownloads(downloads, index.getAssetPaths());
            addDownloads(downloads, index.getOverrideValues());
            addDownloads(downloads, index.xmlFilesFor(null));
            if (fullSync) {
                // A full sync first deletes the index's entry files from local storage; the
                // downloads queued above then refill storage.
                removeFiles(index.getFilePaths());
                fullSync = false;
            }
            if (downloads.size() > 0) {
                Logger.debug("KELDA: downloading " +downloads.size() + " objects");
                downloader = new Downloader<>(5, source);
                if (progress != null) {
                    progress.emit(AudioConfig.Events.status("fetching_resources"));
                }
                downloader.getObservable().addListener(this);
                // The whole list goes out as one request, so onFinished fires once for the batch.
                downloader.enqueue(new Downloader.Request<>(downloads, createDownloadCallback()));
            } else {
                // Nothing missing locally: the sync completes as a success at once.
                finish(true);
            }
        } else {
            Log.w("SyncRemoteDataStore", "Already downloading files");
        }
    }

    private void addDownloads(List<String> targetList, List<String> sourceList) {
        targetList.addAll(filterMissing(sourceList));
    }

    private List<String> filterMissing(List<String> items) {
        if (fullSync) {
            return items;
        } else {
            List<String> filtered = new LinkedList<>();
            for (String item: items) {
                if (!localStore.contains(item)) {
                    filtered.add(item);
                }
            }
            return filtered;
        }
    }

    private Map<String,String> buildThumbnailMap () {
        String id;
        Map<String, String> thumbnail_overrides = new HashMap<>();

        for(String path: index.getFilePaths()){

            // Present files are skipped except in a full sync or for paths containing
            // "blank_remote", which always get a thumbnail entry.
            if(localStore.contains(path) && !fullSync && !path.contains("blank_remote"))continue;

            // The id is the text between the first "/" and the first ".", e.g. "remotes/tv.xml"
            // gives "tv".
            id = path.substring(path.indexOf("/")+1,path.indexOf("."));
            if(excludedIds != null && excludedIds.contains(id)) continue;

            String tumb_path = buildThumbnailPath(path,id);
            thumbnail_overrides.put(id,tumb_path);
            Logger.debug("KELDA: remote's "+ id + "thumbnail does not exist locally, I'll download it in case I didn't already");
        }
        return thumbnail_overrides;
    }

    private void finish(boolean success) {
        if (progress != null) {
            progress.emit(AudioConfig.Events.finished(success));
            // Clearing progress here ends event forwarding; startIndexFetch makes a new one for
            // the next sync.
            progress = null;
        }
        SyncListener l = listener.get();
        if (l != null)
            l.onSyncFinished(this, success);
    }

    private void start2 () {
        if (localStore.contains(indexPath))
            loadIndex();
        else
            startIndexFetch(true);
    }

    private Downloader.Callback<InputStream> createDownloadCallback() {
        // The downloader is captured at creation so the callback shuts down its own batch even if
        // the field has since been replaced.
        final Downloader<InputStream> owner = downloader;
        return new Downloader.Callback<InputStream>() {
            @Override
            public void onItemFinished(String id, boolean success) {
                if (index != null && !success) {
                    index.findByNameOrFile(id);
                }
            }

            @Override
            public void onFinished(int downloaded, int failed, int retries) {
                boolean success = failed == 0;
                Logger.debug("sync complete with " + downloaded
                    + " files and " + failed + " failed");

                Logger.debug("singleRemoteCallback null? :" + (callback == null));


                owner.shutdown();
                // The field is cleared only if it still points at this batch, so a newer
                // downloader started meanwhile is not lost.
                if (downloader == owner) {
                    downloader = null;
                }
                // Any failed item makes the whole sync report failure.
                finish(success);
            }

            @Override
            public void onItemStarted(String id) {
            }

            @Override
            public void onItemReceived(String name, InputStream is, Task2.Completer<InputStream> completer) {
                // The item is written to local storage before the task is marked done, so finish
                // sees every received file stored.
                localStore.store(name, is);
                completer.succeed(null);
            }
        };
    }

    @Override
    public InputStream openStream(String name) {
        return localStore.openStream(name);
    }

    @Override
    public boolean contains(String name) {
        return localStore.contains(name);
    }

    @Override
    public void store(String name, InputStream is) {
    }

    @Override
    public void remove(String name) {
        localStore.remove(name);
    }

    public void startRemoteFetch(String id, SyncCallback callback, ProgressDialogController progress, String loadingTitle) {
        // The callback is stored before the id check, so an unknown id still replaces any earlier
        // callback and then returns without calling it.
        this.callback  = callback;
        String filePath = index.getFilePath(id);
        if (filePath == null) {
            Logger.debug("KELDA: the remoteID "+ id +" does not exist within the config file of the app");
            return;
        }
        downloader = new Downloader<>(5, source);
        // The dialog controller is started with one item and observes this downloader directly;
        // this.progress only gets events if a sync is active.
        progress.start(1, loadingTitle, downloader.getObservable());
        if (this.progress != null) {
            this.progress.emit(AudioConfig.Events.status("fetching_resources"));
        }
        downloader.getObservable().addListener(this);
        // A single file path forms the request, using the same callback, so its end also clears
        // the downloader and calls finish.
        downloader.enqueue(new Downloader.Request<InputStream>(filePath,createDownloadCallback()));



    }

    @Override
    public void onFetched(String key, InputStream value) {
        // The fetched index is stored first and then read back by loadIndex, so parsing always
        // uses the stored copy.
        localStore.store(indexPath, value);
        if (this.progress != null) {
            this.progress.emit(AudioConfig.Events.progress(100,1,0,0));
        }
        loadIndex();
    }

    public RemoteIndex getIndex() {
        return index;
    }

    public AudioConfig getProgress() {
        return progress;
    }

    public XmlElement parseResource(String fileName) {
        InputStream is = localStore.openStream(fileName);
        return is != null ? XmlElement.parse(is) : null;
    }

    @Override
    public void onObservableEvent(Observable<AudioConfig.Event> source, AudioConfig.Event event) {
        if (progress != null) {
            progress.emit(event);
        }
    }

    public synchronized AudioConfig startIndexFetch(boolean downloadAssets) {
        AudioConfig.Default progress = new AudioConfig.Default();
        this.progress = progress;
        fullSync = downloadAssets;
        // The new progress is installed before the fetch so status and completion events reach it.
        progress.emit(AudioConfig.Events.status("fetching_index"));
        cache.fetch();
        // the fetch may already have finished and cleared the field
        return this.progress;
    }

    public void removeFiles(List<String> fileNames) {
        for (String name : fileNames) {
            localStore.remove(name);
        }
    }

    public void removeRemote(String id) {
        // Needs a loaded index and an entry for the id; only the entry's file is removed, not its
        // assets or thumbnail.
        localStore.remove(index.getEntry(id).fileName);
    }

    public void setListener(SyncListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public interface SyncListener {
        void onSyncFinished(SyncRemoteDataStore server, boolean success);
    }

}
