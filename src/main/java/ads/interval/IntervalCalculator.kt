/*
 * Picks two interstitial click intervals, each drawn by AppUtils.randomInt from a pair of values
 * read from MainController.getConfig(). With the softener on, the second interval is stretched for
 * early sessions by a multiplier computed from the session count in SharedPrefs. With it off,
 * which config pairs are used depends on whether remoteType equals the simple class name of
 * ACRemoteObj. Results come back as an Intervals pair.
 */
package ads.interval

import app.main.MainController
import app.prefs.SharedPrefs
import app.remote2.AppUtils
import app.remote2.Logger
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj
import com.welvazo.generalremotelib.remotes.types.TVRemoteObj
import kotlin.math.roundToInt

class IntervalCalculator {

    fun calculateIntervals(remoteType: String, softenerEnabled: Boolean): Intervals {

        Logger.log("ads intervals")
        if (softenerEnabled) {

            Logger.log("ads softener: ")
            val prefs: SharedPrefs = SharedPrefs.getInstance()
            val appStartupCount: Int = prefs.getSessionCount()
            Logger.log("ads softener: appStartupCount $appStartupCount")

            // The config status is treated as the number of early sessions that get softened.
            // Values below 1 are raised to 1, so the multiplier's division never uses zero or a
            // negative divisor.
            var smartInterAppStartupSoftener: Int = MainController.getConfig().getStatus()
            Logger.log("ads softener: smartInterAppStartupSoftener $smartInterAppStartupSoftener")
            if (smartInterAppStartupSoftener < 1) {
                smartInterAppStartupSoftener = 1
            }
            var softenerMultiplier = 1.0f

            // The multiplier falls linearly toward 1. With a threshold of 4, session 1 gives 1 +
            // (1 - 1/4) = 1.75 and session 4 gives 1.0. Sessions 0 or 5 skip the branch and stay
            // at 1.0. The toFloat keeps the division fractional.
            if (appStartupCount in 1..smartInterAppStartupSoftener) {
                softenerMultiplier += 1.0f - appStartupCount / smartInterAppStartupSoftener.toFloat()
            }

            Logger.log("ads softener: softenerMultiplier $softenerMultiplier")

            // Only the B interval is scaled here; A is used as drawn. The remote type is matched
            // against TVRemoteObj's simple class name.
            return if (TVRemoteObj::class.java.simpleName == remoteType) {
                val interstitialClicksIntervalA: Int =
                    AppUtils.randomInt(
                        MainController.getConfig().getHeight(),
                        MainController.getConfig().getCount()
                    )
                val interstitialClicksIntervalBInt: Int =
                    AppUtils.randomInt(
                        MainController.getConfig().getLimit(),
                        MainController.getConfig().getMaxValue()
                    )
                Logger.log("ads softener: interstitialClicksIntervalA $interstitialClicksIntervalBInt")
                // roundToInt rounds halves up, so a drawn 10 with multiplier 1.75 becomes 18 (from
                // 17.5).
                val interstitialClicksIntervalB =
                    (interstitialClicksIntervalBInt * softenerMultiplier).roundToInt()
                Logger.log("ads softener: interstitialClicksIntervalB $interstitialClicksIntervalB")
                Intervals(interstitialClicksIntervalA, interstitialClicksIntervalB)
            } else {
                val interstitialClicksIntervalA: Int =
                    AppUtils.randomInt(
                        MainController.getConfig().getHeight(),
                        MainController.getConfig().getCount()
                    )

                val interstitialClicksIntervalBInt: Int =
                    AppUtils.randomInt(
                        MainController.getConfig().getLimit(),
                        MainController.getConfig().getMaxValue()
                    )
                Logger.log("ads softener: interstitialClicksIntervalA $interstitialClicksIntervalBInt")
                val interstitialClicksIntervalB =
                    (interstitialClicksIntervalBInt * softenerMultiplier).roundToInt()
                Logger.log("ads softener: interstitialClicksIntervalB $interstitialClicksIntervalB")
                Intervals(interstitialClicksIntervalA, interstitialClicksIntervalB)
            }
        } else {
            // On the unsoftened path, an ACRemoteObj type uses the retries/delay and flags/depth
            // config pairs. Any other type uses timeout/level and width/mode.
            return if (ACRemoteObj::class.java.simpleName == remoteType) {
                val a: Int = AppUtils.randomInt(
                    MainController.getConfig().getRetries(),
                    MainController.getConfig().getDelay()
                )
                val b: Int = AppUtils.randomInt(
                    MainController.getConfig().getFlags(),
                    MainController.getConfig().getDepth()
                )
                Intervals(a, b)
            } else {
                val a: Int = AppUtils.randomInt(
                    MainController.getConfig().getTimeout(),
                    MainController.getConfig().getLevel()
                )
                val b: Int = AppUtils.randomInt(
                    MainController.getConfig().getWidth(),
                    MainController.getConfig().getMode()
                )
                Intervals(
                    a,
                    b
                )
            }
        }
    }

    /**
     * Holds the two results. Because it is inner, it can only be created through an
     * IntervalCalculator instance.
     */
    inner class Intervals(val intervalA: Int, val intervalB: Int)
}
