/*
 * Car radio remote whose category is "car" while its type is the class name "CarRadioRemoteObj";
 * getRemoteType reports its kind by calling onCarRadioRemote with this instance.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback

class CarRadioRemoteObj constructor(
    remoteId: String
) : RemoteObj(remoteId) {
    init {
        type = CarRadioRemoteObj::class.java.simpleName
        category = "car"
    }

    override fun getRemoteType(remoteObjCallback: RemoteObjectCallback) {
        remoteObjCallback.onCarRadioRemote(this)
    }
}
