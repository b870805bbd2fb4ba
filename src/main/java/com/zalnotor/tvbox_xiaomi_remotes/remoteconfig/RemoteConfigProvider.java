/*
 * Exposes RemoteConfig's fields through the RemoteInfo interface. Each getter reads the shared
 * RemoteConfig instance at call time, so it returns whatever the latest loadValues stored. Getters
 * backed by a paired field switch on useAltValues: when it is true they return the inter-prefixed
 * field, and otherwise the External one. applySettings starts a fetch, and grantReward stores an
 * expiry time derived from getCode.
 */
package com.zalnotor.tvbox_xiaomi_remotes.remoteconfig;

import app.prefs.SharedPrefs;

import app.remote.info.RemoteInfo;

import app.remote2.ResultCallback;

public class RemoteConfigProvider implements RemoteInfo {

	private static RemoteConfigProvider instance;

	/**
	 * Creating the instance reads SharedPrefs once. A later change to isConfigKeySet does not
	 * affect this instance.
	 */
	public static RemoteConfigProvider getInstance() {
		if (instance == null) {
			instance = new RemoteConfigProvider();
		}
		return instance;
	}

	/**
	 * Fixed in the constructor, this picks one side of every inter/External pair for as long as
	 * this instance lives.
	 */
	private final boolean useAltValues;

	private RemoteConfigProvider() {
		useAltValues = SharedPrefs.getInstance().isConfigKeySet();
	}

	@Override
	public boolean isActive() {
		// Any getter's first call creates RemoteConfig if it does not exist yet, which also starts
		// its Firebase setup.
		return RemoteConfig.getInstance().selectBannerActiveExternal;
	}

	@Override
	public String getTitle() {
		return RemoteConfig.getInstance().secondaryAwsSecretKey;
	}

	@Override
	public long getDuration() {
		// Returns the long field unchanged. The int getters here all return values that loadValues
		// already narrowed.
		return RemoteConfig.getInstance().drawerRandomOpenWaitTimeAfterClickMillis;
	}

	@Override
	public int getWidth() {
		// For example, with useAltValues true this returns interFirstAdForceMinMillis; with it
		// false it returns firstAdForceMinMillisExternal.
		return useAltValues ? RemoteConfig.getInstance().interFirstAdForceMinMillis :
				RemoteConfig.getInstance().firstAdForceMinMillisExternal;
	}

	@Override
	public int getHeight() {
		return RemoteConfig.getInstance().smartTvClicksIntervalMin;
	}

	@Override
	public int getDepth() {
		return useAltValues ? RemoteConfig.getInstance().interAcFirstAdForceMaxMillis :
				RemoteConfig.getInstance().acFirstAdForceMaxMillisExternal;
	}

	@Override
	public int getOrder() {
		return useAltValues ? RemoteConfig.getInstance().interIdleWaitMaxMillis :
				RemoteConfig.getInstance().idleWaitMaxMillisExternal;
	}

	@Override
	public String getLabel() {
		return RemoteConfig.getInstance().primaryAwsAccessKey;
	}

	@Override
	public String getSubtitle() {
		return RemoteConfig.getInstance().secondaryBucketRef;
	}

	@Override
	public int getCount() {
		return RemoteConfig.getInstance().smartTvClicksIntervalMax;
	}

	@Override
	public int getIndex() {
		return useAltValues ? RemoteConfig.getInstance().interIdleWaitMinMillis :
				RemoteConfig.getInstance().idleWaitMinMillisExternal;
	}

	@Override
	public int getLevel() {
		// This pair takes the External value from interClicksIntervalMaxExternal, not from a field
		// named without the inter prefix.
		return useAltValues ? RemoteConfig.getInstance().interClicksIntervalMax :
				RemoteConfig.getInstance().interClicksIntervalMaxExternal;
	}

	@Override
	public String getDescription() {
		return RemoteConfig.getInstance().primaryBucketRef;
	}

	@Override
	public int getCode() {
		// This is also the hour count that grantReward multiplies.
		return RemoteConfig.getInstance().rewardVideoHours;
	}

