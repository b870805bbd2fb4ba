/*
 * Builds an intent that opens an installed app by package name, or a market details link for it
 * when the package manager has no launch intent. FLAG_ACTIVITY_NEW_TASK lets callers start it from
 * a non-activity context.
 */
package app.remote2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

class IntentHelper {
    companion object {
        fun getLaunchIntent(context: Context, packageName: String): Intent? {
            val pm: PackageManager = context.packageManager
            var launchIntent: Intent? = pm.getLaunchIntentForPackage(packageName)

            if (launchIntent == null) {
                // app not installed: open its Play Store page instead
                launchIntent = Intent(Intent.ACTION_VIEW)
                launchIntent.data = Uri.parse("market://details?id=$packageName")
            }

            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            return launchIntent
        }
    }
}
