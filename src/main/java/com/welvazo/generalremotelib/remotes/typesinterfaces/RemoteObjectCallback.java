/*
 * One callback method for each remote class, fourteen in all, the same classes
 * RemotesObjMapManager lists; an implementer must supply every one.
 */
package com.welvazo.generalremotelib.remotes.typesinterfaces;

import com.welvazo.generalremotelib.remotes.types.*;

/**
 * One handler per remote type; RemoteObj.getRemoteType calls the one of its own type.
 */
public interface RemoteObjectCallback {
    void onAcRemote(ACRemoteObj remote);
    void onAudioReceiverRemote(AudioReceiverRemoteObj remote);
    void onCableRemote(CableRemoteObj remote);
    void onCameraRemote(CameraRemoteObj remote);
    void onCarRadioRemote(CarRadioRemoteObj remote);
    void onDvrRemote(DvrRemoteObj remote);
    void onGameRemote(GameRemoteObj remote);
    void onLedRemote(LedRemoteObj remote);
    void onMediaCenterRemote(MediaCenterRemoteObj remote);
    void onMiscRemote(MiscRemoteObj remote);
    void onProjectorRemote(ProjectorRemoteObj remote);
    void onSoundBarRemote(SoundBarRemoteObj remote);
    void onTvBoxRemote(TvBoxRemoteObj remote);
    /**
     * Takes TVRemoteObj; TvBoxRemoteObj has its own method, so the two never share a handler.
     */
    void onTvRemote(TVRemoteObj remote);
}
