/*
 * Chooses which smart-remote connectors apply to a remote, based on its category and brand.
 * matchRemotes normalizes the brand and then runs a fixed series of independent checks, appending
 * a fresh connector for each check that matches. One call can therefore return several connectors
 * or none, in check order. Each addition sets a process-wide flag that only an explicit
 * setRegistryEnabled(false) clears.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices

import com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv.AppleTvAdapter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.adb.connection.AdbRemoteController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.androidtv.AndroidTvRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3.SkyRemotePresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.SamsungRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.session.connection.SmartRemoteController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.SmartRemoteConnection as VizioSmartTvConnection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.webos.WebOsRemoteController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.roku.adapter.RokuAdapter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.xbox.XboxRemote
import java.util.Locale

class SmartRemoteListener {
    companion object RemoteMatcher{
        /**
         * Shared by every caller through the companion. It becomes true on the first match and
         * stays true through later calls that match nothing.
         */
        private var enabled = false

        fun isRegistryEnabled(): Boolean {
            return enabled
        }

        private fun addDevice(list: ArrayList<RemoteConnector<*>>, device: RemoteConnector<*>){
            list.add(device as RemoteConnector<*>)
            // Runs once per added connector, so any non-empty result leaves the flag on.
            setRegistryEnabled(true)
        }

        fun matchRemotes(
                remoteCategory: String,
                remoteManufacture: String
        ): List<RemoteConnector<*>>{
            val list = ArrayList<RemoteConnector<*>>()
            // For example, "My_Brand X" becomes "mybrandx". The category, by contrast, is compared
            // exactly as given, so "TV" does not match "tv".
            val normalizedBrand = normalize(remoteManufacture)
            if ("tv" == remoteCategory && "lg" == normalizedBrand) {
                addDevice(list, WebOsRemoteController())
            }
            if(SamsungRemote.getDeviceType() == remoteCategory && SamsungRemote.getBrand() == normalizedBrand){
                addDevice(list, SamsungRemote())
            }
            if ("tv" == remoteCategory && "panasonic" == normalizedBrand) {
                addDevice(list, com.welvazo.generalremotelib.frags.actualremote.smartremote.connection2.SmartRemoteConnection())

            }
            // Either category passes this check; the brand must still match.
            if (("tv" == remoteCategory || "cable" == remoteCategory) && "vizio" == normalizedBrand) {
                addDevice(list, VizioSmartTvConnection())

            }
            if (AdbRemoteController.tvBoxType == remoteCategory && AdbRemoteController.amazonBrand == normalizedBrand) {
                addDevice(list,AdbRemoteController())
            }
            if ("tv_box" == remoteCategory && "apple" == normalizedBrand) {
                addDevice(list, AppleTvAdapter())
            }
            if ("cable" == remoteCategory && "hot" == normalizedBrand) {
                addDevice(list, com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.SmartRemoteConnection())
            }
            if ("cable" == remoteCategory && "roku" == normalizedBrand) {
                addDevice(list, RokuAdapter())
            }
            if ("cable" == remoteCategory && ("sky" == normalizedBrand || "tatasky" == normalizedBrand)) {
                // The presenter receives whichever of the two normalized brands matched.
                addDevice(list, SkyRemotePresenter(normalizedBrand))
            }
            // The category must appear exactly in getDeviceTypes, while the brand list is
            // normalized like the input. This check has no exclusions, so a tv_box brand that is
            // also in SmartRemoteController's list yields both connectors.
            if (AndroidTvRemote.getDeviceTypes().contains(remoteCategory)
                && toNormalizedList(AndroidTvRemote.getBrandNames()).contains(normalizedBrand)) {
               addDevice(list, AndroidTvRemote())
            }
            // Excludes the brands already handled by the AdbRemoteController and AppleTvAdapter
            // checks, so those brands get only their own connector.
            if ("tv_box" == remoteCategory
                && normalizedBrand != AdbRemoteController.amazonBrand
                && normalizedBrand != "apple"
                && toNormalizedList(SmartRemoteController.getBrandNames()).contains(normalizedBrand)) {
               addDevice(list, SmartRemoteController())
            }
            if ("game" == remoteCategory && "xboxone" == normalizedBrand) {
                addDevice(list, XboxRemote())
            }
            return list
        }

        /**
         * For example, an entry "Some Brand" becomes "somebrand", so spacing and underscores in
         * the connectors' brand arrays never block a match.
         */
        private fun toNormalizedList(brandNames: Array<String>): ArrayList<String>{
            return ArrayList<String>().apply {
                brandNames.forEach { add(normalize(it)) }
            }
         }

        private fun normalize(s: String): String {
            return s.lowercase(Locale.getDefault()).replace("_", "").replace(" ", "")
        }
        /**
         * Public, so a caller can reset the flag to false and have isRegistryEnabled reflect only
         * later matches.
         */
        fun setRegistryEnabled(enabled: Boolean) {
            RemoteMatcher.enabled = enabled
        }
    }

}
