/*
 * Receives the typed remote object from the remote library's type callback and opens it in the
 * drawer host. The callback has one method for each of its fourteen remote types, from AC to TV.
 * Every method passes its object unchanged to route, so all types are handled the same way here,
 * and any type-specific behaviour has to live in the host's onRemoteChosen.
 * SavedRemoteClickHandler creates one router per handler and passes it to getRemoteType, which
 * calls back the method that matches the stored remote. A new type in the callback interface needs
 * its own override that calls route.
 */
package app.ui.remote.item.row;

import app.remotes.drawer.DrawerPresenter;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.welvazo.generalremotelib.remotes.types.AudioReceiverRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CableRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CameraRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CarRadioRemoteObj;
import com.welvazo.generalremotelib.remotes.types.DvrRemoteObj;
import com.welvazo.generalremotelib.remotes.types.GameRemoteObj;
import com.welvazo.generalremotelib.remotes.types.LedRemoteObj;
import com.welvazo.generalremotelib.remotes.types.MediaCenterRemoteObj;
import com.welvazo.generalremotelib.remotes.types.MiscRemoteObj;
import com.welvazo.generalremotelib.remotes.types.ProjectorRemoteObj;
import com.welvazo.generalremotelib.remotes.types.SoundBarRemoteObj;
import com.welvazo.generalremotelib.remotes.types.TVRemoteObj;
import com.welvazo.generalremotelib.remotes.types.TvBoxRemoteObj;
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback;

class RemoteTypeRouter implements RemoteObjectCallback {

    private final DrawerPresenter host;

    RemoteTypeRouter(DrawerPresenter host) {
        this.host = host;
    }

    /**
     * With a null host nothing happens. Otherwise the drawer is closed before the chosen remote is
     * handed over.
     */
    private void route(RemoteObj remoteObj) {
        if (host != null) {
            host.getDrawer().closeDrawer();
            host.onRemoteChosen(remoteObj);
        }
    }

    /**
     * The overrides below differ only in parameter type; each one upcasts to RemoteObj and shares
     * the same path.
     */
    @Override
    public void onAcRemote(ACRemoteObj acRemoteObj) {
        route(acRemoteObj);
    }

    @Override
    public void onAudioReceiverRemote(AudioReceiverRemoteObj audioReceiverRemoteObj) {
        route(audioReceiverRemoteObj);
    }

    @Override
    public void onCableRemote(CableRemoteObj cableRemoteObj) {
        route(cableRemoteObj);
    }

    @Override
    public void onCameraRemote(CameraRemoteObj cameraRemoteObj) {
        route(cameraRemoteObj);
    }

    @Override
    public void onCarRadioRemote(CarRadioRemoteObj carRadioRemoteObj) {
        route(carRadioRemoteObj);
    }

    @Override
    public void onDvrRemote(DvrRemoteObj dvrRemoteObj) {
        route(dvrRemoteObj);
    }

    @Override
    public void onGameRemote(GameRemoteObj gameRemoteObj) {
        route(gameRemoteObj);
    }

    @Override
    public void onLedRemote(LedRemoteObj ledRemoteObj) {
        route(ledRemoteObj);
    }

    @Override
    public void onMediaCenterRemote(MediaCenterRemoteObj mediaCenterRemoteObj) {
        route(mediaCenterRemoteObj);
    }

    @Override
    public void onMiscRemote(MiscRemoteObj miscRemoteObj) {
        route(miscRemoteObj);
    }

    @Override
    public void onProjectorRemote(ProjectorRemoteObj projectorRemoteObj) {
        route(projectorRemoteObj);
    }

    @Override
    public void onSoundBarRemote(SoundBarRemoteObj soundBarRemoteObj) {
        route(soundBarRemoteObj);
    }

    @Override
    public void onTvBoxRemote(TvBoxRemoteObj tvBoxRemoteObj) {
        route(tvBoxRemoteObj);
    }

    @Override
    public void onTvRemote(TVRemoteObj tvRemoteObj) {
        route(tvRemoteObj);
    }
}
