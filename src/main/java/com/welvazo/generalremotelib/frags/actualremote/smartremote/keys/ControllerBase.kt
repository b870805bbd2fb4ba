/*
 * Empty abstract base type that InputBase and ButtonList both extend.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.keys

abstract class ControllerBase
