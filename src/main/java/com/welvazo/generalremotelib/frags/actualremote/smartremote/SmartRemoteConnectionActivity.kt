/*
 * Hosts the smart remote connection screen; when created it only inflates its layout from
 * LayoutIds and holds no other state.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.main.LayoutIds

class SmartRemoteConnectionActivity : AppCompatActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_smart_remote_connection)
    }
}
