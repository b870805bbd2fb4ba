/*
 * Finds Apple TVs on the local Wi-Fi network over mDNS and reports each one to onDeviceFound on
 * the main thread. onStart triggers a background thread that builds the phone's IPv4 address from
 * WifiManager, creates a JmDNS bound to that address, and adds a listener for _touch-able
 * services. Only resolved services whose DvTy contains "AppleTV" and that have an IPv4 address are
 * turned into AppleTvDevice objects. attachContext must be called before onStart, because both
 * address detection and the multicast lock read context. onStop removes the listener but keeps the
 * JmDNS instance, and getJmDns hands that instance to pairing.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.analytics.EventLogger
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.BaseSmartRemote
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.jmdns.JmDNS
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceInfo
import javax.jmdns.ServiceListener

abstract class AppleTvSearchAdapter : BaseSmartRemote() {
    private var context: Context? = null
    private var multicastLock: WifiManager.MulticastLock? = null
    private val handler = Handler(Looper.getMainLooper())

    private var localAddress : InetAddress? = null
    private var jmDns : JmDNS? = null
    private lateinit var serviceListener : ServiceListener

    /**
     * Set when address detection begins and left set once JmDNS exists; it is cleared on failure
     * so the next onStart tries again.
     */
    private val resolvingIp = AtomicBoolean(false)

    fun attachContext(context: Context) {
        this.context = context
        // The lock is acquired on the main thread, after attachContext has already returned.
        Handler(Looper.getMainLooper()).post {
            acquireMulticastLock()
        }
    }

    /**
     * onStop does not release the lock, so the owner must call this separately.
     */
    fun releaseMulticastLock() {
        multicastLock?.release()
        multicastLock = null
    }

    private fun acquireMulticastLock() {
        // This guard means repeated attachContext calls acquire the lock only once.
        if (multicastLock != null) {
            return
        }

        val wifi = context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
        multicastLock = wifi.createMulticastLock("multicastLock")
        multicastLock!!.acquire()
    }

    private fun toDeviceInfo(info: ServiceInfo): AppleTvDevice {
        val name = info.name
        val serverNameWithoutLocal = info.server
        // The caller checks inet4Addresses is not empty before this runs, so index 0 exists.
        val address = info.inet4Addresses[0]
        val ipAddress = address.hostAddress
        val port = info.port
        val deviceInfo = AppleTvDevice(name, serverNameWithoutLocal, "_touch-able._tcp.local.", ipAddress, port)
        deviceInfo.setEnabled(true)
        return deviceInfo
    }

    private fun startSearch() {
        Thread {
            serviceListener = object : ServiceListener {
                override fun serviceAdded(event: ServiceEvent) {
                    Log.d("tarvo appletv search", "Service Added: ${event.name} ${event.type}")
                    // Ask for the service details so that serviceResolved gets called
                    jmDns!!.requestServiceInfo(event.type, event.name, 1)
                }

                override fun serviceRemoved(event: ServiceEvent) {
                    Log.d("tarvo appletv search", "Service removed: ${event.name}")
                }

                override fun serviceResolved(ev: ServiceEvent) {
                    // Skip this device's own pairing service
                    if (ev.name == "A480C2B1BBAB1C0D") {
                        return
                    }
                    val b = ev.info
                    Log.d("tarvo appletv search", "Device type: ${b.getPropertyString("DvTy")} ${b.getPropertyString("DvTy") == "AppleTV"}")
                    val deviceType = b.getPropertyString("DvTy")
                    // The check uses contains rather than equality, so any DvTy value that
                    // includes "AppleTV" passes.
                    if (deviceType == null || !deviceType.contains("AppleTV")) {
                        return
                    }
                    if (b.inet4Addresses.isEmpty()) {
                        return
                    }
                    Log.d("tarvo appletv search", "Going on with resolve")
                    // The listener runs on a JmDNS thread, so the device is handed to the main
                    // thread through handler.
                    handler.post {
                        onDeviceFound(toDeviceInfo(b))
                    }
                }
            }
            // jmDns stays null if address detection failed, so no listener is added then.
            jmDns?.addServiceListener("_touch-able._tcp.local.", serviceListener)
        }.start()
    }

    private fun detectLocalAddress() {
        Thread {
            // Calls detect the address and create JmDNS until that succeeds; later calls go straight
            // to searching.
            if (!resolvingIp.getAndSet(true)) {
                // context must already have been set by attachContext, or this throws.
                val WM =  context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val connectionInfo = WM.connectionInfo
                val ip = connectionInfo.ipAddress
                try {
                    // The Wi-Fi IPv4 address is stored little-endian in an int
                    val address = String.format(
                        Locale.US,
                        "%d.%d.%d.%d",
                        ip and 0xff,
                        ip shr 8 and 0xff,
                        ip shr 16 and 0xff,
                        ip shr 24 and 0xff
                    )
                    localAddress = InetAddress.getByName(address)
                    if (jmDns == null) {
                        jmDns = JmDNS.create(localAddress)
                    }
                } catch (e: UnknownHostException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // Clearing the flag when JmDNS could not be created lets a later call run
                // detection again.
                if (jmDns == null) {
                    resolvingIp.set(false)
                }
            }
            // The search starts even when detection was skipped or failed; startSearch's null-safe
            // call then simply adds no listener.
            Thread.sleep(200)
            startSearchIfZero(0)
        }.start()
    }

    /**
     * The only caller passes 0, so startSearch always runs from there.
     */
    private fun startSearchIfZero(i: Int) {
        if (i != 0) return
        startSearch()
    }

    override fun onStart(context: Context) {
        detectLocalAddress()
    }

    /**
     * A missing jmDns, or a listener that was never assigned, throws here; the catch logs that
     * error instead of propagating it.
     */
    override fun onStop() {

        EventLogger.logSanitizedEvent("apple search adapter: stopping..");
        try {
            jmDns!!.unregisterAllServices()
            jmDns!!.removeServiceListener("_touch-able._tcp.local.", serviceListener)
        } catch (e: Exception) {
            e.printStackTrace();
            EventLogger.logSanitizedEvent("apple tv search stopping failed ${e.message}");
        }
    }

    fun getLocalAddress (): InetAddress? {
        return localAddress;
    }
    /**
     * This throws if called before detectLocalAddress has created JmDNS.
     */
    fun getJmDns(): JmDNS{
        return jmDns!!
    }

}
