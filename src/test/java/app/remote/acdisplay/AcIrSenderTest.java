package app.remote.acdisplay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.ir.IrRemoteController;
import app.testing.ShadowConsumerIr;
import app.testing.Ui;

import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import remote.manifest.LayoutConfig;

/** The AC state keys: mode, degree, "F", fan power [, swing with double codes], and the degree kept for auto mode. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowConsumerIr.class)
public class AcIrSenderTest {

    @Test
    public void theStateKeyFollowsModeDegreeFanAndSwing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IrRemoteController.getInstance().init(activity);
        // each key's code carries its number as the length of its second time
        String[] names = {"C26F2", "WF1", "A-1F3", "C26F21", "power_off_1", "power_off_2"};
        StringBuilder xml = new StringBuilder("<remote><layout image=\"b.png\"/><keys>");
        // Key i gets one pair: on for 1 cycle and off for i + 1 cycles; i + 1 must stay a single
        // digit to keep the word at 4 hex digits.
        for (int i = 0; i < names.length; i++) {
            xml.append("<key name=\"").append(names[i]).append("\">0000 006D 0000 0001 0001 000").append(i + 1).append("</key>");
        }
        LayoutConfig config = new LayoutConfig(new ByteArrayInputStream(xml.append("</keys></remote>").toString().getBytes()));
        ACRemoteObj ac = new ACRemoteObj("ac", 0);
        AcIrSender sender = new AcIrSender(activity, config, ac);
        // Mode index 0 is C, 2 is W and 3 is A.
        sender.setModes(new String[]{"C", "H", "W", "A"});

        // Sends C26F2: mode letter, degree, "F", fan power.
        sender.sendCurrent(); // cold, 26 degrees, fan 2
        ac.setModeIdx(2);
        ac.setFanPower(1);
        // Sends WF1.
        sender.sendCurrent(); // wind without wind degrees: no degree
        ac.setModeIdx(3);
        ac.setDegree(-1);
        ac.setDegree(2);
        // In auto mode the degree is relative, so this state is A-1.
        ac.setDegree(-1);
        assertEquals(26, ac.getLastKnownDegree()); // auto mode's relative degrees (-2..2) are not kept
        ac.setFanPower(3);
        // Sends A-1F3.
        sender.sendCurrent();
        ac.setModeIdx(0);
        ac.setDegree(ac.getLastKnownDegree());
        ac.setFanPower(2);
        ac.setHasDoubleCodes();
        ac.setSwingOn(true);
        // Sends C26F21: swing on adds a final 1.
        sender.setSwing(true); // with double codes the swing is the last digit of the state key
        ac.setHasDoublePowerOff();
        // With double power off, the two codes power_off_1 and power_off_2 are sent in that order.
        sender.setPower(false);
        // All six sends arrive in the order in which they were made.
        Ui.waitFor(() -> ShadowConsumerIr.sent().size() == names.length, 5000);

        List<Integer> sent = new ArrayList<>();
        // Index 1 is the off time, which tells the keys apart.
        for (Object[] s : ShadowConsumerIr.sent()) sent.add(((int[]) s[1])[1]);
        List<Integer> expected = new ArrayList<>();
        // n cycles at 38028 Hz last n x 1000000 / 38028 µs, with the fraction dropped; 1 gives 26
        // and 6 gives 157.
        for (int i = 1; i <= names.length; i++) expected.add((int) (i * 1000000L / 38028));
        assertEquals(expected, sent);
    }
}
