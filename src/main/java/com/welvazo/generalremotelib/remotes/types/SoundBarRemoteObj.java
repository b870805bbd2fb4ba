/*
 * Sound bar remote record: the constructor sets category "sound_bar" and the type label, and
 * getRemoteType routes the object to onSoundBarRemote.
 */
package com.welvazo.generalremotelib.remotes.types;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback;

public class SoundBarRemoteObj extends RemoteObj {


    public SoundBarRemoteObj(String id) {
        super(id);
        type = SoundBarRemoteObj.class.getSimpleName();
        category = "sound_bar";
    }


    @Override
    public void getRemoteType(RemoteObjectCallback remoteObjectCallback) {
        remoteObjectCallback.onSoundBarRemote(this);
    }
}
