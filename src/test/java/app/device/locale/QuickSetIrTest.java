/*
 * Makes the phone look like it has LG's QuickSet, opens the Samsung TV remote and taps its power
 * area. Two package entries are installed and a Binder is registered for the QuickSet service
 * component, so that binding to it returns this test's object. That Binder records each pattern
 * call as a frequency and a pattern. The test waits for exactly one call and compares it with the
 * carrier and with the pattern that ShadowConsumerIr.expected takes from the catalogue zip. The
 * catalogue server starts before the app and stops in finally.
 */
package app.device.locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Parcel;

import app.main.ViewIds;
import app.testing.CatalogueServer;
import app.testing.ShadowConsumerIr;
import app.testing.Ui;

import com.welvazo.generalremotelib.remotes.RemotesFactory;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** On a phone with LG's QuickSet, the emitter detection picks it, and a key of the remote picture goes to its control service. */
@RunWith(RobolectricTestRunner.class)
public class QuickSetIrTest {
    /** What LG's QuickSet service gets: each IControl sendIrPattern call (transaction 16) as {frequency, pattern}; every call answers 0. */
    static class QuickSetService extends Binder {
        /**
         * A copy-on-write list lets waitFor read its size while transactions add entries, without
         * a lock.
         */
        final List<Object[]> sent = new CopyOnWriteArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Other transaction codes get the same reply but are not recorded, so only pattern
            // calls count toward the one expected entry.
            if (code == 16) {
                // enforceInterface reads the interface token first. Without it, readInt would land
                // on the token and not on the frequency.
                data.enforceInterface("com.uei.control.IControl");
                // The reads follow the caller's write order: the int frequency, then the int
                // array.
                sent.add(new Object[]{data.readInt(), data.createIntArray()});
            }
            // The reply holds a no-exception header and then a long 0 as the call's result.
            reply.writeNoException();
            reply.writeLong(0);
            return true;
        }
    }

    @Test
    public void aKeyGoesToTheQuickSetService() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Each entry has only a package name, registered with the shadow package manager.
        for (String name : new String[]{"com.lge.qremote", "com.uei.lg.quicksetsdk"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = name;
            shadowOf(pm).installPackage(p);
        }
        QuickSetService service = new QuickSetService();
        // With this mapping, a bindService call for the QuickSet component gets this Binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.uei.lg.quicksetsdk", "com.uei.control.Service"), service);
        CatalogueServer server = CatalogueServer.start();
        try {
            MainActivity activity = Ui.startApp();
            activity.openRemote(RemotesFactory.createRemoteObj("tv_samsung", "tv", 0));
            // The remote view is built after the catalogue loads, so this waits up to 20 s before
            // tapping.
            Ui.waitFor(() -> activity.findViewById(ViewIds.remoteView) != null, 20000);
            Ui.settle(1000);
            Ui.tapImage(activity.findViewById(ViewIds.remoteView), 50, 40); // rect "power" of config.xml
            Ui.waitFor(() -> service.sent.size() == 1, 5000);
            assertEquals(1, service.sent.size());
            // 38028 is the carrier of the 0x006D word: 4145146 / 109 = 38028.86, kept as an
            // integer.
            assertEquals(38028, service.sent.get(0)[0]);
            assertArrayEquals(ShadowConsumerIr.expected("remotes/remotes/tv_samsung.zip", "power"), (int[]) service.sent.get(0)[1]);
        } finally {
            // Stopping in finally means a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
