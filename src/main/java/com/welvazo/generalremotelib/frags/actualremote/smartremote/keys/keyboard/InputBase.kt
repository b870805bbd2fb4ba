/*
 * Concrete ControllerBase subclass that declares no members of its own.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.keyboard

import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase

class InputBase : ControllerBase() {
}
