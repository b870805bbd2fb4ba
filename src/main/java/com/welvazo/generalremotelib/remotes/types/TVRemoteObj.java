/*
 * TV remote record whose constructor sets category "tv" and the type label, with getRemoteType
 * reporting the object through onTvRemote.
 */
package com.welvazo.generalremotelib.remotes.types;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback;

public class TVRemoteObj extends RemoteObj {

    public TVRemoteObj(String id) {
        super(id);
        type = TVRemoteObj.class.getSimpleName();
        category = "tv";
    }


    @Override
    public void getRemoteType(RemoteObjectCallback remoteObjectCallback) {
        remoteObjectCallback.onTvRemote(this);
    }
}
