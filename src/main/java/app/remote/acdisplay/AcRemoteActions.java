/*
 * Contract shared by the AC presenter and its favorite-key variant: touch handling, layout bounds,
 * smart-remote and snackbar binding, favorite selection, saving state, and teardown.
 */
package app.remote.acdisplay;

import android.graphics.Rect;
import android.view.View;

import app.remote.control.IrSnackBar;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.DeviceNameListener;
import com.valderen.remotemanager.ui.RemoteController.RemoteKey;

public interface AcRemoteActions {

    void updateBounds(Rect rect);
    View.OnTouchListener getTouchListener();

    void bindSmartRemote(DeviceNameListener bluetoothSend);

    void setFavorite(boolean isAddingFavorite, RemoteKey selectedFavoriteKey);

    void sendIrState();

    void bindRemoteView(IrSnackBar remoteView);

    void onDestroy();
}
