/*
 * Handles an AC remote shown as a single favorite key. A short tap sends the stored key's own IR
 * name and value, so no code is built from AC state. setFavorite (with adding true) and
 * bindRemoteView must both have run before the first tap, because sendFavorite reads selectedSlot
 * and viewModel directly. The smart remote and the ad manager are used only when they are set.
 * sendIrState records this remote as the last one used and adds it to favorites when it is flagged
 * as one.
 */
package app.remote.acdisplay;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import ads.interval.AdManager;
import app.ir.IrRemoteController;
import app.prefs.SharedPrefs;
import app.prefs.remote.RemoteManager;
import app.remote.control.IrSnackBar;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.DeviceNameListener;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.valderen.remotemanager.ui.RemoteController.RemoteKey;

import java.util.Calendar;

public class AcRemoteFavorite implements AcRemoteActions {
    private final ACRemoteObj remote;
    private final Context context;
    private final AdManager listener;
    private DeviceNameListener smartRemote;
    private RemoteKey selectedSlot;
    private IrSnackBar viewModel;
    public View.OnTouchListener touchListener;

    public AcRemoteFavorite(ACRemoteObj remote, Context context, AdManager listener) {

        this.remote = remote;
        this.context = context;
        this.listener = listener;

        // A press counts as a tap only when up follows down within 200 ms. For example, down at
        // 1000 and up at 1150 sends the code, but up at 1250 does not. Returning false leaves the
        // event unconsumed.
        touchListener = new View.OnTouchListener() {
            private long downTime;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // downTime is kept inside the listener instance, so each press measures
                        // from its own ACTION_DOWN.
                        downTime = Calendar.getInstance().getTimeInMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Calendar.getInstance().getTimeInMillis() - downTime < 200) {
                            sendFavorite();
                        }
                        break;
                }
                return false;
            }
        };
    }

    private void sendFavorite() {
        // The smart remote, when bound, is told the key name before the IR code goes out.
        if (smartRemote != null) {
            smartRemote.onDeviceNameChanged(selectedSlot.name);
        }
        // The ad manager's action is counted on every sent favorite, before the snackbar and the
        // IR send.
        if (listener != null) listener.onAction();
        viewModel.showSnackBar(true);
        IrRemoteController.getInstance().sendIr(selectedSlot.name, selectedSlot.value, context);
    }

    @Override
    public void updateBounds(Rect rect) {

    }

    @Override
    public void bindSmartRemote(DeviceNameListener bluetoothSend) {
        this.smartRemote = bluetoothSend;
    }

    @Override
    public void setFavorite(boolean isAddingFavorite, RemoteKey selectedFavoriteKey) {
        // Calls with isAddingFavorite false are ignored and leave the previously stored slot in
        // place.
        if (isAddingFavorite) {
            this.selectedSlot = selectedFavoriteKey;
        }
    }

    @Override
    public void sendIrState() {
        // The last remote is always saved. The favorites list changes only when the remote is
        // marked as a favorite.
        SharedPrefs.getInstance().setLastRemote(remote);
        if (remote.isFav()) {
            RemoteManager.getInstance().addFavorite(remote);
        }
    }

    @Override
    public void bindRemoteView(IrSnackBar remoteView) {
        this.viewModel = remoteView;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }
}
