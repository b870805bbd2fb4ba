/*
 * TV box remote with an optional tvName; construction sets type "TvBoxRemoteObj" and category
 * "tv_box", and getRemoteType calls onTvBoxRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class TvBoxRemoteObj constructor(
    remoteId: String
) : TVButtonsRemote(remoteId) {
    init {
        type = TvBoxRemoteObj::class.java.simpleName
        category = "tv_box"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onTvBoxRemote(this)
    }
}
