/*
 * Logs how fire-and-forget Apple TV requests turn out, ignoring any successful body and logging
 * only the error message on failure.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv;

import android.util.Log;

import com.android.volley.VolleyError;

class ResponseLogger implements com.android.volley.Response.Listener, com.android.volley.Response.ErrorListener{
    @Override
    public void onResponse(Object response) {
        Log.d("AppleTvRemote", "Successful");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // getMessage may return null, which is then logged as "null".
        Log.d("AppleTvRemote", error.getMessage() + " " );
    }
}
