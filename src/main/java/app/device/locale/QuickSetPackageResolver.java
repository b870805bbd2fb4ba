/*
 * Picks the installed SDK's package name by scanning installed packages for a fixed prefix. The
 * first call always stores a result, so later calls return the cached name without scanning.
 */
package app.device.locale;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class QuickSetPackageResolver {
	private static String resolvedPackage;
	/**
	 * Base name; it is replaced by the first installed package whose name starts with the prefix.
	 */
	private static String matchedPackage = "com.uei.lg.quicksetsdk"; 
	
	protected static String resolvePackage(Context context) {
		if(resolvedPackage != null ){
			return resolvedPackage;
		}
		
		// A matching package is returned under its full name, even if it adds a suffix to the
		// prefix.
		if( hasInstalledPackagePrefix("com.uei.lg.quicksetsdk", context) ) {
			resolvedPackage = matchedPackage;
		} else {
			// When listing packages throws, the base name is used.
			resolvedPackage = "com.uei.lg.quicksetsdk";
		}
		return resolvedPackage;
	}
	
	// Remembers the first installed package with the SDK prefix; reports false only if listing packages fails.
	private static boolean hasInstalledPackagePrefix(String PackagePrefix, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			if( pm != null ) {
				List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SERVICES);
				if( packages != null ) {
					for (PackageInfo packageInfo : packages) {
						if( packageInfo.packageName.startsWith("com.uei.lg.quicksetsdk") ) {
							matchedPackage = packageInfo.packageName;
							return true;
						}
					}
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
