/*
 * Base for the app's screens that logs lifecycle events and runs the subclass hook onAppReady once
 * the app is ready and the screen is resumed. appReady is static, so one markAppReady call marks
 * readiness for every instance, while resumed and stopped are kept per instance.
 */
package app.ui.nav;

import app.analytics.EventLogger;
import app.remote2.Logger;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

	protected String tag;
	protected boolean resumed;
	/**
	 * Set true once onAppReady has run and reset in onStop, so the hook runs at most once between
	 * a resume and the next stop.
	 */
	boolean stopped;

	public static boolean appReady;

	/**
	 * Whichever of markAppReady and onResume happens last triggers the hook.
	 */
	private void startIfReady() {
			if(appReady && resumed && !stopped) {
				onAppReady();
				stopped = true;
			}
	}

	public void markAppReady() {
		appReady = true;
		Logger.log("app ready is trued");
		startIfReady();
	}

	protected abstract void onAppReady();

	/**
	 * Called on back before the navigator pops the stack; a screen that needs it overrides this.
	 */
	public void onBack() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		Logger.log(tag + "oncreate called from popa");
		EventLogger.logSanitizedEvent(tag +" onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		EventLogger.logSanitizedEvent(tag + " onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		EventLogger.logSanitizedEvent(tag + " onPause");
		resumed = false;
	}

	@Override
	public void onResume() {
		EventLogger.logSanitizedEvent(tag + " onResume");
		Logger.log("on resume called");
		super.onResume();
		resumed = true;
		startIfReady();
	}

	@Override
	public void onStop() {
		EventLogger.logSanitizedEvent(tag + " onStop");
		stopped = false;
		super.onStop();
	}
}
