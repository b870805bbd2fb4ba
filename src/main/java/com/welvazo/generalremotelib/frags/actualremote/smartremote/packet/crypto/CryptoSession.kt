package com.welvazo.generalremotelib.frags.actualremote.smartremote.packet.crypto

class CryptoSession {

    private var secret: ByteArray? = null
    var publicKey: ByteArray? = null
    private var sessionKey: ByteArray? = null
    private var aesKey: ByteArray? = null
    private var iv: ByteArray? = null
    private var macKey: ByteArray? = null
    private val aes: AesCipher = AesCipher()

    // splits the secret into the AES key (0-16), the IV key (16-32) and the HMAC key (rest)
    fun deriveKeys(secret: ByteArray) {
        this.secret = secret
        this.aesKey = secret.sliceArray(0 until 16)
        this.iv = secret.sliceArray(16 until 32)
        this.macKey = secret.sliceArray(32 until secret.size)
    }

    /**
     * Without a key, deriveKeys must have run first; a null cipher result throws here instead of
     * returning null.
     */
    fun decrypt(data: ByteArray, iv: ByteArray? = null,  key: ByteArray? = null): ByteArray {

        val key = key ?: this.aesKey!!
        // A missing IV means an all-zero IV.
        val iv = iv ?: ByteArray(16)
        var decryptedResult = aes.decrypt(key, iv, data)
        return unpad(decryptedResult!!)
    }

    fun encrypt(data: ByteArray, key: ByteArray? = null, iv: ByteArray? = null): ByteArray {
        val iv = iv ?: ByteArray(16)
        val key = key ?: this.aesKey!!

        return aes.encrypt(key, iv, data)!!
    }

    fun getAesKey(): ByteArray? {
        return aesKey
    }

    fun getIv(): ByteArray? {
        return iv
    }

    fun getSessionKey(): ByteArray? {
        return sessionKey
    }

    fun getSecret(): ByteArray? {
        return secret
    }

    fun setSessionKey(sessionKey: ByteArray?) {
        this.sessionKey = sessionKey
    }

    fun sign(data: ByteArray): ByteArray {
        return aes.hmac(macKey!!, data)!!
    }

    /**
     * Strips up to 15 trailing bytes whose count is the last byte and that all hold that count; e.g.
     * a tail of 03 03 03 drops the final 3 bytes. Any other tail leaves data unchanged.
     */
    private fun unpad(data: ByteArray): ByteArray {
        val lastByte = data[data.size-1].toInt()
        // the padding is at max 15 bytes
        if(lastByte in 1..15 && data.takeLast(lastByte).all { it.toInt() == lastByte })
            return data.sliceArray(0..(data.size-lastByte-1))
        return data
    }
}
