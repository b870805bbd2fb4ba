/*
 * Drives a console through the host: messages come from the host's factory and go out on its UDP
 * connection, and status text goes back through the host. Power-on resends the wake message and
 * waits for the host's wake report, retrying up to a limit, with the connected flag keeping
 * success to one report per run. Gamepad and media sends wait until the device has the matching
 * channel id.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.console

import android.os.Handler
import com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol.device.ConsoleDevice

class ConsoleController(
    private val callback: ConsoleHost
) {

    /**
     * Set on the first wake reported in a power-on run and cleared by powerOn, so later wake
     * reports from the same run stay silent.
     */
    private var connected = false
    private val wakeTimeoutMs = 2_000
    /**
     * Created with no looper argument, so delayed posts run on the looper of the thread that built
     * this controller.
     */
    private val handler = Handler()

    /**
     * Read through the host on each access, so these reflect whatever the host holds at call time
     * and may be null.
     */
    val messageFactory get() = callback.messageFactory
    val connection get() = callback.consoleConnection
    val device get() = callback.xboxDevice

    private fun turnOnWithRetries(
        device: ConsoleDevice,
        data: ByteArray,
        attempt: Int,
        maxAttempts: Int,
        completion: (Boolean) -> Unit
    ) {

        // powerOn starts at attempt 0 with a limit of 30, so up to 31 sends are made, each
        // followed by a wait of up to 2000 ms, about 62 s in all.
        if (attempt > maxAttempts) {
            completion(false)
            return
        }

        println("sending turn on request!")

        connection?.send(data)

        callback.waitForPowerOn(wakeTimeoutMs) { awake ->

            if (awake) {

                // report only the first wake-up of this power-on run
                if (!connected) {

                    connected = true

                    callback.showStatus("The Xbox is awake! Connecting...")

                    println("REPORTING TURNED ON!")

                    completion(true)
                }

            } else {

                callback.showStatus("Trying to wake the Xbox up. Try number: $attempt")

                println("xbox console not turning on.")

                // Retries only while the host does not report the console awake; if it does, this
                // run stops here without calling completion.
                if (!callback.isAwake) {

                    turnOnWithRetries(
                        device,
                        data,
                        attempt + 1,
                        maxAttempts,
                        completion
                    )
                }
            }
        }
    }

    fun sendGamepadInput(
        buttons: Int,
        completion: () -> Unit
    ) {

        // Without a device nothing is sent and completion is not called, and the same holds below
        // while the input channel id is missing.
        val dev = device ?: return

        if (dev.inputChannelId == null) {

            println("showing toast!")

            callback.showStatus("Enabling input keys, please wait...")

            return
        }

        val messages = messageFactory
            ?.buildGamepadMessages(
                dev,
                dev.inputChannelId!!,
                buttons
            )

        val first = messages?.first
        val second = messages?.second

        // Both the press and the release must be built; if the factory is missing, nothing is
        // sent.
        if (first == null || second == null) return

        connection?.send(first)

        // the release message follows the press after a short delay
        handler.postDelayed(
            {
                connection?.send(second)
                completion()
            },
            200
        )
    }

    fun sendMediaCommand(
        command: Int,
        completion: () -> Unit
    ) {

        val dev = device ?: return

        // Returns without calling completion while the media channel id is still missing.
        if (dev.mediaChannelId == null) {

            callback.showStatus("Enabling media keys, please wait...")

            return
        }

        print("sending media!")

        val data = messageFactory
            ?.buildMediaCommand(
                dev,
                dev.mediaChannelId!!,
                command
            )

        // A missing factory still reports completion, with nothing sent.
        if (data == null) {
            completion()
            return
        }

        connection?.send(data)

        completion()
    }

    fun powerOff(
        completion: (Boolean) -> Unit
    ) {

        val dev = device

        if (dev == null) {

            completion(false)

            return
        }

        val data = messageFactory
            ?.buildPowerOffMessage(dev)

        if (data == null) {

            completion(false)

            return
        }

        // Completion reports true when any response arrives; with no connection it is not called.
        connection?.sendAndReceive(data) { resp ->

            completion(resp != null)
        }
    }

    fun powerOn(
        xboxObj: ConsoleDevice,
        completion: (Boolean) -> Unit
    ) {

        // liveId must be set, since a null value throws here before anything is sent.
        val data = messageFactory
            ?.buildPowerOnMessage(xboxObj.liveId!!)

        // Cleared before sending so the new run's first wake is reported even if an earlier run
        // already succeeded.
        connected = false

        if (data == null) {

            completion(false)

            return
        }

        turnOnWithRetries(
            xboxObj,
            data,
            0,
            30,
            completion
        )
    }
}
