/*
 * Mirrors Firebase Remote Config values into public fields that other classes read directly
 * through the single shared instance. Construction first reads whatever values are already active.
 * It then sets the fetch interval and the in-app XML defaults asynchronously: once the settings
 * apply, a fetch starts, and once the defaults apply, the fields are reloaded. Each successful
 * fetchAndActivate reloads every field through loadValues, which ends by notifying listener if one
 * is set. Until defaults or fetched values arrive, the fields hold the library's static defaults.
 */
package com.zalnotor.tvbox_xiaomi_remotes.remoteconfig;

import app.remote2.ResultCallback;

import app.remote.info.RemoteCallback;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zalnotor.tvbox_xiaomi_remotes.R;

public class RemoteConfig {

	private static RemoteConfig instance = null;
	/**
	 * Gates the eight primary and secondary string reads in loadValues. No shown code changes it
	 * from true.
	 */
	private static boolean loadCredentials = true;

	/**
	 * The first call runs the constructor and so starts the Firebase setup. Later calls return
	 * that same object.
	 */
	public static RemoteConfig getInstance() {
		if (instance == null) {
			instance = new RemoteConfig();
		}
		return instance;
	}

	//inter
	public int interIdleWaitMinMillis;
	public int interIdleWaitMaxMillis;
	public int interAcClicksIntervalMin;
	public int interAcClicksIntervalMax;
	public int interClicksIntervalMin;
	public int interClicksIntervalMax;
	//inter properties
	public int interFirstAdForceMinMillis;
	public int interFirstAdForceMaxMillis;
	public int interAcFirstAdForceMinMillis;
	public int interAcFirstAdForceMaxMillis;

	//external
	public int idleWaitMinMillisExternal;
	public int idleWaitMaxMillisExternal;
	public int interAcClicksIntervalMinExternal;
	public int interAcClicksIntervalMaxExternal;
	public int interClicksIntervalMinExternal;
	public int interClicksIntervalMaxExternal;
	//external properties
	public int firstAdForceMinMillisExternal;
	public int firstAdForceMaxMillisExternal;
	public int acFirstAdForceMinMillisExternal;
	public int acFirstAdForceMaxMillisExternal;

	//reward video hours
	public int rewardVideoHours;

	public boolean selectBannerActiveInternal;
	public boolean selectBannerActiveExternal;
	public int drawerNativeAdRefreshIntervalSec;
	public int drawerNativeAdPlacementIndex;
	public int drawerRandomOpenAppStartInterval;
	public boolean drawerNativeAdEnabled;
	public long drawerRandomOpenWaitTimeAfterClickMillis;

	//tv mode
	public int smartTvFirstAdForceMaxMillis;
	public int smartTvClicksIntervalMax;
	public int smartTvFirstAdForceMinMillis;
	public int smartTvClicksIntervalMin;
	public int smartTvTouchPadIgnoreInterval;

	//developer letters
	public int developerLetter1DaysSinceInstall;
	public int developerLetter1MinAppOpenCount;
	public int developerLetter1MaxAppOpenCount;
	public boolean developerLetter1Activated;

	public int appStartupCountSoftener;

	/**
	 * One hour, 60 * 60 = 3600 seconds. fetchAndActivate serves cached values instead of
	 * contacting the server while the last fetch is newer than this.
	 */
	private long fetchIntervalSeconds = 60 * 60;

	/**
	 * These eight strings are package-private, so RemoteConfigProvider in the same package reads
	 * them directly.
	 */
	String primaryAwsAccessKey;
	String primaryAwsSecretKey;
	String primaryBucketRef;
	String primaryBucketName;
	String secondaryAwsAccessKey;
	String secondaryAwsSecretKey;
	String secondaryBucketRef;
	String secondaryBucketName;

	public String aliexpressExternalIrUrl;
	public String diyYouTubeUrl;

	/**
	 * Called at the end of each loadValues run. During the constructor's run it is still null, so
	 * only later loads reach it.
	 */
	public RemoteCallback listener;

	private RemoteConfig() {
		// Reads before any defaults are set, so fields start from the already active values or
		// from the library's static defaults.
		loadValues();
		initialize();
	}

