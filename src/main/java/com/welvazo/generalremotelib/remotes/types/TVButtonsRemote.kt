/*
 * Shared base for remote kinds that carry an optional tvName.
 */
package com.welvazo.generalremotelib.remotes.types

import com.welvazo.generalremotelib.remotes.RemoteObj

abstract class TVButtonsRemote constructor(
    remoteId: String
) : RemoteObj(remoteId) {
    var tvName: String? = null
}
