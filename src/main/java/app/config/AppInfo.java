/*
 * Copies the identifiers reported by a HostCallbacks into static fields, so loadAppInfo must run
 * before any code reads them; until then each field is 0.
 */
package app.config;

import app.main.HostCallbacks;

public class AppInfo {

    public static int 
	appId,
    appType,
    appRegion,
    appPlatform,
    appVariant;
	
    public static String shortNameKey = "app_short_name";

    public static void loadAppInfo(HostCallbacks host) {
        host.getAppName();
        appId = host.getAppId();
        appType = host.getTitleId();
        appRegion = host.getIconId();
        appPlatform = host.getLayoutId();
        appVariant = host.getHostId();
        host.onResume2();
    }

}
