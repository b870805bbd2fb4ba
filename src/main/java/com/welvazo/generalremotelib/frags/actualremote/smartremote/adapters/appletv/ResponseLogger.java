package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv;

import android.util.Log;

import com.android.volley.VolleyError;

class ResponseLogger implements com.android.volley.k.b_2, com.android.volley.k.a_2{
    @Override
    public void a(Object response) {
        Log.d("AppleTvRemote", "Successful");
    }

    @Override
    public void b(VolleyError error) {
        Log.d("AppleTvRemote", error.getMessage() + " " );
    }
}
