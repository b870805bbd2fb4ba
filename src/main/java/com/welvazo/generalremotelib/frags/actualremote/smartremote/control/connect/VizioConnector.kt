/*
 * Connects to a Vizio TV by scanning candidate ports, running a PIN pairing exchange, and then
 * sending key and input-switch commands. TvRemoteClient performs the requests and reports back
 * through the RemoteCallback overrides here, while ConnectionCallback receives progress and shows
 * dialogs. The auth token, pairing token, challenge type and working port are kept in SharedPrefs,
 * so a later connect can reuse them and skip the scan. connect must run before the pairing
 * callbacks, since ip is lateinit and connectOnPort reads it.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect

import app.main.StringResources
import app.remote2.AppUtils
import app.remote2.PortRangeHelper
import app.analytics.EventLogger
import app.prefs.SharedPrefs
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.analytics.AnalyticsReporter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.json.VizioJsonFactory
import com.welvazo.generalremotelib.frags.actualremote.smartremote.pairing.network.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.pairing.network.TvRemoteClient

class VizioConnector(private val callback: ConnectionCallback) : RemoteCallback, PinCallback {

    private val DEVICE_NAME = "Vizio"
    private val DEVICE_ID = "vizio_id"
    /**
     * Built once per instance; portIndex walks it from 0, and allPortsTried ends the walk at its
     * size.
     */
    private val portRange = PortRangeHelper.buildPortList(PORTS, noOfPorts = 1000)
    private val apiClient = TvRemoteClient(this)
    private val jsonFactory = VizioJsonFactory()
    private var portIndex: Int = 0
    private var currentPort: Int = 0
    private var pairingDialog: InputPairingDialogPresenter? = null
    /**
     * Set by onConnectionFailed and cleared by tryNextPort; while it is true, a non-success
     * onPairingCancelled sends no new pairing request.
     */
    private var connectionFailed = false
    private lateinit var ip: String
    /**
     * Rotation index into inputsList, used when no valid selectedInput is given; it is wrapped
     * back to 0 only in onInputNames.
     */
    private var currentInput: Int = 0
    private var inputsList: ArrayList<String> = ArrayList()
    private var selectedInput: String? = null


    /**
     * Starts the input-switch chain: onInputNames requests the current input, then onHashValue
     * sends the change. A null or unlisted name makes the chain step to the next input in the
     * list.
     */
    fun setInput(inputName: String? = null) {
        selectedInput = inputName
        apiClient.fetchInputNames(SharedPrefs.getInstance().vizioNewToken)
    }

    fun connect(ip: String) {
        this.ip = ip
        resetPorts()
        callback.onConnecting()
        // With no saved token, pairing starts fresh from the first entry of portRange.
        if (SharedPrefs.getInstance().vizioNewToken == null) {
            tryNextPort()
        } else {
            /**
             *  we need to check the status of the saved info. It might be invalid.
             */
            connectOnPort(SharedPrefs.getInstance().vizioPort)
            // The result arrives in onInputChecked, which falls back to a full port scan if the
            // saved token no longer works.
            apiClient.checkInputStatus()
        }
    }

    fun sendCodeSet(codeSetAndCode: Pair<Int, Int>) {
        EventLogger.logSanitizedEvent("sending the code set ${codeSetAndCode.first} and the code: ${codeSetAndCode.second}")
        val commandObj = jsonFactory.buildKeyList(codeSetAndCode)
        // A failed send ends in disconnect through onCommandSent.
        apiClient.sendKeyCommand(commandObj, SharedPrefs.getInstance().vizioNewToken)
    }


    /**
     * Called by the pairing dialog; it relies on the challenge type and pairing token that
     * onPairingStarted saved earlier.
     */
    override fun submitPin(userInput: String) {
        // -10 marks a missing pairing token
        if (SharedPrefs.getInstance().vizioNewPairingToken != -10) {
            EventLogger.logSanitizedEvent("I got the input $userInput from the user. Sending it to the TV")
            val bodyJson = jsonFactory.buildPairing(
                DEVICE_ID,
                SharedPrefs.getInstance().vizioNewChallengeType,
                userInput,
                SharedPrefs.getInstance().vizioNewPairingToken
            )
            apiClient.pairWithCode(bodyJson)
        } else {
            EventLogger.logSanitizedEvent("I got the input $userInput from the user but the vizio pairing token is missing. EXISTING!")
            onConnectionFailed()
        }
    }

    override fun onCommandSent(success: Boolean) {
        if (!success) {
            disconnect()
        }
    }

    override fun onPaired(response: PairingResponse?) {
        EventLogger.logSanitizedEvent("got response from the tv about the user input")
        // A response without a token counts as a wrong PIN, and the dialog is shown again rather
        // than failing.
        val tokenAccepted = response?.token != null
        when {
            response == null -> {
                onConnectionFailed()
            }

            tokenAccepted -> {
                SharedPrefs.getInstance().vizioNewToken = response.token
                // Saving the port lets the next connect skip the scan and go straight to a status
                // check.
                SharedPrefs.getInstance().vizioPort = currentPort
                EventLogger.logSanitizedEvent("seems like all good! reporting connection successful")

                // Analytics are pushed only when the working port is outside PORTS; for example, a
                // success on 8009 is not logged.
                if (currentPort !in PORTS) {
                    logConnectionResult(true)
                }
                callback.onConnected()
            }

            else -> {
                onWrongPairing()
            }
        }
    }

    private fun onWrongPairing() {
        // With no context, nothing happens, so the dialog is not shown again.
        callback.getContext()?.let {
            AppUtils.showToastText(it, it.getString(StringResources.error_vizio_bad_pair))
            EventLogger.logSanitizedEvent("seems like the user paired wrong! asking again")
            showPairingDialog()
        }
    }

    override fun onPairingStarted(pinSettings: PinSettings?) {
        when {
            pinSettings == null -> {
                onConnectionFailed()
            }

            // A blocked state shows the dialog without saving new settings, so any values saved
            // earlier stay in use.
            isBlocked(pinSettings) -> {
                showPairingDialog()
            }

            else -> {
                /**
                 * we have valid pairing settings. Save them and show the user a pinDialog
                 */
                SharedPrefs.getInstance().vizioNewPairingToken = pinSettings.codeLength
                SharedPrefs.getInstance().vizioNewChallengeType = pinSettings.codeType
                showPairingDialog()
            }
        }
    }

    override fun onInputChecked(success: Boolean) {
        if (success) {
            callback.onConnected()
        } else {
            println("seems like the status check failed. Will clear the token and initSearchAdapter first connection")
            // Clearing the token first makes the repeated connect take the port-scan branch
            // instead of rechecking the stale token.
            clearVizioPrefs()
            connect(ip)
        }
    }

    override fun onPairingCancelled(success: Boolean) {
        if (success) {
            // Moves to the next port; with a portRange of size N, the call that raises portIndex
            // to N reports failure instead of trying again.
            portIndex++
            if (allPortsTried()) {
                onConnectionFailed()
            } else {
                tryNextPort()
            }
        } else {
            // A false result retries pairing on the same port unless the attempt is already marked
            // failed.
            if (!connectionFailed) {
                EventLogger.logSanitizedEvent("sending pairing request!")
                apiClient.startPairing(jsonFactory.buildDevice(DEVICE_NAME, DEVICE_ID))
            }
        }
    }

    private fun isBlocked(newPinSettings: PinSettings): Boolean {
        val isUserBlocked = newPinSettings.pin == "BLOCKED"
        return isUserBlocked
    }

    private fun showPairingDialog() {
        // Created once and reused, so repeated wrong PINs show the same presenter.
        if (pairingDialog == null) {
            pairingDialog = InputPairingDialogPresenter(callback.getContext(), this, 2)
        }
        callback.showDialog(pairingDialog!!)
    }

    private fun connectOnPort(newPort: Int) {
        apiClient.setHost(ip, newPort)
    }

    private fun clearVizioPrefs() {
        EventLogger.logSanitizedEvent("clearing vizio prefs")
        SharedPrefs.getInstance().vizioNewToken = null
        SharedPrefs.getInstance().lastConnectedSmartDevice = null
        SharedPrefs.getInstance().vizioPort = 0
        // The pairing token goes back to the -10 value that submitPin checks, and the challenge
        // type is set to the same value.
        SharedPrefs.getInstance().vizioNewPairingToken = -10
        SharedPrefs.getInstance().vizioNewChallengeType = -10
    }

    fun disconnect() {
        EventLogger.logSanitizedEvent("called disconnect")
        callback.onDisconnected()
    }

    private fun allPortsTried() = portIndex >= portRange.size

    private fun onConnectionFailed() {
        EventLogger.logSanitizedEvent("connection failed. exiting in method")
        connectionFailed = true
        callback.onConnectionFailed()
    }

    private fun logConnectionResult(success: Boolean) {
        AnalyticsReporter.put("device name", callback.getName())
        // Reads portRange at index PORTS.size, so portRange must hold more entries than PORTS when
        // this runs.
        AnalyticsReporter.put("ports range", "from ${portRange[PORTS.size]} to ${portRange.last()}")
        AnalyticsReporter.put("success", success)
        if (success) {
            AnalyticsReporter.put("success port", currentPort.toString())
        }
        AnalyticsReporter.pushAndClear("vizio/vizio_crashes")
    }

    private fun resetPorts() {
        EventLogger.logSanitizedEvent("clearing ports")
        portIndex = 0
        currentPort = 0
    }

    private fun sendPairingRequest() {
        val jsonBody = jsonFactory.buildDevice(DEVICE_NAME, DEVICE_ID)
        apiClient.startPairing(jsonBody)
    }

    private fun tryNextPort() {
        // The index is not bounds-checked here; connect resets it to 0, and onPairingCancelled
        // tests allPortsTried before calling.
        currentPort = portRange[portIndex]
        connectOnPort(currentPort)
        // Cleared for each new port so that onPairingCancelled can again retry pairing on it.
        connectionFailed = false
        sendPairingRequest()
    }

    companion object {
        /**
         * Integer.getInteger reads the vizio.port system property and uses 7345 when it is unset
         * or not a number.
         */
        private val PORTS = arrayOf(Integer.getInteger("vizio.port", 7345), 1234, 2870, 5101, 7892, 8009, 8099, 9000, 9080, 13000, 52113)
    }

    override fun onInputNames(inputsList: ArrayList<String>) {
        print("asked to read inputs done!")
        this.inputsList = inputsList
        // An empty list stops the chain, so no input switch is sent.
        if (inputsList.isNotEmpty()) {
            // For example, currentInput 3 with three inputs wraps back to 0.
            if (currentInput >= inputsList.size) {
                currentInput = 0
            }
            apiClient.fetchCurrentInput(SharedPrefs.getInstance().vizioNewToken)
        }
    }

    override fun onHashValue(hash: Long?) {
        // A null hash stops the chain and leaves currentInput unchanged.
        if (hash != null) {
            val currentInputName = when {
                selectedInput != null -> {
                    // A selected name that is not in the list falls back to the rotation index.
                    if (inputsList.contains(selectedInput!!)) {
                        selectedInput!!

                    } else {
                        inputsList[currentInput]
                    }
                }
                else -> {
                    inputsList[currentInput]
                }
            }
            val jsonBody = jsonFactory.buildModify(currentInputName, hash)
            val token = SharedPrefs.getInstance().vizioNewToken
            apiClient.setCurrentInput(jsonBody, token)
            // Advances even when selectedInput was used; the bound is checked only in the next
            // onInputNames.
            currentInput++
        }
    }
}
