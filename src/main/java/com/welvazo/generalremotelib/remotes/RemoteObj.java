/*
 * Base type for a serializable, cloneable remote record that holds an id, a display name, a
 * category, a type label and a favourite flag. Subclasses fill category and type in their
 * constructors, while the base constructor sets only the id. getRemoteType lets a caller react to
 * the concrete remote kind through one RemoteObjectCallback, with each subclass calling the
 * callback method that takes its own class.
 */
package com.welvazo.generalremotelib.remotes;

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

import java.io.Serializable;

public class RemoteObj implements Serializable, Cloneable {

    /**
     * Set by subclass constructors; stays null on a plain RemoteObj.
     */
    protected String category;
    /**
     * Starts false; only setFav changes it.
     */
    private boolean fav;
    protected String remoteName;
    protected String remoteId;
    /**
     * The subclasses here store their own simple class name, for example "TVRemoteObj".
     */
    protected String type;


    /**
     * Only the id is set here: name stays null until setRemoteName, and category and type stay
     * null until a subclass assigns them.
     */
    public RemoteObj(String remoteId) {
        this.remoteId = remoteId;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow, field-by-field copy of the same runtime class, subclass
        // fields included, so the copy shares the same String instances as the source.
        return super.clone();
    }


    public String getCategory() {
        return category;
    }


    public String getRemoteId() {
        return remoteId;
    }


    public String getRemoteName() {
        return remoteName;
    }


    // Each remote type overrides this and reports only its own callback.
    public void getRemoteType(RemoteObjectCallback remoteObjectCallback) {
        // Fallback chain for subclasses that do not override this method: the first matching
        // instanceof wins, and a plain RemoteObj or an unlisted type calls nothing on the
        // callback.
        if (this instanceof ACRemoteObj) remoteObjectCallback.onAcRemote((ACRemoteObj) this);
        else if (this instanceof CableRemoteObj) remoteObjectCallback.onCableRemote((CableRemoteObj) this);
        else if (this instanceof TVRemoteObj) remoteObjectCallback.onTvRemote((TVRemoteObj) this);
        else if (this instanceof SoundBarRemoteObj) remoteObjectCallback.onSoundBarRemote((SoundBarRemoteObj) this);
        else if (this instanceof ProjectorRemoteObj) remoteObjectCallback.onProjectorRemote((ProjectorRemoteObj) this);
        else if (this instanceof TvBoxRemoteObj) remoteObjectCallback.onTvBoxRemote((TvBoxRemoteObj) this);
        else if (this instanceof GameRemoteObj) remoteObjectCallback.onGameRemote((GameRemoteObj) this);
        else if (this instanceof AudioReceiverRemoteObj) remoteObjectCallback.onAudioReceiverRemote((AudioReceiverRemoteObj) this);
        else if (this instanceof LedRemoteObj) remoteObjectCallback.onLedRemote((LedRemoteObj) this);
        else if (this instanceof DvrRemoteObj) remoteObjectCallback.onDvrRemote((DvrRemoteObj) this);
        else if (this instanceof CarRadioRemoteObj) remoteObjectCallback.onCarRadioRemote((CarRadioRemoteObj) this);
        else if (this instanceof CameraRemoteObj) remoteObjectCallback.onCameraRemote((CameraRemoteObj) this);
        else if (this instanceof MediaCenterRemoteObj) remoteObjectCallback.onMediaCenterRemote((MediaCenterRemoteObj) this);
        else if (this instanceof MiscRemoteObj) remoteObjectCallback.onMiscRemote((MiscRemoteObj) this);
    }


    public String getType() {
        return type;
    }


    public boolean isFav() {
        return fav;
    }


    public void setFav(boolean fav) {
        this.fav = fav;
    }


    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }
}
