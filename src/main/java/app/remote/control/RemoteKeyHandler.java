/*
 * Sends the IR code for a released key on a general remote. The code comes from the key itself,
 * from codes stored in LayoutConfig for the volume and mute keys, or from alternate codes while an
 * _alt_ key is active. touchListener decides which touches count as presses and calls onPress,
 * which reads the key stored by setButton. After each send it notifies the AdManager, asks
 * IrSnackBar to show and vibrates if enabled, so setIrSnackBar must be called first. Keys in
 * Constants.remoteCommands fail through Callback2.onIrFailed until the volume setting has been
 * done once.
 */
package app.remote.control;

import app.config.Constants;
import app.ir.IrRemoteController;
import app.prefs.SharedPrefs;
import app.remote.actual.ui.ActualRemoteFragment;
import ads.interval.AdManager;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.welvazo.generalremotelib.frags.actualremote.smartremote.DeviceNameListener;
import com.valderen.remotemanager.ui.RemoteController;

import java.util.Arrays;
import java.util.Calendar;

import remote.manifest.LayoutConfig;

public class RemoteKeyHandler {
    private final AdManager remoteListener;
    private final Context context;
    private RemoteController.RemoteKey button;
    private DeviceNameListener smartRemote;
    private LayoutConfig deviceStore;

    /**
     * Name of the active _alt_ key, or null when none is active; onPress sets and clears it.
     */
    private String altPrefix;
    private Callback2 callback;
    private IrSnackBar irSnackBar;
    private Vibrator vibrator;

    public RemoteKeyHandler(Callback2 callback, Context context, AdManager listener, LayoutConfig deviceStore) {
        this.callback = callback;
        this.deviceStore = deviceStore;
        this.remoteListener = listener;
        this.context = context;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private boolean hasMute() {
        // A key counts as present only if its stored code is neither null nor empty.
        return deviceStore.getKey("device_mute") != null && !deviceStore.getKey("device_mute").equals("");
    }

    private boolean hasVolumeUp() {
        return deviceStore.getKey("device_vol+") != null && !deviceStore.getKey("device_vol+").equals("");
    }

    /**
     * Looks up or plus altPrefix and falls back to alt when no such key is stored. Example: with
     * altPrefix "_alt_2" and key "ok", it reads "ok_alt_2", and if that is null the key's own
     * value is used. With no prefix, or itself is returned.
     */
    private String getCodeOr(String or, String alt) {
        if (altPrefix == null) {
            return or;
        }
        String code = getCode(or + altPrefix);
        if (code == null) {
            code = alt;
        }
        return code;
    }

    private String getCode(String key) {
        return deviceStore.getKey(key);
    }

    public void onPress() {
        String value = button.value;

        String name = button.name;

        if (smartRemote != null) {
            smartRemote.onDeviceNameChanged(name);
        }
        // Keys listed in Constants.remoteCommands take the device-override path; all other keys
        // may toggle the alt prefix.
        boolean useDeviceKeys = Arrays.asList(Constants.remoteCommands).contains(name);
        if (useDeviceKeys) {
            if (SharedPrefs.getInstance().isVolSetOnce()) {
                if (SharedPrefs.getInstance().getCurrentTv() != null) {
                    // Overrides apply only when the current TV equals
                    // ActualRemoteFragment.category and a device vol+ code is stored; mute also
                    // needs its own code.
                    if (SharedPrefs.getInstance().getCurrentTv().equals(ActualRemoteFragment.category)) {
                        if (hasVolumeUp()) {
                            if (this.button.name.equals("+vol")) {
                                value = getCode("device_vol+");
                            } else if (this.button.name.equals("-vol")) {
                                value = getCode("device_vol-");
                            } else {
                                if (hasMute() && this.button.name.equals("tv_mute")) {
                                    value = getCode("device_mute");
                                }
                            }
                        }

                    }
                }
            } else {
                // Until the volume setting has been done once, these keys send nothing and the
                // callback handles the failure.
                callback.onIrFailed();
                return;
            }
        } else {
            if (this.button.name.startsWith("_alt_")) {
                // Pressing the same _alt_ key again clears the prefix; a different _alt_ key
                // replaces it.
                if (this.button.name.equals(altPrefix)) {
                    altPrefix = null;
                } else {
                    altPrefix = this.button.name;
                }
            }
        }
        // Runs after the override above, so an active prefix also replaces a device code, with the
        // alternate code or the key's own value.
        if (altPrefix != null) {
            value = getCodeOr(button.name, button.value);
        }
        IrRemoteController.getInstance().sendIr(this.button.name, value, context);

        if (remoteListener != null) {
            remoteListener.onAction();
        }
        irSnackBar.showSnackBar(true);
        if (SharedPrefs.getInstance().isVibrate()) {
            vibrator.vibrate(80);
        }
    }

    public void setButton(boolean isRelease, RemoteController.RemoteKey button) {
        // Only release events update the key.
        if (!isRelease) {
            return;
        }
        this.button = button;
    }

    public void setSmartRemote(DeviceNameListener smartRemote) {
        this.smartRemote = smartRemote;
    }

    public void setIrSnackBar(IrSnackBar irSnackBar) {
        this.irSnackBar = irSnackBar;
    }

    public interface Callback2 {
        void onIrFailed();
    }

    /**
     * Measures the time between down and up with the wall clock; only a release under 200 ms
     * counts as a press. Example: down at 1000 ms and up at 1150 ms gives 150, so onPress runs; up
     * at 1250 ms gives 250 and is ignored.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        private long downTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = Calendar.getInstance().getTimeInMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    long upTime = Calendar.getInstance().getTimeInMillis();
                    if ((upTime - downTime) < 200) {
                        onPress();
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    };

}
