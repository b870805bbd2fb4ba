/*
 * Coordinates a remote storage engine that is created asynchronously with a UI controller for
 * remote keys. startStorage requests the engine once and registers this object as its listener.
 * After that, onManagerChanged rebuilds the manifest and sorted names, then either completes a
 * pending single download or forwards the change. Key presses and attach events are relayed to a
 * weakly held listener. Several methods use the engine without a null check and expect
 * startStorage to have completed.
 */
package app.remote3;

import app.kit.core.events.AudioConfig;
import app.lib.image.request.FileStore;
import remote.keys.KeyRegistry;
import remote.manifest.PackageInfo;
import remote.source.PackageSource;
import remote.source.RemotePackage;
import app.remote.sync.RemoteStorageManager;
import app.remote.sync.RemoteStorageManager.RemoteStorageListener;
import app.remote.sync.SyncCallback;
import app.tasks.Logger;
import app.tasks.Task2;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.ui.RemoteController;
import com.valderen.remotemanager.ui.RemoteController.KeyListener;
import com.valderen.remotemanager.ui.RemoteController.RemoteKey;
import com.valderen.remotemanager.ui.RemoteInteractiveView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemoteManager implements RemoteStorageListener, KeyListener {
	private RemoteStorageManager engine;
	private KeyRegistry metadata;
	private RemoteController uiHelper = new RemoteController();
	/**
	 * Weak reference: the listener must be held strongly elsewhere, or events stop being delivered
	 * once it is collected.
	 */
	private WeakReference<RemoteListener> listenerRef = new WeakReference<>(null);
	private String profileName;
	/**
	 * Sorted copy of the engine's ids, refreshed on each manager change and empty until the first
	 * one.
	 */
	private List<String> remoteNames = Collections.emptyList();	
	/**
	 * Set by download and consumed by the next onManagerChanged.
	 */
	private SyncCallback pendingCallback;
	private String pendingName;
    private boolean loading = false;
    private long startTime;
	private final StorageProvider storageProvider;
	
	public interface StorageProvider {
		Task2<RemoteStorageManager> getStorage();
	}

	/**
	 * Returns true when a pending download was handled, which tells onManagerChanged not to
	 * forward the change.
	 */
	private boolean finishPendingDownload() {
		if (pendingCallback != null) {
			try
			{
				getRemoteItem(pendingName).getBackgroundImage();
				// The name stored by download is used as the item id. The background image bytes
				// are read from the item's storage and committed to the file store.
				FileStore.from(getRemote(getRemoteItem(pendingName).storage).readBytes(getRemoteItem(pendingName).getBackgroundImage())).commit();
				pendingCallback.onResult(true);
				Logger.debug("DEV: single remote downloaded successfully :)");

			}
			catch(NullPointerException ex)
			{
				// On failure the partly stored remote, if it can still be looked up, is removed
				// before the callback reports false.
				RemotePackage failedItem = getRemoteItem(pendingName);
				if (failedItem != null) {
					removeRemote(failedItem.storage);
				}
				pendingCallback.onResult(false);
			}

			// Cleared on both outcomes, so the same callback is reported only once from here.
			pendingCallback = null;
			return true;
		}
		return false;
	}	

    public RemoteManager(StorageProvider servProvider) {
		this.storageProvider = servProvider;
	}
	
	public String resolveTag(String itemId, String tag) {
		return engine.resolveOverride(itemId, tag);
	}
	
	public void setDialogListener(PackageSource source) {
		uiHelper.loadArchive(source);
	}
	
	public List<String> getRemoteNames() {
		// The keys come in the engine's own order, unsorted; getSortedNames gives the sorted list.
		return engine != null ? new ArrayList<>(engine.getRemoteKeys()) : Collections.<String>emptyList();
	}
	
	public List<String> getSortedNames() {
		return new ArrayList<>(remoteNames);		
	}
	
	public List<String> getRemoteTags() {
		return metadata != null ? metadata.getSourceNames() : Collections.<String>emptyList();
	}

	public interface RemoteListener extends RemoteStorageListener, KeyListener { }

	/**
	 * Expects the engine to exist. The callback and name are stored first so that a later manager
	 * change can complete the download.
	 */
	public void download(String pin, SyncCallback callback, ProgressDialogController progressController, String remoteTag) {
		pendingCallback = callback;
		pendingName = pin;
		engine.fetchRemote(pin, callback, progressController, remoteTag);
	}
	
	@Override
	public void onAttached() {
		RemoteListener listener = listenerRef.get();
		if (listener != null) {
			listener.onAttached();
		}
	}
	
	public AudioConfig getConfiguration() {
		return engine != null ? engine.getSyncStatus() : null;
	}
	
	public PackageSource getRemote(String itemId) {
		return engine.openRemoteStream(itemId, false);
	}
	
	public RemotePackage getRemoteItem(String itemId) {
		return buildItem(itemId, profileName);
	}
	
	public RemotePackage buildItem(String itemId, String profileName) {
		// The stream is opened with true here, unlike getRemote, and a null stream yields a null
		// item.
		PackageSource archive = engine.openRemoteStream(itemId, true);
		PackageInfo entry = engine.getRemoteEntry(itemId);
		// The tag is resolved from the profile name passed in, not from the stored field.
		return archive != null ? new RemotePackage(itemId, resolveTag(itemId, profileName), archive, entry) : null;
	}
	
	public AudioConfig refreshConfiguration(boolean fullUpdate) {
		Logger.debug("Refreshing configuration");
		return engine != null ? engine.startIndexSync(fullUpdate) : null;
	}

	public void reset() {
		uiHelper.detach();
		uiHelper.setEventListener(null);
	}

	public void removeRemote(String itemId) {
		// Deletes from the sync store by the entry's file name, not by item id.
		engine.getSyncStore().remove(engine.getRemoteEntry(itemId).fileName);
	}
	
	public void setRemoteTag(String profileName) {
		if (metadata != null) metadata.select(profileName);
	}
	
	@Override
	public void onKey(boolean longPress, RemoteKey button) {
		RemoteListener listener = listenerRef.get();
		if (listener != null) {
			listener.onKey(longPress, button);
		}
	}
	
	@Override
	public void onManagerChanged(RemoteStorageManager source) {
		// The manifest and sorted names are refreshed on every change, even when the change only
		// completes a download.
		metadata = source.buildManifest();
		uiHelper.setFallbackLookup(metadata);
		remoteNames = new ArrayList<>(source.getRemoteIds());
		Collections.sort(remoteNames);
		// A pending download consumes this change, and the listener is not told about it.
		if (finishPendingDownload()) {
			return;
		}
		RemoteListener listener = listenerRef.get();
		if (listener != null) {
			listener.onManagerChanged(source);
		}
	}
	
	public void setCallback(RemoteListener listener) {
		// Replaces any earlier listener; passing null stops the relaying.
		listenerRef = new WeakReference<>(listener);
	}
	
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	
	public void attachView(RemoteInteractiveView view) {
		uiHelper.attachView(view);
		// Events are wired only after the view is attached, and reset undoes both.
		uiHelper.setEventListener(this);
	}
	
	public void startStorage() {
		// The loading flag keeps a second call from requesting storage while a request is
		// outstanding.
		if (engine == null && !loading) {
			Logger.debug("Storage service creation started ");
			loading = true;
			startTime = System.currentTimeMillis();
			storageProvider.getStorage()
				.onResult(new Task2.Callback2<RemoteStorageManager>() {
					@Override
					public void onComplete(Task2.Outcome<RemoteStorageManager> outcome) {
						engine = outcome.getValue();
						Logger.debug("Storage service created. it took " + (System.currentTimeMillis()-startTime) + " millis");
						// From here on, the engine reports changes to onManagerChanged.
						engine.setListener(RemoteManager.this);
					}
				})
				.addCallback(new Task2.Callback2<RemoteStorageManager>() {
					@Override
					public void onComplete(Task2.Outcome<RemoteStorageManager> outcome) {
                                                // Cleared when the task completes; once the engine
                                                // is set, later calls do nothing.
                                                loading = false;
					}
				});
        }		
	}

    public InputStream openInput(String path) {
        return engine != null ? engine.openLocalStream(path) : null;
    }

    public InputStream openStream(String path) {
    	return engine != null ? engine.openAlternateStream(path) : null;
	}
}
