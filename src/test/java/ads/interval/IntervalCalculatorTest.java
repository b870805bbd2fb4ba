package ads.interval;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.main.MainController;

import com.zalnotor.tvbox_xiaomi_remotes.preferences.AppPreferences;
import com.zalnotor.tvbox_xiaomi_remotes.remoteconfig.RemoteConfig;
import com.zalnotor.tvbox_xiaomi_remotes.remoteconfig.RemoteConfigProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Interstitial intervals: clicks (A) and first-ad time (B) per remote type, IR config keys and the start-up softener. */
@RunWith(RobolectricTestRunner.class)
public class IntervalCalculatorTest {
    /**
     * Writes a private field by reflection; with a null target it sets a static field.
     */
    private static void set(Class<?> type, Object target, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Joins both intervals as "A/B" so one assertion checks clicks and time together.
     */
    private static String intervals(String remoteType, boolean softener) {
        IntervalCalculator.Intervals i = new IntervalCalculator().calculateIntervals(remoteType, softener);
        return i.getIntervalA() + "/" + i.getIntervalB();
    }

    @Test
    public void intervalRules() throws Exception {
        // the configuration MainController hands the ads (set by its constructor); one-value ranges
        set(MainController.class, null, "config", RemoteConfigProvider.getInstance());
        // These fields stay changed on the shared instance for the rest of this test.
        RemoteConfig c = RemoteConfig.getInstance();
        c.interClicksIntervalMinExternal = c.interClicksIntervalMaxExternal = 8;
        c.firstAdForceMinMillisExternal = c.firstAdForceMaxMillisExternal = 60000;
        c.interAcClicksIntervalMinExternal = c.interAcClicksIntervalMaxExternal = 5;
        c.acFirstAdForceMinMillisExternal = c.acFirstAdForceMaxMillisExternal = 30000;
        c.interClicksIntervalMin = c.interClicksIntervalMax = 9;
        c.interFirstAdForceMinMillis = c.interFirstAdForceMaxMillis = 70000;
        c.smartTvClicksIntervalMin = c.smartTvClicksIntervalMax = 12;
        c.smartTvFirstAdForceMinMillis = c.smartTvFirstAdForceMaxMillis = 10000;
        c.appStartupCountSoftener = 4;

        // no built-in IR emitter known at start: the external keys; AC remotes have their own ranges
        assertEquals("5/30000", intervals("ACRemoteObj", false));
        assertEquals("8/60000", intervals("TVRemoteObj", false));
        assertEquals("8/60000", intervals("SmartRemoteObj", false));
        // softener on (smart remote connected): the smart ranges for every type, B stretched on early sessions
        assertEquals("12/17500", intervals("TVRemoteObj", true)); // session 1 of 4: x1.75
        assertEquals("12/17500", intervals("ACRemoteObj", true));
        // commit writes at once, so the next calculation already reads the new count.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppPreferences.getInstance().getPrefsName(), Context.MODE_PRIVATE)
                .edit().putInt("startupCount", 5).commit();
        // Start-up count 5 is past the softener's 4, so B is the plain 10000.
        assertEquals("12/10000", intervals("TVRemoteObj", true));
        // a built-in emitter known at start: the internal keys
        set(RemoteConfigProvider.class, RemoteConfigProvider.getInstance(), "useAltValues", true);
        assertEquals("9/70000", intervals("TVRemoteObj", false));
    }
}
