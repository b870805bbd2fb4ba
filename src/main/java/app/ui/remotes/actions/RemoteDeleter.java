/*
 * Removes a saved remote from the navigation drawer and from settings, then on main-thread delays
 * shows a deleted toast and inspects the drawer item after the saved-remotes index.
 */
package app.ui.remotes.actions;

import app.analytics.EventLogger;
import app.main.StringResources;
import app.remote2.AppUtils;
import app.remotes.drawer.DrawerPresenter;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RemoteDeleter {

	/**
	 * Replaced with a main-looper handler on each deleteRemote call, so both delayed steps post to
	 * the main thread.
	 */
	private Handler handler;

	private void selectNextRemotesTab(final DrawerPresenter presenter) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 1250 ms after deletion, 750 for the toast step plus 500; if the item right
				// after the saved-remotes index is tagged "Saved remotes default", hideRoutes is
				// called.
				int nextIndex = presenter.getSavedRemotesIndex() + 1;
				IDrawerItem possibleRemote = (IDrawerItem) presenter.getDrawer().getAdapter().getItem(nextIndex);
				if(possibleRemote.getTag().equals("Saved remotes default")) {
					presenter.hideRoutes();
				}
			}
		}, 500);
	}

	private void scheduleDeletedFeedback(final Activity activity, final DrawerPresenter presenter,
										 IDrawerItem model) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				selectNextRemotesTab(presenter);
				AppUtils.showToastText(activity, activity.getResources().getString(StringResources.remote_deleted));
			}
		},750);
	}

	private boolean isOnRemoteFragment(DrawerPresenter presenter) {
		return presenter.getEventListener().getCurrentTag().equals("actual_remote_frag");
	}

	private boolean isSelectedRemote(DrawerPresenter presenter, String tag) {
		return tag.equals(presenter.getRemoteId());
	}

	private boolean isDefaultTag(IDrawerItem headerItem) {
		return headerItem.getTag().toString().contains("default");
	}

	private boolean isActiveRemote(DrawerPresenter presenter, String tag) {
		return isOnRemoteFragment(presenter) && isSelectedRemote(presenter, tag);
	}

	public void deleteRemote(Activity activity, DrawerPresenter presenter, IDrawerItem model, int removedItemIndex) {
		handler = new Handler(Looper.getMainLooper());
		// Items whose tag contains "default" cannot be deleted; the user gets a toast and nothing
		// changes.
		if (isDefaultTag(model)) {
			AppUtils.showToastText(activity, activity.getResources().getString(StringResources.remote_could_not_delete));
			return;
		}

		EventLogger.logSanitizedEvent("[drawer] deleted remote");
		// When the deleted remote is the one open on the remote screen, onDrawerClosed2 runs
		// before the item is removed.
		if (isActiveRemote(presenter, model.getTag().toString()))
			presenter.onDrawerClosed2();

		presenter.getDrawer().removeItemByPosition(presenter.getDrawer().getPosition(model));
		scheduleDeletedFeedback(activity, presenter, model);
		// Settings are keyed by the item's display name here, not by its tag.
		String tag = ((Nameable) model).getName().toString();
		presenter.getSettings().deleteRemote(tag);
	}


}
