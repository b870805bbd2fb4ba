/*
 * Second drawer setup pass, run by RemoteSetup.applyRemote after the remote was set. The
 * constructor refreshes the drawer first. Cable, TV box, game and media center remotes then update
 * the volume item, but only when a "Volume default" item already exists, so this pass never adds
 * one; StarRemoteSetup adds it. All other types get nothing beyond the refresh.
 */
package app.remote.setup;

import android.app.Activity;

import app.remotes.drawer.DrawerPresenter;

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

import org.jetbrains.annotations.NotNull;

class VolumeRemoteSetup extends RemoteSetup implements RemoteObjectCallback {

    private void setupVolume() {
        // only acts when the default volume item is already in the drawer
        if (!hasDevice("Volume default")) {
            return;
        }

        // Uses the same argument 2 as the addVolume call in StarRemoteSetup.
        owner.getDrawerRouter().updateVolume(2);
    }

    VolumeRemoteSetup(Activity activity, DrawerPresenter drawerPresenter) {
        super(activity, drawerPresenter);

        // Runs in the constructor, so the refresh happens before any type dispatch, and even when
        // applyRemote has no remote, since it builds this object before its null check.
        drawerPresenter.getDrawerRouter().refresh();
    }

    
    /**
     * TV remotes get no volume update, matching StarRemoteSetup, which adds no volume item for
     * them.
     */
    @Override
    public void onTvRemote(TVRemoteObj tvRemoteObj) {

    }

    @Override
    public void onCableRemote(CableRemoteObj cableRemoteObj) {
        setupVolume();
    }

    @Override
    public void onTvBoxRemote(TvBoxRemoteObj tvBoxRemoteObj) {
        setupVolume();
    }

    @Override
    public void onGameRemote(GameRemoteObj gameRemoteObj) {
        setupVolume();
    }

    @Override
    public void onMediaCenterRemote(MediaCenterRemoteObj mediaCenterRemoteObj) {
        setupVolume();
    }

    /**
     * DVR, projector and the types below only get the refresh from the constructor.
     */
    @Override
    public void onDvrRemote(DvrRemoteObj dvrRemoteObj) {
        // nothing
    }

    @Override
    public void onProjectorRemote(ProjectorRemoteObj projectorRemoteObj) {
        // nothing
    }

    @Override
    public void onAudioReceiverRemote(AudioReceiverRemoteObj audioReceiverRemoteObj) {

    }

    @Override
    public void onCameraRemote(CameraRemoteObj cameraRemoteObj) {

    }

    @Override
    public void onSoundBarRemote(SoundBarRemoteObj soundBarRemoteObj) {

    }

    @Override
    public void onLedRemote(LedRemoteObj ledRemoteObj) {

    }

    @Override
    public void onAcRemote(ACRemoteObj acRemoteObj) {

    }

    @Override
    public void onCarRadioRemote(CarRadioRemoteObj carRadioRemoteObj) {

    }

    @Override
    public void onMiscRemote(@NotNull MiscRemoteObj miscRemoteObj) {

    }
}
