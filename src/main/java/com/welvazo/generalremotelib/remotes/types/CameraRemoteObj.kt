/*
 * Camera remote: init runs after RemoteObj's constructor, so type "CameraRemoteObj" and category
 * "camera" replace any earlier values; getRemoteType dispatches to onCameraRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class CameraRemoteObj constructor(remoteId: String)
    : RemoteObj(remoteId) {
    init {
        type = CameraRemoteObj::class.java.simpleName
        category = "camera"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onCameraRemote(this)
    }
}
