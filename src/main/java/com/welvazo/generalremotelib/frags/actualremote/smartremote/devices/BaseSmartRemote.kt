/*
 * Runs one timed search session. start sets the flag, calls onStart and schedules a task that
 * calls stop after getIntervalSeconds, for example 30 giving 30000 ms. stop clears the flag, calls
 * onStop and then onSearchEnded, and always cancels the pending task. A second start while polling
 * does nothing.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices

import android.content.Context
import android.os.Handler
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem

abstract class BaseSmartRemote {
    private var polling = false
    /**
     * Handler() binds to the looper of the thread that constructs the subclass.
     */
    private val handler = Handler()
    val isPolling: Boolean get() = polling
    fun start(context: Context) {
        if (!polling) {
            polling = true
            onStart(context)
            handler.postDelayed(pollTask, getIntervalSeconds() * 1000)
        }
    }
    /**
     * Setting false makes stop skip onStop and onSearchEnded, and lets the timer fire without
     * calling stop.
     */
    fun setPolling(polling: Boolean) {
        this.polling = polling
    }
    fun stop() {
        if (polling) {
            polling = false
            onStop()
            onSearchEnded()
        }
        handler.removeCallbacks(pollTask)
    }
    open fun getIntervalSeconds(): Long = 30

    // Stops polling once the interval has elapsed
    private val pollTask = Runnable {
        if (isPolling) {
            stop()
        }
    }

    abstract fun onSearchEnded()
    abstract fun onStart(context: Context)
    abstract fun onStop()
    abstract fun onDeviceFound(device: DeviceItem)
}
