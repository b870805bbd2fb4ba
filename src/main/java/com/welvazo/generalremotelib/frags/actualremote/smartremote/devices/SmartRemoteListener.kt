package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices

import com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv.AppleTvAdapter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.adb.connection.AdbRemoteController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.androidtv.AndroidTvRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3.SkyRemotePresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter.SamsungRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.session.connection.SmartRemoteController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.vizio.VizioSmartTvConnection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.webos.WebOsRemoteController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.roku.adapter.RokuAdapter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.xbox.XboxRemote
import java.util.Locale

class SmartRemoteListener {
    companion object RemoteMatcher{
        private var enabled = false

        fun isRegistryEnabled(): Boolean {
            return enabled
        }

        private fun addDevice(list: ArrayList<RemoteConnector<*>>, device: RemoteConnector<*>){
            list.add(device as RemoteConnector<*>)
            setRegistryEnabled(true)
        }

        fun matchRemotes(
                remoteCategory: String,
                remoteManufacture: String
        ): List<RemoteConnector<*>>{
            val list = ArrayList<RemoteConnector<*>>()
            val normalizedBrand = normalize(remoteManufacture)
            if ("tv" == remoteCategory && "lg" == normalizedBrand) {
                addDevice(list, WebOsRemoteController())
            }
            if(SamsungRemote.DEVICE_TYPE == remoteCategory && SamsungRemote.BRAND == normalizedBrand){
                addDevice(list, SamsungRemote())
            }
            if ("tv" == remoteCategory && "panasonic" == normalizedBrand) {
                addDevice(list, com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.connection2.SmartRemoteConnection())

            }
            if (("tv" == remoteCategory || "cable" == remoteCategory) && "vizio" == normalizedBrand) {
                addDevice(list, VizioSmartTvConnection())

            }
            if (AdbRemoteController.category == remoteCategory && AdbRemoteController.brand == normalizedBrand) {
                addDevice(list,AdbRemoteController())
            }
            if ("tv_box" == remoteCategory && "apple" == normalizedBrand) {
                addDevice(list, AppleTvAdapter())
            }
            if ("cable" == remoteCategory && "hot" == normalizedBrand) {
                addDevice(list, com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.connection.SmartRemoteConnection())
            }
            if ("cable" == remoteCategory && "roku" == normalizedBrand) {
                addDevice(list, RokuAdapter())
            }
            if ("cable" == remoteCategory && ("sky" == normalizedBrand || "tatasky" == normalizedBrand)) {
                addDevice(list, SkyRemotePresenter(normalizedBrand))
            }
            if (AndroidTvRemote.DEVICE_TYPES.contains(remoteCategory)
                && toNormalizedList(AndroidTvRemote.BRAND_NAMES).contains(normalizedBrand)) {
               addDevice(list, AndroidTvRemote())
            }
            if ("tv_box" == remoteCategory
                && normalizedBrand != AdbRemoteController.brand
                && normalizedBrand != "apple"
                && toNormalizedList(SmartRemoteController.BRAND_NAMES).contains(normalizedBrand)) {
               addDevice(list, SmartRemoteController())
            }
            if ("game" == remoteCategory && "xboxone" == normalizedBrand) {
                addDevice(list, XboxRemote())
            }
            return list
        }

        private fun toNormalizedList(brandNames: Array<String>): ArrayList<String>{
            return ArrayList<String>().apply {
                brandNames.forEach { add(normalize(it)) }
            }
         }

        private fun normalize(s: String): String {
            return s.lowercase(Locale.getDefault()).replace("_", "").replace(" ", "")
        }
        fun setRegistryEnabled(enabled: Boolean) {
            RemoteMatcher.enabled = enabled
        }
    }

}