	@Override
	public String getKey() {
		return RemoteConfig.getInstance().aliexpressExternalIrUrl;
	}

	@Override
	public int getPriority() {
		return RemoteConfig.getInstance().drawerNativeAdPlacementIndex;
	}

	@Override
	public int getStatus() {
		return RemoteConfig.getInstance().appStartupCountSoftener;
	}

	@Override
	public String getType() {
		return RemoteConfig.getInstance().primaryAwsSecretKey;
	}

	@Override
	public int getFlags() {
		return useAltValues ? RemoteConfig.getInstance().interAcFirstAdForceMinMillis :
				RemoteConfig.getInstance().acFirstAdForceMinMillisExternal;
	}

	@Override
	public void applySettings(ResultCallback callback) {
		// The callback gets onReady after the fields reload, or onCancel if the fetch fails.
		RemoteConfig.getInstance().fetch(callback);
	}

	@Override
	public String getUrl() {
		return RemoteConfig.getInstance().secondaryBucketName;
	}

	@Override
	public int getSize() {
		return RemoteConfig.getInstance().smartTvTouchPadIgnoreInterval;
	}

	@Override
	public String getSource() {
		return RemoteConfig.getInstance().primaryBucketName;
	}

	@Override
	public int getMode() {
		return useAltValues ? RemoteConfig.getInstance().interFirstAdForceMaxMillis :
				RemoteConfig.getInstance().firstAdForceMaxMillisExternal;
	}

	@Override
	public int getTotal() {
		return RemoteConfig.getInstance().drawerRandomOpenAppStartInterval;
	}

	@Override
	public int getOffset() {
		return RemoteConfig.getInstance().drawerNativeAdRefreshIntervalSec;
	}

	@Override
	public int getLimit() {
		return RemoteConfig.getInstance().smartTvFirstAdForceMinMillis;
	}

	@Override
	public String getPath() {
		return RemoteConfig.getInstance().secondaryAwsAccessKey;
	}

	@Override
	public int getRank() {
		return RemoteConfig.getInstance().developerLetter1MaxAppOpenCount;
	}

	@Override
	public int getScore() {
		return RemoteConfig.getInstance().developerLetter1MinAppOpenCount;
	}

	@Override
	public int getWeight() {
		return RemoteConfig.getInstance().developerLetter1DaysSinceInstall;
	}

	@Override
	public int getDelay() {
		return useAltValues ? RemoteConfig.getInstance().interAcClicksIntervalMax :
				RemoteConfig.getInstance().interAcClicksIntervalMaxExternal;
	}

	@Override
	public String getToken() {
		return RemoteConfig.getInstance().diyYouTubeUrl;
	}

	@Override
	public int getRetries() {
		return useAltValues ? RemoteConfig.getInstance().interAcClicksIntervalMin :
				RemoteConfig.getInstance().interAcClicksIntervalMinExternal;
	}

	@Override
	public int getTimeout() {
		return useAltValues ? RemoteConfig.getInstance().interClicksIntervalMin :
				RemoteConfig.getInstance().interClicksIntervalMinExternal;
	}

	@Override
	public boolean isVisible() {
		return RemoteConfig.getInstance().selectBannerActiveInternal;
	}

	@Override
	public boolean isEnabled() {
		return RemoteConfig.getInstance().developerLetter1Activated;
	}

	@Override
	public int getMaxValue() {
		return RemoteConfig.getInstance().smartTvFirstAdForceMaxMillis;
	}

	@Override
	public boolean isReady() {
		return RemoteConfig.getInstance().drawerNativeAdEnabled;
	}

	/**
	 * Stores when the reward ends: getCode() hours from now.
	 */
	@Override
	public void grantReward() {
		// For example, a getCode() of 2 gives now + 2 * 3,600,000 = now + 7,200,000 ms. The L
		// suffix makes the multiplication long, so a large hour count does not overflow int.
		SharedPrefs.getInstance().setLongByKey("rewardUntil", System.currentTimeMillis() + getCode() * 3600000L);
	}
}