	private void initialize() {
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setMinimumFetchIntervalInSeconds(fetchIntervalSeconds)
				.build();
		// The settings task and the defaults task start independently and may complete in either
		// order. The fetch started here can therefore run before or after the XML defaults load.
		FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings)
				.addOnSuccessListener(new OnSuccessListener<Void>() {
					@Override
					public void onSuccess(Void result) {
						// Passing null means no callback is reported to. The fields and listener
						// still update through loadValues on success.
						fetch(null);
					}
				});

		FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
				.addOnSuccessListener(new OnSuccessListener<Void>() {
					@Override
					public void onSuccess(Void result) {
						// Reloads so that fields hold the XML defaults for keys that have not been
						// fetched yet.
						loadValues();
					}
				});
	}

	/**
	 * On success it reloads all fields and then calls callback.onReady. On failure it calls
	 * onCancel and leaves the fields untouched. A null callback is allowed. The task's Boolean
	 * result is ignored, so onReady follows even when no new values were activated.
	 */
	public void fetch(ResultCallback callback) {
		FirebaseRemoteConfig.getInstance().fetchAndActivate()
				.addOnCompleteListener(new OnCompleteListener<Boolean>() {
					@Override
					public void onComplete(@NonNull Task<Boolean> task) {
						if (task.isSuccessful()) {
							loadValues();
							if (callback != null) {
								callback.onReady();
							}
						} else {
							if (callback != null) {
								callback.onCancel();
							}
						}
					}
				});
	}

	public void loadValues() {
		FirebaseRemoteConfig frc = FirebaseRemoteConfig.getInstance();

		//inter

		interIdleWaitMinMillis = (int) frc.getLong("inter_idle_wait_time_min_millis");
		interIdleWaitMaxMillis = (int) frc.getLong("inter_idle_wait_time_max_millis");
		interAcClicksIntervalMin = (int) frc.getLong("inter_ac_clicks_interval_min");
		interAcClicksIntervalMax = (int) frc.getLong("inter_ac_clicks_interval_max");
		interClicksIntervalMin = (int) frc.getLong("inter_clicks_interval_min");
		interClicksIntervalMax = (int) frc.getLong("inter_clicks_interval_max");
		//inter properties
		interFirstAdForceMinMillis = (int) frc.getLong("inter_session_time_first_ad_force_min_millis");
		interFirstAdForceMaxMillis = (int) frc.getLong("inter_session_time_first_ad_force_max_millis");
		interAcFirstAdForceMinMillis = (int) frc.getLong("inter_ac_session_time_first_ad_force_min_millis");
		interAcFirstAdForceMaxMillis = (int) frc.getLong("inter_ac_session_time_first_ad_force_max_millis");

		//chat idle times are read but not kept
		frc.getLong("chat_inter_idle_time_millis_min");
		frc.getLong("chat_inter_idle_time_millis_max");

		//external

		idleWaitMinMillisExternal = (int) frc.getLong("inter_idle_wait_time_min_millis_external");
		idleWaitMaxMillisExternal = (int) frc.getLong("inter_idle_wait_time_max_millis_external");
		interAcClicksIntervalMinExternal = (int) frc.getLong("inter_ac_clicks_interval_min_external");
		interAcClicksIntervalMaxExternal = (int) frc.getLong("inter_ac_clicks_interval_max_external");
		interClicksIntervalMinExternal = (int) frc.getLong("inter_clicks_interval_min_external");
		interClicksIntervalMaxExternal = (int) frc.getLong("inter_clicks_interval_max_external");
		//external properties
		firstAdForceMinMillisExternal = (int) frc.getLong("inter_session_time_first_ad_force_min_millis_external");
		firstAdForceMaxMillisExternal = (int) frc.getLong("inter_session_time_first_ad_force_max_millis_external");
		acFirstAdForceMinMillisExternal = (int) frc.getLong("inter_ac_session_time_first_ad_force_min_millis_external");
		acFirstAdForceMaxMillisExternal = (int) frc.getLong("inter_ac_session_time_first_ad_force_max_millis_external");

		// These are read without being stored, like the chat values above. Only assigned fields
		// change state.
		frc.getLong("chat_inter_idle_time_millis_min_external");
		frc.getLong("chat_inter_idle_time_millis_max_external");

		rewardVideoHours = (int) frc.getLong("reward_video_hours");

		//membership activity
		frc.getLong("membership_dialog_app_startup_interval");

		//privacy policy
		frc.getLong("privacy_policy_version");

		//chat window multiplier
		frc.getDouble("chat_window_multiply_by");

		//download reward
		frc.getLong("download_reward_starting_remote");
		frc.getLong("download_reward_ending_remote");
		frc.getBoolean("download_reward_internal_ir");
		frc.getBoolean("download_reward_external_ir");
		frc.getDouble("download_reward_price");

		//banner active
		selectBannerActiveInternal = frc.getBoolean("remote_select_banner_active_internal");
		selectBannerActiveExternal = frc.getBoolean("remote_select_banner_active_external");
		drawerNativeAdRefreshIntervalSec = (int) frc.getLong("drawer_native_ad_refresh_interval_sec");
		drawerNativeAdPlacementIndex = (int) frc.getLong("drawer_native_ad_placement_index");

		//drawer random open delay
		long drawerRandomOpenAppStartIntervalTemp = frc.getLong("drawer_random_open_app_start_interval");
		drawerRandomOpenAppStartInterval = (int) drawerRandomOpenAppStartIntervalTemp;
		drawerNativeAdEnabled = frc.getBoolean("drawer_native_ad_enabled");
		// This field is kept as a long, so no narrowing applies here.
		drawerRandomOpenWaitTimeAfterClickMillis = frc.getLong("drawer_random_open_wait_time_after_click_millis");

		//tv
		//smart TV
		smartTvFirstAdForceMaxMillis = (int) frc.getLong("inter_smart_tv_session_time_first_ad_force_max_millis");
		smartTvClicksIntervalMax = (int) frc.getLong("inter_smart_tv_clicks_interval_max");
		smartTvFirstAdForceMinMillis = (int) frc.getLong("inter_smart_tv_session_time_first_ad_force_min_millis");
		smartTvClicksIntervalMin = (int) frc.getLong("inter_smart_tv_clicks_interval_min");
		smartTvTouchPadIgnoreInterval = (int) frc.getLong("inter_smart_tv_touch_pad_to_ignore_interval");

		//developer letter #1
		developerLetter1DaysSinceInstall = (int) frc.getLong("developerLetter1DaysSinceInstall");
		developerLetter1MinAppOpenCount = (int) frc.getLong("developerLetter1MinAppOpenCount");
		developerLetter1MaxAppOpenCount = (int) frc.getLong("developerLetter1MaxAppOpenCount");
		developerLetter1Activated = frc.getBoolean("developerLetter1Activated");

		appStartupCountSoftener = (int) frc.getLong("interSmartAppStartupCountSoftener");

		// When loadCredentials is false, the eight fields below keep whatever values they held
		// before.
		if (loadCredentials) {
			primaryAwsAccessKey = frc.getString("primaryAWSAccessKey");
			primaryAwsSecretKey = frc.getString("primaryAWSSecretKey");
			primaryBucketRef = frc.getString("primaryBucketRef");
			primaryBucketName = frc.getString("primaryBucketName");

			secondaryAwsAccessKey = frc.getString("secondaryAWSAccessKey");
			secondaryAwsSecretKey = frc.getString("secondaryAWSSecretKey");
			secondaryBucketRef = frc.getString("secondaryBucketRef");
			secondaryBucketName = frc.getString("secondaryBucketName");
		}

		aliexpressExternalIrUrl = frc.getString("aliexpressExternalIrUrl");

		final String latestVersionName = frc.getString("latestVersionName");

		diyYouTubeUrl = frc.getString("diyYouTubeUrl");

		// Runs only after every field has been assigned, so the listener sees a complete,
		// consistent set.
		if (listener != null) {
			listener.onReady();
		}
	}
}
