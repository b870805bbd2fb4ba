/*
 * Cable remote built on TVButtonsRemote, so it also holds tvName; type becomes "CableRemoteObj",
 * category "cable", and dispatch goes to onCableRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class CableRemoteObj constructor(
    remoteId: String
) : TVButtonsRemote(remoteId) {
    init {
        type = CableRemoteObj::class.java.simpleName
        category = "cable"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onCableRemote(this)
    }
}
