/*
 * Implements X509TrustManager with empty check methods, so neither check ever throws and no chain
 * is rejected. getAcceptedIssuers returns an empty array.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.hot.socket

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

// Accepts every certificate chain without checking it
internal class TrustAllManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return arrayOf()
    }
}
