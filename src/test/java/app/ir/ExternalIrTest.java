/*
 * Drives the external IR blaster from the drawer switch, through headset detection and the screen
 * flip, to the audio it plays. An added accelerometer and an audio listener collect sensor input
 * and every PCM byte written to an AudioTrack. Without a headset the switch is refused and an
 * upside-down phone stays portrait. After a headset-plug broadcast the switch turns on, the flip
 * to reverse portrait happens, and a key press becomes audio with no call to the built-in emitter.
 * The collected left channel is scanned to estimate the first mark's tone. After unplugging, the
 * same key only warns and adds no audio.
 */
package app.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.prefs.SharedPrefs;
import app.testing.CatalogueServer;
import app.testing.ShadowConsumerIr;
import app.testing.Ui;

import com.welvazo.generalremotelib.remotes.RemotesFactory;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/** The drawer's external-IR switch, headset detection, IR as audio, the reverse-portrait flip. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowConsumerIr.class, qualifiers = "w360dp-h1000dp")
public class ExternalIrTest {

    @Test
    public void headsetBlasterPlaysTheCodeAsAudio() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        // A one-element array lets the lambda store the sample rate, because a lambda can only
        // capture effectively final locals.
        int[] rate = new int[1];
        // Every track's data is appended in write order, so the buffer holds all the audio this
        // test plays.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            audio.write(data, 0, data.length);
            rate[0] = format.getSampleRate();
        });
        CatalogueServer server = CatalogueServer.start();
        try {
            MainActivity a = Ui.startApp();
            a.openRemote(RemotesFactory.createRemoteObj("tv_samsung", "tv", 0));
            Ui.settle(3000);

            // no headset: the switch is refused
            a.refreshMenu();
            Ui.frames(a, 600);
            Ui.tap(a, "External IR blaster");
            Ui.frames(a, 600);
            assertEquals(a.getString(app.main.StringResources.no_external_ir_detected_msg), ShadowToast.getTextOfLatestToast().trim());
            assertFalse(SharedPrefs.getInstance().isExternalIrChecked());
            // upside down without the blaster: the screen stays portrait
            tilt(sensors, accelerometer, -9.8f);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

            // State 1 in a headset-plug intent means plugged in.
            a.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
            Ui.settle(100);
            Ui.tap(a, "External IR blaster");
            Ui.frames(a, 600);
            assertTrue(SharedPrefs.getInstance().isExternalIrChecked());
            // The phone is tilted upright and then upside down, so the listener gets an upright
            // reading before the upside-down one that is checked.
            tilt(sensors, accelerometer, 9.8f);
            tilt(sensors, accelerometer, -9.8f);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, a.getRequestedOrientation());
            a.refreshMenu();
            Ui.frames(a, 600);

            // "power" (x 20..80, y 20..60): Pronto 0000 006D 0000 0022 0156 00AB ...
            Ui.tapImage(a.findViewById(app.main.ViewIds.remoteView), 50, 40);
            Ui.settle(300);
            // With the switch on, the key goes only to the audio path and the built-in emitter
            // gets nothing.
            assertTrue(ShadowConsumerIr.sent().isEmpty());
            // the first mark (0x156 carrier cycles) is a tone at half the carrier (4145146 / 0x6D Hz):
            // the channels in anti-phase double it
            byte[] pcm = audio.toByteArray();
            // Each sample is one 4-byte stereo frame, two 16-bit little-endian channels. Counting
            // stops at the first silent left sample, so samples and crossings cover only the first
            // mark.
            int samples = 0, crossings = 0;
            short last = 1;
            for (int i = 0; i < pcm.length; i += 4, samples++) {
                // The low byte is masked to stop sign extension, and the shifted high byte carries
                // the sign.
                short left = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                if (left == 0) break;
                // last starts positive, so the first negative sample counts as a crossing.
                if ((left < 0) != (last < 0)) crossings++;
                last = left;
            }
            // A tone at f Hz crosses zero 2f times a second. At half the carrier that gives
            // crossings per second equal to the carrier, within 3%.
            assertEquals(4145146.0 / 0x6D, crossings * (double) rate[0] / samples, 4145146.0 / 0x6D * 0.03);
            // The mark is 0x156 = 342 carrier cycles. At half the carrier that is 171 tone cycles,
            // about 342 crossings, and (342 + 1) / 2 = 171 allows 2 either way.
            assertEquals((0x156 + 1) / 2, crossings / 2, 2);

            // unplugged with the switch on: a key warns instead of playing
            a.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
            Ui.settle(100);
            // The same warning was already shown at the first switch tap, so the reset makes the
            // next check see only this tap's toast.
            ShadowToast.reset();
            Ui.tapImage(a.findViewById(app.main.ViewIds.remoteView), 50, 40);
            Ui.settle(300);
            assertEquals(a.getString(app.main.StringResources.no_external_ir_detected_msg), ShadowToast.getTextOfLatestToast().trim());
            // An unchanged byte count shows that the warned key wrote no audio.
            assertEquals(pcm.length, audio.size());
        } finally {
            // The server stops even when an assertion fails.
            server.stop();
        }
    }

    /** The phone as the accelerometer reports it: y = 9.8 upright, -9.8 upside down. */
    private static void tilt(SensorManager sensors, Sensor accelerometer, float y) {
        // x and z are 0, so only y sets the reading. Every registered listener gets the event.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0, y, 0}).build());
    }
}
