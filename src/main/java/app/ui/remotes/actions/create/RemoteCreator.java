/*
 * Adds saved remotes to the navigation drawer, either as a plain insert or, when duplicating,
 * after name checks with a blink animation and a renamed clone passed to a listener. Both paths
 * call removeExisting before inserting.
 */
package app.ui.remotes.actions.create;

import app.main.StringResources;
import app.remote2.Analytics;
import app.remote2.AppUtils;
import app.remotes.drawer.DrawerPresenter;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import android.app.Activity;

import com.welvazo.generalremotelib.remotes.RemoteObj;

public class RemoteCreator {

	private Activity activity;
	private DrawerPresenter controller;
	/**
	 * Created on the first animation and reused afterwards.
	 */
	private SequenceRunner sequenceRunner;

	public RemoteCreator(Activity activity, DrawerPresenter controller) {
		this.activity = activity;
		this.controller = controller;
	}

	private IDrawerItem addRemote(String remoteName, String remoteId) {
		// Inserting at the saved-remotes index plus one puts the newest remote at the top of that
		// section.
		int indexToAdd = controller.getSavedRemotesIndex() + 1;
		IDrawerItem item = controller.getDrawerRouter().createSavedItem(remoteName, remoteId);
		controller.getDrawer().addItemAtPosition(item, indexToAdd);
		controller.getDrawer().getAdapter().notifyAdapterDataSetChanged();
		return item;
	}

	private void startCreationAnimation(IDrawerItem item) {
		if(sequenceRunner == null)
			sequenceRunner = new SequenceRunner();
		sequenceRunner.runSequence(controller, item);
		controller.openDrawer();
	}

	private boolean hasRemote() {
		return controller.getDrawerRouter().hasDefaultRemotes(activity);
	}

	private void removeExisting() {
		// When hasDefaultRemotes reports true, deleteNewItem runs before the new item goes in.
		if(hasRemote())
			controller.getDrawerRouter().deleteNewItem();
	}

	private boolean isNameTaken(String name) {
		return controller.isSettingEnabled(name);
	}

	public void createRemote(String remoteName, String remoteId) {
		removeExisting();
		addRemote(remoteName, remoteId);
	}

	public void duplicateRemote(String newRemoteName, RemoteObj remoteObj, RemoteCreatedListener listener) {
		// An empty name and any name for which isSettingEnabled is true are refused with a toast,
		// before the drawer is touched.
		if(newRemoteName.equals("")) {
			AppUtils.showToastText(activity, activity.getString(StringResources.remote_name_empty_error));
			return;
		}
		if(isNameTaken(newRemoteName)) {
			AppUtils.showToastText(activity, activity.getString(StringResources.remote_name_taken));
			return;
		}
		removeExisting();

		// The drawer item and its animation come before cloning and use the source remote's id.
		startCreationAnimation(addRemote(newRemoteName, remoteObj.getRemoteId()));

		try {
			// The clone gets the new name; analytics records the source id with the new name
			// before the listener receives the clone.
			RemoteObj newRemote = (RemoteObj)remoteObj.clone();
			newRemote.setRemoteName(newRemoteName);
			Analytics.logEvent2(activity, Analytics.savedToFavEvent, Analytics.favoriteBundle(remoteObj.getRemoteId(), newRemoteName));
			listener.onRemoteCreated(newRemote);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	public interface RemoteCreatedListener {
		void onRemoteCreated(RemoteObj remoteObj);
	}

}
