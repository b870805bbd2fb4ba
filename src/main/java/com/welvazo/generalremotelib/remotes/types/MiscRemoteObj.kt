/*
 * Remote tagged with type "MiscRemoteObj" and category "misc"; each call to getRemoteType invokes
 * only onMiscRemote on the given callback.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class MiscRemoteObj constructor(
    remoteId: String
) : RemoteObj(remoteId) {
    init {
        type = MiscRemoteObj::class.java.simpleName
        category = "misc"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onMiscRemote(this)
    }
}
