/*
 * LED remote: the type string follows the class's simple name, so renaming the class changes the
 * type value "LedRemoteObj"; getRemoteType calls onLedRemote.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class LedRemoteObj constructor(remoteId: String) : RemoteObj(remoteId)  {
    init {
        type = LedRemoteObj::class.java.simpleName
        category = "led"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onLedRemote(this)
    }
}
