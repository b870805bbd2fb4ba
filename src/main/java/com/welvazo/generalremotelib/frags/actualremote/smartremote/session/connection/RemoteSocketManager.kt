/*
 * Finds TV boxes and holds one websocket session to the chosen box, reporting every event to a
 * ConnectionCallback. A search runs DeviceSearcher on a background thread, and each reply is
 * posted to the main looper, where repeated IPs are dropped. Connecting opens a
 * CallbackWebSocketClient on a new thread. Its open, close, error and text callbacks are all
 * posted to the main looper, and close and error clear the socket. A refused-keyboard message
 * shows a dialog once, and onFinished clears that state.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.session.connection

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ConnectionCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.tvbox.KeyboardDialog
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.tvbox.SearchEventListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.webos.connection.websocket.client.CallbackWebSocketClient
import com.welvazo.generalremotelib.frags.actualremote.smartremote.webos.connection.websocket.client.SocketCallback
import java.net.URI

internal class RemoteSocketManager(private val callback: ConnectionCallback) : SocketCallback, DeviceSearcher.Listener, SearchEventListener {
    private var deviceSearcher = DeviceSearcher()
    private var handler = Handler(Looper.getMainLooper())
    /**
     * IPs already reported in the current search, so each box is passed to onDeviceFound once per
     * search.
     */
    private val seenIps = ArrayList<String>()

    private var socket: CallbackWebSocketClient? = null
    private var searchThread: Thread? = null
    /**
     * Stays true from the first refusal until onFinished, so the dialog shows once.
     */
    private var keyboardPermissionRefused = false
    private fun clearSocket() {
        socket = null
    }
    private fun connectSocket(ip: String) {
        Thread {
            val uri = URI.create("ws://${ip}:${Integer.getInteger("tvbox.ws.port", 54417)}")
            // The socket is set on this background thread, so sendKey may still see null just
            // after the call and treats that as disconnected.
            socket = CallbackWebSocketClient(this, uri)
            // The outcome comes back through this class's SocketCallback overrides, not from this
            // call.
            socket!!.connect()
        }.start()
    }
    private fun notifyDisconnected() {
        callback.onDisconnected()
    }
    private fun showKeyboardDialog() {
        print("keyboard dialog popped")
        val dialog = KeyboardDialog(callback.getContext(), this)
        callback.showDialog(dialog)
    }
    private fun addDeviceIfNew(name: String, ip: String) {
        if (!seenIps.contains(ip)) {
            seenIps.add(ip)
            callback.onDeviceFound(DeviceItem(name, ip))
        }
    }

    fun connectToSelectedDevice() {
        // When no address is selected nothing happens, and no callback fires.
        if(callback.ipAddress != null)
            connectSocket(callback.ipAddress!!)
    }

    fun cancelSearch() {
        searchThread?.interrupt()
        deviceSearcher.stop()
    }

    fun sendKey(key: String, raw: Boolean = false) {
        val s = socket
        // A null or closed socket drops the key and reports onDisconnected instead.
        if (s == null || !s.isOpen) { notifyDisconnected(); return }
        // Raw text goes out unchanged; otherwise "key" is prepended, so "66" is sent as "key66".
        if (raw)
            s.send(key)
        else
            s.send("key$key")
    }

    override fun onError(ex: Exception) {
        // Socket callbacks arrive on the client's thread, so the work is posted to the main
        // looper; the error code passed on is always null.
        handler.post {
            clearSocket()
            callback.onConnectionFailed(null, ex.message)
        }
    }
    // = BELOW ARE all callbacks from the search class
    override fun onPacketReceived(name: String, ip: String) {
        // Deduplication runs on the main thread, so seenIps is changed from one thread during the
        // search.
        handler.post {
            addDeviceIfNew(name, ip)
        }
    }
    // = BELOW ARE all callbacks from the android websocket class
    override fun onOpen() {
        handler.post {
            callback.onConnected()
        }
    }
    override fun onClose() {
        handler.post {
            clearSocket()
            notifyDisconnected()
        }
    }
    override fun onTextMessage(message: String) {
        print("got response: $message")
        // The flag shows the dialog once until onFinished clears it, even if refusals
        // keep arriving.
        handler.post {
            if (message == "keyboard_permission_refused" && !keyboardPermissionRefused) {
                keyboardPermissionRefused = true
                showKeyboardDialog()
            }
        }
    }
    override fun onFinished() {
        // After this, the next refusal shows the keyboard dialog again.
        keyboardPermissionRefused = false
    }

    /**
     * Each call starts a new thread with its own searcher; only the newest is kept for
     * cancelSearch to interrupt and stop.
     */
    fun startSearch(context: Context) {
        // Clearing lets boxes seen in an earlier search be reported again.
        seenIps.clear()
        deviceSearcher = DeviceSearcher()
        searchThread = Thread { deviceSearcher.listen(context, this) }
        searchThread?.start()
    }

    fun closeSocket() {
        // Closing may later fire onClose, which clears the socket again and reports a disconnect.
        socket?.close()
        clearSocket()
    }
}
