/*
 * DVR remote that sets type to "DvrRemoteObj" and category to "dvr" on construction, and answers
 * getRemoteType by passing itself to onDvrRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class DvrRemoteObj constructor(remoteId: String)
    : RemoteObj(remoteId) {
    init {
        type = DvrRemoteObj::class.java.simpleName
        category = "dvr"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onDvrRemote(this)
    }
}
