/*
 * Opens a TLS websocket to the TV at the connector's IP and works in two passes chosen by whether
 * a token is stored. connect() builds the socket and attaches the shared SocketListener, and
 * checkAuthorization() shows the pairing dialog when the URL has no token. connectInThread() then
 * connects off the main thread. The listener posts results back on the main thread. In the first
 * pass, onTokenReceived saves the token, closes that socket and calls connect() again. In the
 * second pass the object registers itself with the connector as the SocketRunner that sendKey and
 * disconnect serve.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.websocket

import android.os.Handler
import android.os.Looper
import app.analytics.EventLogger
import app.prefs.SharedPrefs
import com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.ControlCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.DialogController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.PairingDialogController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.SamsungRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.coordinator.Connector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.coordinator.SocketRunner
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory

/**
 * Passes itself to PairingDialogController as its ControlCallback, to SocketListener as its
 * SocketCallback, and to the connector as its SocketRunner.
 */
class SecureWebSocket(private val callback: Connector) : SocketRunner, SocketCallback, ControlCallback
{
    private var socket: WebSocket? = null
    private var url: String? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    // One listener serves every socket this object opens, so its responded flag is reset before
    // each connect rather than recreated.
    private val listener = SocketListener(this)
    private var heartbeat: PairingDialogController? = null
    private var blockedNotifier: DialogController? = null
    // Set in connect() from the stored token. It decides in onTokenReceived whether this
    // connection is the pairing pass or the command pass.
    private var tokenEmpty = true

    // Requires a non-null socket. Listeners are cleared first so this close does not come back
    // through SocketListener as a disconnect or block.
    private fun closeSocket()
    {
        socket!!.clearListeners()
        socket!!.sendClose()
    }

    private fun openSocket()
    {
        EventLogger.logSanitizedEvent("creating socket")
        //create a secure context, then the factory that creates the socket, then the socket.
        url = SamsungRemote.buildUrl(true, callback.getIp()!!, SamsungRemote.getSecurePort(), "c2Ftc29ueQ==", SharedPrefs.getInstance().getSamsungNewToken())
        val factory = WebSocketFactory()
        factory.sslContext = SslContexts.createContext("SSL")
        factory.verifyHostname = false
        // A timeout of 0 means the socket connect waits without a time limit.
        socket = factory.createSocket(url, 0)
        // the url carries the token, so only the part before it is logged
        EventLogger.logSanitizedEvent("trying to connect to: ${url?.substringBefore("token")}")
        // Clearing before adding keeps the listener attached only once.
        socket!!.clearListeners()
        socket!!.addListener(listener)
    }

    private fun notifyDisconnected()
    {
        callback.onDisconnected()
    }

    // only runs on the main thread
    private fun shutdown()
    {
        if (socket != null)
        {
            stopHeartbeats()
            closeSocket()
            callback.onConnectionFailed(this)
        }
    }

    /**
     * Shows the dialog asking the user to allow the connection on the TV.
     */
    private fun registerHeartbeat()
    {
        if (heartbeat == null)
            heartbeat = PairingDialogController(this)
        callback.showDialog(heartbeat!!)
    }

    private fun registerBlockedNotifier()
    {
        if (blockedNotifier == null) blockedNotifier = DialogController()
        callback.showDialog(blockedNotifier!!)
    }

    private fun checkAuthorization()
    {
        EventLogger.logSanitizedEvent("trying to connect (in second thread)")
        // A URL without "token" marks the pairing pass, so the user is asked to allow the
        // connection on the TV before connecting.
        if (url != null && !url!!.contains("token"))
        {
            EventLogger.logSanitizedEvent("notified the user to allow on the tv with a dialog")
            callback.onReady()
            registerHeartbeat()
        }
        // Runs in both passes, after any dialog has been shown.
        connectInThread()
    }

