/*
 * Projector remote on plain RemoteObj, without tvName; construction sets type "ProjectorRemoteObj"
 * and category "projector", and getRemoteType passes itself to onProjectorRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class ProjectorRemoteObj constructor(
    remoteId: String
) : RemoteObj(remoteId) {
    init {
        type = ProjectorRemoteObj::class.java.simpleName
        category = "projector"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onProjectorRemote(this)
    }
}
