/*
 * Media center remote derived from TVButtonsRemote, tagged with type "MediaCenterRemoteObj" and
 * category "media_center"; getRemoteType hands this object to onMediaCenterRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class MediaCenterRemoteObj constructor(
    remoteId: String
) : TVButtonsRemote(remoteId) {
    init {
        type = MediaCenterRemoteObj::class.java.simpleName
        category = "media_center"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onMediaCenterRemote(this)
    }
}