    private fun connectInThread()
    {
        EventLogger.logSanitizedEvent("trying to connect")
        // socket.connect() blocks, so it runs on its own thread; only WebSocketException is caught
        // here.
        Thread(Runnable {
            try
            {
                // Cleared before connecting, so the listener can tell a disconnect before any TV
                // message (blocked) from a later one.
                listener.responded = false
                socket!!.connect()
            }
            catch (e: WebSocketException)
            {
                EventLogger.logSanitizedEvent("seems like connection failed. Reason:")
                EventLogger.logSanitizedEvent(e.message)
                EventLogger.logSanitizedEvent("reporting back to the main thread (trying..)")
                // Posted because shutdown dismisses dialogs and calls into the connector, which
                // must happen on the main thread.
                mainHandler.post { shutdown() }
            }
        }).start()
    }

    override fun onDisconnected()
    {
        EventLogger.logSanitizedEvent("the socket disconnected")
        notifyDisconnected()
    }

    override fun onTokenReceived(token: String?)
    {
        EventLogger.logSanitizedEvent("seems like the client is ready to send command")
        //without a stored token this connection only serves to obtain one;
        // it is then closed and a new connection is made with the saved token
        if (tokenEmpty)
        {
            if (token == null)
            {
                EventLogger.logSanitizedEvent("im in the authentication connection and the token is empty. I" + "haven't dealt with this error yet, its pretty weird problem. If the token is empty, I " + "sould replace the name of the device")
                onDisconnected()
                return
            }
            EventLogger.logSanitizedEvent("im in the authentication connection so killing and connecting again with the new token gained!")
            // The pairing socket is closed without listeners, so its close is not reported as a
            // block or disconnect.
            socket!!.clearListeners()
            socket!!.sendClose()
            if (heartbeat != null)
                heartbeat!!.dismissDialog()
            SharedPrefs.getInstance().setSamsungNewToken(token)
            // connect() reads the stored token again and recomputes tokenEmpty, so with the saved
            // token this new connection takes the else branch.
            connect()
        }
        else
        { //im the actual command connection!
            EventLogger.logSanitizedEvent("im not in the authentication connection so the socket is ready with token and connected")
            // Only the command connection is handed to the connector, which makes sendKey usable.
            callback.setSocketRunner(this)
        }
    }

    /**
     * Called when the socket disconnected before the TV sent any message.
     */
    override fun onDeviceBlocked()
    {
        EventLogger.logSanitizedEvent("TV BLOCKED DEVICE!")
        if (heartbeat != null) heartbeat!!.dismissDialog()
        // With no context, neither the dialog nor onConnectionFailed(null) happens.
        if (callback.getContext() != null)
        {
            registerBlockedNotifier()
            callback.onConnectionFailed(null)
        }
    }

    override fun connect()
    {
        EventLogger.logSanitizedEvent("called connect from secure web socket")
        if (SharedPrefs.getInstance().getSamsungNewToken() == null)
            tokenEmpty = true else tokenEmpty = false
        EventLogger.logSanitizedEvent("token empty? $tokenEmpty")
        // With no IP, no socket is created and no callback fires.
        if (callback.getIp() != null)
        {
            openSocket()
            checkAuthorization()
        }
    }

    override fun disconnect()
    {
        EventLogger.logSanitizedEvent("called disconnect from outside")
        try
        {
            // Failures while closing are ignored, and the connector is told of the disconnect
            // either way.
            if (socket != null && socket!!.isOpen) socket!!.sendClose()
        }
        catch (e: Exception)
        {
        }
        notifyDisconnected()
    }

    override fun sendKey(key: String)
    {
        EventLogger.logSanitizedEvent("trying to send key")
        // Keys are dropped without notice when there is no open socket.
        if (socket != null && socket!!.isOpen)
        {
            val command = SamsungRemote.buildKeyCommand(true, key)
            socket!!.sendText(command)
            EventLogger.logSanitizedEvent("sending key: $command")
        }
    }

    // Dismisses whichever of the two dialogs has been created.
    fun stopHeartbeats()
    {
        if (heartbeat != null) heartbeat!!.dismissDialog()
        if (blockedNotifier != null) blockedNotifier!!.dismissDialog()
    }
}
