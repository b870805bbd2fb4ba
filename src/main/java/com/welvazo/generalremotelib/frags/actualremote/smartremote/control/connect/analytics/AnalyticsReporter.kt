/*
 * Collects analytics key-value pairs in one static map that all callers share, where a repeated
 * key replaces its earlier value; pushAndClear writes the whole map to the given database path and
 * then empties it.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.analytics

import app.remote2.FirebaseHelper

internal class AnalyticsReporter {
companion object {
    private var events = HashMap<String, Any>()
    fun put(key: String, value: Any) {
        events[key] = value
    }

    fun clear() {
        events.clear()
    }

    fun pushAndClear(pathInRTD: String) {
        FirebaseHelper.RtdbWriter.pushValue(events, pathInRTD)
        clear()
    }
}
}
