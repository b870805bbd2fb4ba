package com.welvazo.generalremotelib.frags.actualremote.smartremote.websocket;

import java.security.KeyManagementException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import lombok.SneakyThrows;

/**
 * Contexts for SSL
 * 
 */
public class SslContexts {
	/**
	 * Create an SSLContext for the specified protocol.
	 * 
	 * @param protocol
	 *            the protocol e.g. TLS
	 * @return an SSLContext that trusts every certificate.
	 */
	@SneakyThrows
	public static SSLContext createContext(String protocol) {
		// protocol must be a name SSLContext accepts, e.g. "TLS". An unknown name throws
		// NoSuchAlgorithmException, which SneakyThrows lets through unchecked.
		SSLContext sslContext = SSLContext.getInstance(protocol);
		return installTrustAll(sslContext);
	}

	/**
	 * Small wrapper to set up a TrustAll manager so we don't need to error trap
	 * everywhere.
	 * 
	 * @param sslContext the context to initialise
	 * @return the same context, initialised
	 */
	private static SSLContext installTrustAll(SSLContext sslContext) {
		try {
			// Null key managers and a null random source leave those parts at the provider
			// defaults.
			sslContext.init(null, new TrustManager[] { new TrustAllManager() },
					null);
		} catch (KeyManagementException e) {
			throw new RuntimeException(
					"Failed to initialize an SSLContext.", e);
		}
		return sslContext;
	}


	// Trust manager that accepts every certificate, so any SSL endpoint can be reached.
	// This skips certificate validation entirely.
	private static class TrustAllManager implements X509TrustManager {

		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	}

}
