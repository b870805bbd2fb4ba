/*
 * Marks a remote as an audio receiver, setting type to the simple name "AudioReceiverRemoteObj"
 * and category after RemoteObj's constructor runs; getRemoteType calls onAudioReceiverRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class AudioReceiverRemoteObj constructor(
    remoteId: String
) : RemoteObj(remoteId) {
    init {
        type = AudioReceiverRemoteObj::class.java.simpleName
        category = "audio_receiver"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onAudioReceiverRemote(this)
    }
}
