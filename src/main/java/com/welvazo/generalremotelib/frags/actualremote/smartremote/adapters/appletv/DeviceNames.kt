/*
 * Builds the name this remote advertises, from a fixed prefix plus the phone model.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv

import android.os.Build

object DeviceNames {
    fun getDeviceName(): String {
        return "Weedle - " + Build.MODEL
    }
}
