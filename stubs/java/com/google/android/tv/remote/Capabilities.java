// Stand-in for the Android TV remote library's Capabilities (com.google.android.tv.remote, not
// served): only passed to Device.Listener.onCapabilities, which the project leaves empty.
package com.google.android.tv.remote;

public class Capabilities {
}
