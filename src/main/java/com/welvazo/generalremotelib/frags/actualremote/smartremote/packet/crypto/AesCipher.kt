/*
 * Thin wrappers over the Java crypto API for AES in CBC mode without padding and for HMAC-SHA256.
 * Any failure, such as data whose length is not a multiple of 16, returns null instead of
 * throwing.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.crypto

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCipher {


    fun decrypt(key: ByteArray, ivs: ByteArray, data: ByteArray): ByteArray? {
        return try {
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            val secretKey = SecretKeySpec(key, "AES")
            val ivArray = ByteArray(16)
            // The IV is forced to 16 bytes. An 8-byte input leaves bytes 8 to 15 as zero, and a
            // 20-byte input is cut to its first 16 bytes.
            System.arraycopy(ivs, 0, ivArray, 0, if (ivs.size > 16) 16 else ivs.size)
            val ivSpec = IvParameterSpec(ivArray)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
            cipher.doFinal(data)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Unlike the AES methods, this one prints nothing when it fails and returns null silently.
     */
    fun hmac(hashKey: ByteArray, data: ByteArray): ByteArray? {
        return try {
            val secret = SecretKeySpec(hashKey, "HmacSHA256")
            val hmac = Mac.getInstance(secret.algorithm)
            hmac.init(secret)
            hmac.doFinal(data)
        } catch (e: Exception) {
            null
        }
    }

    fun encrypt(key: ByteArray, ivs: ByteArray, data: ByteArray): ByteArray? {
        return try {
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            val secretKey = SecretKeySpec(key, "AES")
            val ivArray = ByteArray(16)
            System.arraycopy(ivs, 0, ivArray, 0, if (ivs.size > 16) 16 else ivs.size)
            val ivSpec = IvParameterSpec(ivArray)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec)
            cipher.doFinal(data)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
