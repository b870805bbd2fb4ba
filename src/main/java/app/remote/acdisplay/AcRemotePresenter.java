/*
 * Holds the AC screen's control logic. It keeps the temperature limits, the fan ceiling and the
 * mode list, changes the shared ACRemoteObj on each action, and tells AcDisplayView what to
 * redraw. The constructor builds the display view, the button handler and the mode controller, and
 * each of them receives this presenter. configure (fed by AcConfigLoader) must run before onReady
 * or any change method, since those index modes and read limits that start at zero. onReady marks
 * the screen ready, passes the modes to the mode controller and applies the current mode. Short
 * taps on the view go to the button handler.
 */
package app.remote.acdisplay;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import ads.interval.AdManager;
import app.remote.actual.ui.AcActualRemoteView;
import app.remote.control.IrSnackBar;
import app.remote.control.RemoteButtonHandler;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.DeviceNameListener;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.valderen.remotemanager.ui.RemoteController.RemoteKey;
import java.util.Calendar;
import remote.manifest.LayoutConfig;

public class AcRemotePresenter implements AcRemoteActions, AcDisplayView.Listener {

    /**
     * The two limit fields are the working range that changeTemperature checks. The setters can
     * change them, while getMaxDegree and getMinDegree keep returning the configured values.
     */
    private int maxDegreeLimit;
    private int minDegreeLimit;
    private int maxDegreeConfig;
    private int minDegreeConfig;
    private String[] modes;
    private boolean ready;

    public View.OnTouchListener touchListener;
    private final ACRemoteObj remote;
    private final RemoteButtonHandler dispatcher;
    private final AcModeController stateSync;
    private final AdManager listener;
    private AcDisplayView remoteRenderer;
    private int maxFanPower;
    private int modeCount;

    public AcRemotePresenter(Context context, AcActualRemoteView actualView, ACRemoteObj remote, LayoutConfig sourceObj, View rootView, AdManager listener) {
        // Same tap rule as elsewhere: up within 200 ms of down counts as a key press. The event is
        // never consumed.
        touchListener = new View.OnTouchListener() {
            private long downTime;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = Calendar.getInstance().getTimeInMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Calendar.getInstance().getTimeInMillis() - downTime < 200) {
                            sendPrimaryCode();
                        }
                        break;
                }
                return false;
            }
        };

        this.remote = remote;
        this.remoteRenderer = new AcDisplayView(rootView, remote, context, this);
        this.dispatcher = new RemoteButtonHandler(context, this, sourceObj, remote);
        this.listener = listener;
        // Built after the display view, because it receives that view.
        this.stateSync = new AcModeController(this, remoteRenderer);
    }

    /**
     * True when a step would leave the working range. With limits 16–30 and degree 30, a step of
     * +1 gives 31, which is out.
     */
    private boolean isOutOfRange(int step) {
        return remote.getDegree() + step > maxDegreeLimit || remote.getDegree() + step < minDegreeLimit;
    }

    private boolean isAtLimit() {
        return remote.getDegree() == maxDegreeLimit || remote.getDegree() == minDegreeLimit;
    }

    @Override
    public void updateBounds(Rect rect) {
        remoteRenderer.attachTo(rect);
    }

    @Override
    public void bindSmartRemote(DeviceNameListener bluetoothSend) {
        dispatcher.setSmartRemote(bluetoothSend);
    }

    @Override
    public void setFavorite(boolean isAddingFavorite, RemoteKey selectedFavoriteKey) {
        dispatcher.setButton(isAddingFavorite, selectedFavoriteKey);
    }

    @Override
    public void sendIrState() {
        dispatcher.saveRemote();
    }

    @Override
    public void bindRemoteView(IrSnackBar remoteView) {
        dispatcher.setIrSnackBar(remoteView);
    }

    @Override
    public void onReady() {
        // Set first, so isReady already reports true while the mode is being applied below.
        ready = true;
        stateSync.setModes(modes);
        stateSync.applyMode(remote);
        // The display is visible only while the remote is powered on.
        remoteRenderer.setVisible(remote.isPoweredOn());
    }

    @Override
    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    public void sendPrimaryCode() {
        dispatcher.onKeyPressed();
    }

    public AdManager getListener() {
        return listener;
    }

    public int getMaxDegree() {
        return maxDegreeConfig;
    }

    public int getMinDegree() {
        return minDegreeConfig;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean changeTemperature(int direction) {

        // Wind mode on a remote without wind degrees has no temperature, so nothing changes.
        if (modes[remote.getModeIdx()].equals("W") && !remote.hasWindDegrees())
            return false;

        // A step is refused only when the degree already sits on a limit and the step would cross
        // it. For example, with limits 16–30 and degree 30, +1 is refused and −1 gives 29.
        if (isAtLimit() && isOutOfRange(direction)) {
            return false;
        }
        remote.setDegree(remote.getDegree() + direction);
        remoteRenderer.updateDegree();
        remoteRenderer.flashSignal();
        return true;
    }

    public boolean cycleFanPower() {

        int nextPower = remote.getFanPower() + 1;
        // The fan wraps to 1, not 0. With maxFanPower 3, power 3 becomes 4, which is over the
        // ceiling, so it wraps to 1.
        nextPower = nextPower > maxFanPower ? 1 : nextPower;

        remote.setFanPower(nextPower);
        remoteRenderer.updateFanSpeed();
        remoteRenderer.flashSignal();
        return true;
    }

    @Override
    public void onDestroy() {

        remoteRenderer.release();
    }

    public boolean cycleMode() {

        int nextIdx = remote.getModeIdx() + 1;
        // The mode wraps to the first entry. With 4 modes, index 3 becomes 4, which is past 3, so
        // it becomes 0.
        nextIdx = nextIdx > modeCount - 1 ? 0 : nextIdx;

        remote.setModeIdx(nextIdx);
        remoteRenderer.updateMode();
        // The mode controller runs after setModeIdx, so it sees the new mode.
        stateSync.applyMode(remote);
        remoteRenderer.flashSignal();
        return true;
    }

    public boolean togglePower() {

        // The display's visibility follows the new power state. The method returns that state.
        remote.setPoweredOn(!remote.isPoweredOn());
        remoteRenderer.setVisible(remote.isPoweredOn());
        return remote.isPoweredOn();
    }

    public boolean toggleSwing() {

        // Only the flag flips. No redraw or signal flash follows.
        remote.setSwingOn(!remote.isSwingOn());
        return remote.isSwingOn();
    }

    public void configure(int minDegree, int maxDegree, int maxFanPower, String[]modes,
                          String degreeTypeChar) {
        this.maxDegreeConfig = maxDegree;
        this.minDegreeConfig = minDegree;

        // Each configure resets the working range to the configured bounds and discards limits set
        // earlier.
        this.maxDegreeLimit = maxDegreeConfig;
        this.minDegreeLimit = minDegreeConfig;

        this.maxFanPower = maxFanPower;

        // modeCount drives the wrap in cycleMode and must match modes.length.
        modeCount = modes.length;
        this.modes = modes;

        remoteRenderer.setModes(modes, degreeTypeChar, maxFanPower);
        // The button handler receives the same mode list that the display gets.
        dispatcher.sendSequence(modes);
    }

    public void setMaxDegreeLimit(int maxDegreeLimit) {
        this.maxDegreeLimit = maxDegreeLimit;
    }

    public void setMinDegreeLimit(int minDegreeLimit) {
        this.minDegreeLimit = minDegreeLimit;
    }
}
