/*
 * Game remote inheriting the optional tvName from TVButtonsRemote; it tags itself with type
 * "GameRemoteObj" and category "game" and dispatches to onGameRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class GameRemoteObj constructor(
    remoteId: String
) : TVButtonsRemote(remoteId) {
    init {
        type = GameRemoteObj::class.java.simpleName
        category = "game"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onGameRemote(this)
    }
}
