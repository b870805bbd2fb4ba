/*
 * Declares an empty type; ShowKeyboardAction takes one as its constructor argument.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.tvbox

interface DeviceSearchListener {

}
