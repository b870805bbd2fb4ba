/*
 * Switches the main activity's single container between four screens, the category, company,
 * remote-list and remote fragments, each looked up by a fixed tag string. createFragments must run
 * first so the four fields are set, reusing instances the fragment manager already holds after
 * recreation, and setPendingTag must give the screen to treat as current on the first show. Every
 * show goes through showFragment, which on its first call marks all screens ready and ensures a
 * fragment is in the container, then replaces the container content and pushes onto the back
 * stack. currentTag records what the navigator last showed, while findVisibleTag asks the fragment
 * manager instead.
 */
package app.ui.nav;

import app.category.CategoryFragment;
import app.company.CompanyFragment;
import app.main.RemoteRepository;
import app.main.ViewIds;
import app.main.lifecycle.MainResumeHandler;
import app.main.lifecycle.MainStopHandler;
import app.prefs.SharedPrefs;
import app.remote.actual.ui.ActualRemoteFragment;
import app.remote.select.RemoteSelectFragment;
import app.remote3.RemoteManager;
import app.remotes.drawer.DrawerPresenter;
import remote.source.PackageSource;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvazo.generalremotelib.remotes.RemoteObj;

import java.util.List;

public class FragmentNavigator {

	private final Activity activity;
	private final RemoteChosenListener listener;
	private final SharedPrefs settings;
	private final FragmentManager fragmentManager;
	private String currentTag;
	private ActualRemoteFragment remoteFragment;
	private RemoteSelectFragment remoteSelectFragment;
	private CompanyFragment companyFragment;
	private CategoryFragment categoryFragment;
	/**
	 * Cleared by the first showFragment call that passes the stopped check; until then currentTag
	 * is unset and pendingTag supplies it.
	 */
	private boolean firstLoad = true;
	private String pendingTag;

	public FragmentNavigator(FragmentActivity activity, SharedPrefs settings, RemoteChosenListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.settings = settings;
		fragmentManager = activity.getSupportFragmentManager();
	}

	/**
	 * Used only on first load; commitAllowingStateLoss lets the commit go through even after the
	 * activity has saved its state.
	 */
	private void addFragment(String tag) {
		FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
		fragTransaction.add(ViewIds.activity_main_frag_container, fragmentForTag(tag), tag);
		fragTransaction.commitAllowingStateLoss();
	}

	private void syncVisibleFragment() {
		findVisibleTag();
	}

	/**
	 * Returns null for any tag other than the four fixed ones.
	 */
	private BaseFragment fragmentForTag(String tag) {
		if(tag.equals("company_select_frag"))
			return companyFragment;
		if(tag.equals("remote_select_frag"))
			return remoteSelectFragment;
		if(tag.equals("actual_remote_frag"))
			return remoteFragment;
		if(tag.equals("category_select_frag"))
			return categoryFragment;
		return null;
	}

	/**
	 * Detaching and reattaching the same instance makes the fragment tear down and rebuild its
	 * view without replacing it or touching the back stack.
	 */
	private void reattachFragment(String tag) {
		FragmentTransaction fragTransaction = fragmentManager
				.beginTransaction();
		fragTransaction.detach(fragmentForTag(tag));
		fragTransaction.attach(fragmentForTag(tag));
		fragTransaction.commit();
	}

	private void showFragment(String tag, RemoteObj remoteObj) {
		Log.i("bug", "replaceFrag: to " + tag);

		// While the activity is stopped nothing is shown; the resume handler is told to exit on
		// resume instead.
		if(MainStopHandler.isStopped()) {
			MainResumeHandler.setExitOnResume(true);
			return;
		}

		// Example: pendingTag is "company_select_frag" and showCategorySelect(null) is the first
		// call; currentTag becomes company, the company fragment is added if the container is
		// empty, then the category tag differs so it replaces company and is pushed on the back
		// stack.
		if(firstLoad) {
			firstLoad = false;
			currentTag = pendingTag;
			initFragments();
			// After recreation the fragment manager has already restored a fragment in the
			// container, so adding again is skipped.
			if(fragmentManager.findFragmentById(ViewIds.activity_main_frag_container) == null)
				addFragment(pendingTag);
			// A remote passed on first load goes to the listener, and no navigation to the
			// requested tag happens in this call.
			if(remoteObj != null) {
				listener.openRemoteObj(remoteObj);
				return;
			}
		}

		// Showing the current screen again does nothing, except for the remote screen, whose view
		// is rebuilt by reattaching.
		if (currentTag.equals(tag)) {
			if(tag.equals("actual_remote_frag")) {
				reattachFragment(tag);
			}
			return;
		}

		currentTag = tag;

		FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
		fragTransaction.replace(ViewIds.activity_main_frag_container, fragmentForTag(tag), tag);
		// Each switch adds one unnamed entry, which goBack pops.
		fragTransaction.addToBackStack(null);
		fragTransaction.commitAllowingStateLoss();
	}

