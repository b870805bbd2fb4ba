/*
 * Holds the SharedPrefs key names for the console's pairing data, certificate expiry and last
 * device name and IP. XboxConnection writes to these keys and reads the expiry back. If a string
 * changes, values saved under the old key are no longer found.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox

class XboxKeys {
    companion object {
        private val secretKey = "xbox_secret"
        fun getSecretKey(): String {
            return secretKey
        }

        private val liveIdKey = "xbox_live_id"
        fun getLiveIdKey(): String {
            return liveIdKey
        }

        private val publicKeyKey = "xbox_public_key"
        fun getPublicKeyKey(): String {
            return publicKeyKey
        }

        /**
         * isExpired reads this value with a default of 0, so a missing entry counts as expired.
         */
        private val certExpiryKey = "xbox_cert_exp_date"
        fun getCertExpiryKey(): String {
            return certExpiryKey
        }

        private val lastDeviceNameKey = "xbox_last_device_name"
        fun getLastDeviceNameKey(): String {
            return lastDeviceNameKey
        }

        private val lastDeviceIpKey = "xbox_last_device_ip"
        fun getLastDeviceIpKey(): String {
            return lastDeviceIpKey
        }
    }
}
