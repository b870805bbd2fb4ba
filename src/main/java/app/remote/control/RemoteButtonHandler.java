/*
 * Turns a released air-conditioner key into a state change and an IR send. setButton keeps the
 * key, and onKeyPressed applies it to AcRemotePresenter; when the change calls for it, AcIrSender
 * sends the current state after UI feedback. setIrSnackBar must be called before onKeyPressed,
 * since every accepted press asks the snack bar to show.
 */
package app.remote.control;

import app.prefs.SharedPrefs;
import app.prefs.remote.RemoteManager;
import app.remote.acdisplay.AcIrSender;
import app.remote.acdisplay.AcRemotePresenter;

import android.content.Context;
import android.os.Vibrator;

import com.welvazo.generalremotelib.frags.actualremote.smartremote.DeviceNameListener;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.valderen.remotemanager.ui.RemoteController;

import remote.manifest.LayoutConfig;

public class RemoteButtonHandler {
    private RemoteController.RemoteKey button;
    private final AcRemotePresenter presenter;
    private final AcIrSender irSender;
    private final ACRemoteObj remote;
    private Vibrator vibrator;
    private DeviceNameListener smartRemote;
    private IrSnackBar irSnackBar;

    public RemoteButtonHandler(Context context, AcRemotePresenter presenter, LayoutConfig deviceStore, ACRemoteObj remote) {
        this.irSender = new AcIrSender(context, deviceStore, remote);
        this.presenter = presenter;
        this.remote = remote;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Feedback for a sent key: it notifies the presenter's listener, vibrates if enabled and asks
     * the bar to show; IrSnackBar's scheduled flag keeps repeated requests from posting twice.
     */
    private void finishPress() {
        stopAnimation();
        vibrateIfEnabled();
        irSnackBar.showSnackBar(true);
    }

    private void stopAnimation() {
        if (presenter.getListener() != null) {
            presenter.getListener().onAction();
        }
    }

    private void vibrateIfEnabled() {
        if (SharedPrefs.getInstance().isVibrate()) {
            // An 80 ms pulse.
            vibrator.vibrate(80);
        }
    }

    public void setButton(boolean isRelease, RemoteController.RemoteKey button) {
        // Presses are ignored; only release events replace the stored key that onKeyPressed reads.
        if (!isRelease) {
            return;
        }

        this.button = button;
    }

    public void onKeyPressed() {
        if (smartRemote != null) {
            // The key name is reported before the power and readiness checks, so it goes out even
            // when nothing is sent.
            smartRemote.onDeviceNameChanged(button.name);
        }

        if (!remote.isPoweredOn() && !button.name.equals("power")) {
            // While the remote is off, only the power key reacts
            return;
        }

        if (!presenter.isReady()) {
            return;
        }

        irSnackBar.showSnackBar(true);
        boolean send = false;
        // Each case yields whether the state should go out; unknown names leave send false, and
        // nothing is sent. Example: "temp_up" calls changeTemperature(+1), and a true result leads
        // to finishPress and sendCurrent below.
        switch (button.name) {
            case "power":
                // The new power state from the presenter goes to the sender, whose return decides
                // the send.
                send = irSender.setPower(presenter.togglePower());
                finishPress();
                break;
            case "mode":
                send = presenter.cycleMode();

                break;
            case "temp_up":
                send = presenter.changeTemperature(+1);
                break;
            case "temp_down":
                send = presenter.changeTemperature(-1);
                break;
            case "fan_speed":
                send = presenter.cycleFanPower();
                break;
            case "swing":
                boolean swingOn = presenter.toggleSwing();
                send = irSender.setSwing(swingOn);
                finishPress();
                break;
        }

        if (send) {
            finishPress();
            // Feedback runs before the IR code goes out.
            irSender.sendCurrent();
        }
    }

    public void sendSequence(String[] modes) {
        irSender.setModes(modes);
    }

    public void setSmartRemote(DeviceNameListener smartRemote) {
        this.smartRemote = smartRemote;
    }

    public void setIrSnackBar(IrSnackBar irSnackBar) {
        this.irSnackBar = irSnackBar;
    }

    public void saveRemote() {
        SharedPrefs.getInstance().setLastRemote(remote);
        // The last-used remote is always stored; it joins favorites only when it is flagged as
        // one.
        if (remote.isFav()) {
            RemoteManager.getInstance().addFavorite(remote);
        }
    }
}
