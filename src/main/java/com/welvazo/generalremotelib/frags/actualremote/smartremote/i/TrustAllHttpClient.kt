/*
 * Builds an OkHttp client whose TLS layer accepts every server certificate chain and every
 * hostname. createTrustAllClient makes one X509TrustManager whose check methods are empty,
 * initialises an SSLContext with it and a SecureRandom, and hands the resulting socket factory to
 * the builder together with a hostname verifier that always returns true. Any exception raised
 * during setup is rethrown wrapped in a RuntimeException.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.i

import android.annotation.SuppressLint

import java.security.SecureRandom

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

object TrustAllHttpClient {
    @JvmStatic
    fun createTrustAllClient(): OkHttpClient {
        try {
            val trustAll = arrayOf<TrustManager>(
                object : X509TrustManager {
                    @SuppressLint("TrustAllX509TrustManager")
                    override fun checkClientTrusted(
                        chain: Array<java.security.cert.X509Certificate>,
                        authType: String,
                    ) {}

                    @SuppressLint("TrustAllX509TrustManager")
                    override fun checkServerTrusted(
                        chain: Array<java.security.cert.X509Certificate>,
                        authType: String,
                    ) {}

                    override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> =
                        arrayOf()
                },
            )

            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAll, SecureRandom())
            val socketFactory = sslContext.socketFactory

            // OkHttp takes the trust manager alongside the socket factory, so the same manager the
            // context was initialised with is passed. It is cast back from trustAll[0] because the
            // array is typed as TrustManager.
            return OkHttpClient.Builder()
                .sslSocketFactory(socketFactory, trustAll[0] as X509TrustManager)
                .hostnameVerifier(AcceptAllHostnameVerifier)
                .build()
        } catch (e: Exception) {
            // Wrapping in RuntimeException lets Java callers use this static method without
            // handling a checked exception.
            throw RuntimeException(e)
        }
    }

    private object AcceptAllHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String?, session: SSLSession?): Boolean = true
    }
}
