/*
 * Saves a remote into the drawer and reacts when the drawer router reports it added. save keeps
 * the activity weakly and the presenter, then hands the remote to the router with this object as
 * the callback. onRemoteAdded passes the remote to getRemoteType, which calls the on*Remote method
 * for its type, then adds it as a favourite and schedules a drawer refresh 400 ms later. Cable, TV
 * box and media center remotes are tagged with the current TV name from preferences before their
 * toast; the other types only show the toast. save must run before onRemoteAdded, because owner
 * and activityRef are only set there.
 */
package app.remote.save;

import app.main.StringResources;
import app.remotes.drawer.DrawerPresenter;
import app.ui.remote.store.saved.RemoteStore;
import app.remote2.AppUtils;
import app.prefs.SharedPrefs;

import android.app.Activity;
import android.os.Handler;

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

import java.lang.ref.WeakReference;

public class RemoteSaveCallback implements RemoteObjectCallback, RemoteStore.SaveCallback {

    /**
     * Weak so that a pending callback does not keep a finished activity alive; showAddedToast
     * reads it and gives up on null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Null until save runs; onRemoteAdded and the delayed refresh both read it.
     */
    private DrawerPresenter owner;

    public void save(Activity cont, DrawerPresenter drawerPresenter, String remoteName, RemoteObj remoteObj) {
        // Both fields are set before saveRemote so they are in place whenever the router calls
        // back into this object.
        activityRef = new WeakReference<>(cont);
        owner = drawerPresenter;

        // add the new remote to the drawer
        drawerPresenter.getDrawerRouter().saveRemote(remoteName, remoteObj, this);
    }

    /**
     * Skips the toast if the activity was collected before the callback.
     */
    private void showAddedToast(RemoteObj remoteObj){
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        AppUtils.showToastText(activity,
                activity.getString(StringResources.favs_remote_added,
                remoteObj.getRemoteName()));
    }

    

    @Override
    public void onCableRemote(CableRemoteObj cableRemoteObj) {
        // Stores the TV currently chosen in preferences on the remote object itself; TV box and
        // media center below do the same.
        cableRemoteObj.setTvName(SharedPrefs.getInstance().getCurrentTv());
        System.out.println("saved remote with the tv name: " + SharedPrefs.getInstance().getCurrentTv());
        showAddedToast(cableRemoteObj);
    }

    

    @Override
    public void onTvBoxRemote(TvBoxRemoteObj tvBoxRemoteObj) {
        tvBoxRemoteObj.setTvName(SharedPrefs.getInstance().getCurrentTv());
        System.out.println("saved remote with the tv name: " + SharedPrefs.getInstance().getCurrentTv());
        showAddedToast(tvBoxRemoteObj);
    }

    

    @Override
    public void onGameRemote(GameRemoteObj gameRemoteObj) {
        // Game remotes are not tagged with a TV name here, although StarRemoteSetup reads one from
        // game remotes.
        showAddedToast(gameRemoteObj);
    }

    

    @Override
    public void onMediaCenterRemote(MediaCenterRemoteObj mediaCenterRemoteObj) {
        mediaCenterRemoteObj.setTvName(SharedPrefs.getInstance().getCurrentTv());
        System.out.println("saved remote with the tv name: " + SharedPrefs.getInstance().getCurrentTv());
        showAddedToast(mediaCenterRemoteObj);
    }

    
    @Override
    public void onDvrRemote(DvrRemoteObj dvrRemoteObj) {
        showAddedToast(dvrRemoteObj);
    }

    
    @Override
    public void onProjectorRemote(ProjectorRemoteObj projectorRemoteObj) {
        showAddedToast(projectorRemoteObj);
    }

    
    @Override
    public void onTvRemote(TVRemoteObj tvRemoteObj) {
        // The TV remote itself is left unchanged; only the toast is shown.
        System.out.println("drawer save remotes helper: doing nothing more then just a save! tv item not modified");
        showAddedToast(tvRemoteObj);
    }

    
    @Override
    public void onAudioReceiverRemote(AudioReceiverRemoteObj audioReceiverRemoteObj) {
        showAddedToast(audioReceiverRemoteObj);
    }

    @Override
    public void onCameraRemote(CameraRemoteObj cameraRemoteObj) {
        showAddedToast(cameraRemoteObj);
    }

    
    @Override
    public void onSoundBarRemote(SoundBarRemoteObj soundBarRemoteObj) {
        showAddedToast(soundBarRemoteObj);
    }

    
    @Override
    public void onLedRemote(LedRemoteObj ledRemoteObj) {
        showAddedToast(ledRemoteObj);
    }

    
    @Override
    public void onAcRemote(ACRemoteObj acRemoteObj) {
        showAddedToast(acRemoteObj);
    }

    
    @Override
    public void onCarRadioRemote(CarRadioRemoteObj carRadioRemoteObj) {
        showAddedToast(carRadioRemoteObj);
    }

    
    @Override
    public void onMiscRemote(MiscRemoteObj miscRemoteObj) {
        showAddedToast(miscRemoteObj);
    }

    @Override
    public void onRemoteAdded(RemoteObj remoteObj) {
        // The type dispatch runs first, so for cable, TV box and media center remotes the TV name
        // is already set on the object when addFavorite receives it.
        remoteObj.getRemoteType(this);

        // save the new fav if needed
        owner.getSettings().addFavorite(remoteObj);

        // refresh the screen
        refreshDelayed();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one; the Runnable reads owner when it fires, 400 ms later.
     */
    private void refreshDelayed(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                owner.getDrawerRouter().refresh();
            }
        }, 400);
    }
}
