/*
 * First drawer setup pass, run when RemoteSetup.setRemote receives a remote. The constructor adds
 * the favourites entry with addFavs(2) straight away, so this happens for every remote type.
 * Cable, TV box, game and media center remotes then get a default volume item if the drawer has
 * none, and pass their stored TV name to the event listener. All other types do nothing more.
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
import com.welvazo.generalremotelib.remotes.types.TVButtonsRemote;
import com.welvazo.generalremotelib.remotes.types.TVRemoteObj;
import com.welvazo.generalremotelib.remotes.types.TvBoxRemoteObj;
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback;

import org.jetbrains.annotations.NotNull;

/**
 * Extends RemoteSetup only to reuse activity, owner and hasDevice; its own remote field is never
 * set and stays null.
 */
class StarRemoteSetup extends RemoteSetup implements RemoteObjectCallback {

    StarRemoteSetup(Activity activity, DrawerPresenter drawerPresenter) {
        super(activity, drawerPresenter);
        System.out.println("addSmartRemote star icon!");
        drawerPresenter.getDrawerRouter().addFavs(2);
    }

    private void setupVolumeIfMissing(){
        // The name must match the drawer item exactly; the check stops a second volume item from
        // being added when setup runs again, and VolumeRemoteSetup tests the same name.
        if (hasDevice("Volume default")) {
            return;
        }
        owner.getDrawerRouter().addVolume(2);
    }

    private void saveTvName(TVButtonsRemote remoteObj){
        // A null TV name means none was recorded, so the listener is not called and the current
        // selection stays as it is.
        if (remoteObj.getTvName() != null) {
            owner.getEventListener().onTvSelected(remoteObj.getTvName());
        }
    }

    /**
     * TV remotes get neither a volume item nor a TV name; they only receive the favourites entry
     * from the constructor.
     */
    @Override
    public void onTvRemote(TVRemoteObj tvRemoteObj) {

    }

    
    @Override
    public void onCableRemote(CableRemoteObj cableRemoteObj) {
        setupVolumeIfMissing();
        saveTvName(cableRemoteObj);
    }

    
    @Override
    public void onTvBoxRemote(TvBoxRemoteObj tvBoxRemoteObj) {
        setupVolumeIfMissing();
        saveTvName(tvBoxRemoteObj);
    }

    
    @Override
    public void onGameRemote(GameRemoteObj gameRemoteObj) {
        setupVolumeIfMissing();
        saveTvName(gameRemoteObj);
    }

    
    @Override
    public void onMediaCenterRemote(MediaCenterRemoteObj mediaCenterRemoteObj) {
        setupVolumeIfMissing();
        saveTvName(mediaCenterRemoteObj);
    }

    
    /**
     * DVR, projector and the types below also keep only the favourites entry added by the
     * constructor.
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
