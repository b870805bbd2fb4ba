/*
 * Loads bytes from a classpath resource when constructed, runs them through the parser, and keeps
 * the result as the token. getToken decodes the stored bytes on each call. If the resource is
 * missing or parsing gives no bytes, the token stays null and getToken returns null, which
 * hasValidSession treats as no setup support.
 */
package app.device.locale;

import android.util.Log;

import app.security.decoder.TokenDecoder;
import app.security.parser.TokenParser;

import java.io.IOException;
import java.io.InputStream;

class TokenLoader {
    private TokenDecoder decoder = null;
    private byte[] token = null;
	private static boolean debug = false;

	public TokenLoader() {
		decoder = new TokenDecoder();
		InputStream is = openTokenStream();
		if( is != null ) {
			parseToken( is );
		} else if (debug) {
			Log.d("Initializer", "Problem with resources to initialize additional functionalities (e.g. learning) of IR blaster." );
		}
	}

	private void parseToken(InputStream is) {
		if(debug) Log.d("Initializer", "parseToken start");
		byte[] data = null;
		try {
			// The buffer is sized by available() and filled by a single read call.
			data = new byte[is.available()];
			is.read(data);
			is.close();
			data = TokenParser.parse(data);
		} catch (IOException e) {
			e.printStackTrace();
			if(debug) Log.d("Initializer", "parseToken fail");
		}
		// Only a non-empty result replaces the null token.
		if( data != null && data.length > 0 ) {
	    	token = data;
	    } else if (debug) {
			Log.w("Initializer", "Token of additional functionalities had initialization problem." );
		}
		if(debug) Log.d("Initializer", "parseToken OK");
	}

    public String getToken() {
    	// Decodes on every call; nothing is cached.
    	if(token != null) {
    		return decoder.decode(token);
    	}
    	return null;
	}

	/**
	 * Protected so a subclass can supply a different stream; it returns null when the resource is
	 * not found.
	 */
	protected InputStream openTokenStream() {
		InputStream is = null;
        ClassLoader delegateClassLoader = Thread.currentThread().getContextClassLoader();
        if( delegateClassLoader == null ) {
            // fall back to the class loader of java.lang.Class
            delegateClassLoader = Class.class.getClassLoader();
        }
        is = delegateClassLoader.getResourceAsStream("assets/util");
		return is;
	}
}
