/*
 * Declares the message code string for normal mode as a package-level value.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.hot.socket

val normalMode = "NORMAL_MODE"
