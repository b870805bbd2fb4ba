/*
 * Wires Connect SDK discovery into the smart-remote base class. onStart initializes the shared
 * DiscoveryManager, has the concrete class register its webOS service, turns pairing on, adds
 * itself as listener and then starts scanning; onStop halts scanning. Each added device is wrapped
 * in a ConnectableDeviceItem and passed to onDeviceFound. Update and failure events are only
 * printed, and removal is ignored. The cast in initDiscovery requires every subclass to also
 * implement RemoteConnector.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.webos

import android.content.Context
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DIALService
import com.connectsdk.service.DLNAService
import com.connectsdk.service.command.ServiceCommandError
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.BaseSmartRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.RemoteConnector
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.ConnectableDeviceItem

abstract class BaseDiscoveryListener: BaseSmartRemote(), DiscoveryManagerListener {

    /**
     * DiscoveryManager.init must run first, because every getInstance call below relies on the
     * initialized singleton.
     */
    private fun initDiscovery(context: Context) {
        DiscoveryManager.init(context)
        (this as RemoteConnector<*>).registerWebOsService()
        DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON)
        DiscoveryManager.getInstance().addListener(this)
    }

    override fun onStart(context: Context) {
        initDiscovery(context)
        DiscoveryManager.getInstance().start()
    }

    override fun onStop(){
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Adds DLNA and DIAL services to the shared manager, both found through SSDP.
     */
    fun registerDeviceServices(){
        DiscoveryManager.getInstance().registerDeviceService(DLNAService::class.java, SSDPDiscoveryProvider::class.java)
        DiscoveryManager.getInstance().registerDeviceService(DIALService::class.java, SSDPDiscoveryProvider::class.java)
    }

    /**
     * Nothing is filtered here, so every device the manager reports is passed on.
     */
    override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice) {
        onDeviceFound(ConnectableDeviceItem(device))
    }

    override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice) {
        println(device)
    }

    override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
    }

    override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
        println(manager)
        println(error)
    }
}