	public void populateFragment(String tag) {

		tag.equals("actual_remote_frag");

		RemoteRepository remoteRepository = RemoteRepository.getInstance();

		// Only the remote list gets data here: remotes are loaded for the last category and
		// company stored in settings.
		if(tag.equals("remote_select_frag"))
			remoteSelectFragment.submitRemotes(remoteRepository.loadRemotes(settings.getLastCategory(), settings.getLastCompany()));
	}

	public String getCurrentTag() {
		return currentTag;
	}

	public BaseFragment getCurrentFragment() {
		return fragmentForTag(currentTag);
	}

	public ActualRemoteFragment getRemoteFragment() {
		return remoteFragment;
	}

	/**
	 * Returns the tag of the first visible fragment in the manager's list order, or null when none
	 * is visible.
	 */
	public String findVisibleTag() {
		List<Fragment> orderedFragments = fragmentManager.getFragments();
		if(orderedFragments == null)
			return null;
		for(Fragment fragment: orderedFragments) {
			if(fragment != null && fragment.isVisible())
				return fragment.getTag();
		}
		return null;
	}

	public FragmentManager getFragmentManager() {
		return fragmentManager;
	}

	public void createFragments() {
		// Reuses fragments the manager restored under each tag so the fields point at the
		// instances actually attached; only missing ones are created.
		categoryFragment = (CategoryFragment) fragmentManager.findFragmentByTag("category_select_frag");
		companyFragment = (CompanyFragment)  fragmentManager.findFragmentByTag("company_select_frag");
		remoteSelectFragment= (RemoteSelectFragment) fragmentManager.findFragmentByTag("remote_select_frag");
		remoteFragment = (ActualRemoteFragment) fragmentManager.findFragmentByTag("actual_remote_frag");


		if (categoryFragment == null)
			categoryFragment = new CategoryFragment();

		if (companyFragment == null)
			companyFragment = new CompanyFragment();

		if (remoteSelectFragment == null)
			remoteSelectFragment = new RemoteSelectFragment();

		if (remoteFragment == null)
			remoteFragment = new ActualRemoteFragment();
	}


	public void showRemoteDetails(RemoteObj remoteObj, RemoteManager remoteManager, DrawerPresenter drawerController) {
		// The remote fragment gets its package source, remote and drawer presenter before the
		// switch, and the remote is saved as the last one in settings.
		PackageSource remoteSource = remoteManager.getRemote(remoteObj.getRemoteId());
		settings.setLastRemote(remoteObj);
		remoteFragment.refreshRemote(remoteSource, remoteObj);
		remoteFragment.setRemoteHost(drawerController);
		showFragment("actual_remote_frag", null);
	}

	public void initFragments() {
		categoryFragment.markAppReady();
		companyFragment.markAppReady();
		remoteSelectFragment.markAppReady();
		remoteFragment.markAppReady();
	}

	public void showCategorySelect(RemoteObj remoteObj) {
		showFragment("category_select_frag", remoteObj);
	}

	public void showCompanySelect(String selectedCategory, RemoteObj remoteObj) {
		showFragment("company_select_frag", remoteObj);
	}

	public void showRemoteSelect(String selectedCompany, String predefinedCategory, RemoteObj remoteObj) {
		showFragment("remote_select_frag", remoteObj);
	}

	public void goBack() {
		fragmentManager.popBackStack();
		syncVisibleFragment();
	}

	public void popAllBackStack() {
		// Queues one pop per entry; popBackStack runs asynchronously, so the count re-read each
		// pass stays unchanged within the loop.
		for(int i = 0;  i < fragmentManager.getBackStackEntryCount(); i++) {
			fragmentManager.popBackStack();
		}
	}

	public void setCurrentTag(String tag) {
		// A null tag leaves currentTag unchanged.
		if(tag == null)
			return;
		currentTag = tag;
	}

	public void setPendingTag(String tag) {
		pendingTag = tag;
	}

	public interface RemoteChosenListener {
		void openRemoteObj(RemoteObj remoteObj);
	}

}
