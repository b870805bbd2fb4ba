/*
 * Turns the state of the shared AC remote object into the name of an IR code, looks that name up
 * in the layout config and sends the result through the IR controller singleton. setModes must run
 * before sendCurrent or a double-code setSwing, because the name is built by indexing modes with
 * the remote's mode index.
 */
package app.remote.acdisplay;

import android.content.Context;
import android.util.Log;

import app.ir.IrRemoteController;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import remote.manifest.LayoutConfig;

public class AcIrSender {

    private final ACRemoteObj remote;
    private final LayoutConfig irDatabase;
    private final Context context;

    private String[] modes;
    /**
     * Placed between the degree part and the fan part of every state code name.
     */
    private String separator = "F";
    private String powerOnCode = "power_on";
    private String powerOffCode = "power_off";
    private String swingOnCode = "swing_on";
    private String swingOffCode = "swing_off";

    public AcIrSender(Context context, LayoutConfig irDatabase, ACRemoteObj remote) {

        this.irDatabase = irDatabase;
        this.remote = remote;
        this.context = context;
    }

    // Key of the IR code: mode, degree (skipped in wind mode without degrees), separator, fan power
    // and, for remotes with double codes, the swing state.
    private String buildHexName() {
        String currMode = modes[remote.getModeIdx()];
        String fanPower = remote.getFanPower() + "";
        String degree = "" + remote.getDegree();

        // Example: mode "C", degree 24 and fan 2 give "C24F2". Wind mode on a remote without wind
        // degrees drops the degree part, giving "WF2".
        String hexName = currMode + ("W".equals(currMode) && !remote.hasWindDegrees() ? "" : degree) + separator + fanPower;

        if (remote.hasDoubleCodes()) {
            // With double codes, swing is part of the state code, so "C24F2" becomes "C24F21" when
            // swing is on and "C24F20" when it is off.
            hexName += remote.isSwingOn() ? 1 : 0;
        }

        Log.d("acIrhandler", "hexName: " + hexName);

        return hexName;
    }

    private void sendCode(String ir) {
        String irCode = irDatabase.getKey(ir);
        IrRemoteController.getInstance().sendIr(ir, irCode, context);
    }

    public void sendCurrent() {
        sendCode(buildHexName());
    }

    public boolean setPower(boolean powerOn) {

        if (powerOn) {
            sendCode(powerOnCode);

            // After the power-on key, the full current state is sent so the unit also receives its
            // mode, degree and fan.
            sendCurrent();
        } else {

            if (remote.hasDoublePowerOff()) {

                // Remotes with a double power-off send both keys, in this order.
                sendCode("power_off_1");
                sendCode("power_off_2");
            } else {
                sendCode(powerOffCode);
            }
        }
        // The result is false in both branches.
        return false;
    }

    public boolean setSwing(boolean swing) {

        // On double-code remotes, the swing argument is ignored here. The whole state code, which
        // already carries the remote's swing flag, is resent instead.
        sendCode(remote.hasDoubleCodes() ? buildHexName() : (swing ? swingOnCode : swingOffCode));
        return false;
    }

    public void setModes(String[] modes) {

        this.modes = modes;
    }
}
