package app.ir;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.testing.ShadowConsumerIr;
import app.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** How a Pronto code reaches the phone's emitter (the built-in path). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowConsumerIr.class)
public class IrRemoteControllerTest {

    @Test
    public void aProntoCodeBecomesTheCarrierAndTheOnOffTimes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IrRemoteController ir = IrRemoteController.getInstance();
        // The controller has to be initialised before sendIr.
        ir.init(activity);
        // an empty or cut code is not sent, and the next codes still are
        ir.sendIr("empty", "", activity);
        ir.sendIr("cut", "0000 006D", activity);
        // 0000, carrier word (1000000 / (word × 0.241246) Hz), two pair counts, then on/off pairs in carrier cycles
        ir.sendIr("a", "0000 006D 0000 0002 0156 00AB 0016 05F7", activity);
        ir.sendIr("b", "0000 0068 0000 0001 0010 0020", activity);
        // Sending happens off this thread, so the test waits for both codes.
        Ui.waitFor(() -> ShadowConsumerIr.sent().size() == 2, 5000);

        List<Object[]> sent = ShadowConsumerIr.sent();
        // Exactly two: the empty and the cut code sent nothing.
        assertEquals(2, sent.size());
        assertEquals(38028, sent.get(0)[0]);
        // At 38028 Hz one cycle is about 26.3 µs: 0x156 = 342 cycles gives 8993 µs and 0xAB = 171
        // gives 4496; fractions are dropped.
        assertArrayEquals(new int[]{8993, 4496, 578, 40154}, (int[]) sent.get(0)[1]);
        // 4145146 / 0x68 (104) = 39857 Hz; 0x10 = 16 cycles gives 401 µs.
        assertEquals(39857, sent.get(1)[0]);
        assertArrayEquals(new int[]{401, 802}, (int[]) sent.get(1)[1]);
    }
}
