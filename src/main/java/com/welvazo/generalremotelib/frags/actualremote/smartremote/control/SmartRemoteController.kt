/*
 * Coordinates four smart-mode UI parts built from the same ActualRemoteInterface: a drawer switch,
 * a wifi indicator icon, a floating action menu and a banner. enableSmartMode and disableSmartMode
 * move all four into matching on or off states together. startSmartMode and stopSmartMode add or
 * remove the drawer switch. showMenu applies the shared companion value mode as the menu's bottom
 * margin.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control

import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ActualRemoteInterface
import com.welvazo.generalremotelib.frags.actualremote.smartremote.keys.ControllerBase
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control2.SmartRemoteController as ModeBanner
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.ui.SmartFabMenu
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.ui.SmartModeSwitch
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.ui.SmartWifiIndicator

/**
 * callback does two jobs: startSmartMode asks it for the current smart state, and the fab menu
 * reports keyboard and touch-pad clicks through it.
 */
class SmartRemoteController(
        private val callback: ControllerListener,
        actualRemoteInterface: ActualRemoteInterface
) {


    interface ControllerListener {
        fun onKeyboardSelected()
        fun onTouchPadSelected()
        fun isSmartModeOn(): Boolean
    }

    private var modeSwitch: SmartModeSwitch = SmartModeSwitch(actualRemoteInterface)
    private var wifiIndicator: SmartWifiIndicator = SmartWifiIndicator(actualRemoteInterface)
    private var fabMenu: SmartFabMenu = SmartFabMenu(actualRemoteInterface, callback)
    private var modeBanner: ModeBanner = ModeBanner(actualRemoteInterface)

    fun stopSmartMode() {
        modeSwitch.removeSwitch()
        modeBanner.turnOn()
    }

    fun startSmartMode() {
        modeSwitch.addSwitch()
        // The icon follows the listener's current answer, so starting while smart mode is already
        // on shows the connected state at once.
        wifiIndicator.setConnected(callback.isSmartModeOn())
    }

    fun showMenu() {
        fabMenu.setBottomMargin(mode)
    }

    fun hideMenu() {
        fabMenu.show()
    }

    /**
     * Unchecks the switch, shows the banner, marks wifi disconnected and removes the fab menu view
     * entirely.
     */
    fun disableSmartMode() {
        modeSwitch.setSwitchChecked(false)
        modeBanner.turnOn()
        wifiIndicator.setConnected(false)
        fabMenu.hide()
    }

    /**
     * Each capability in the array becomes one menu button; an empty array sets the other parts to
     * on but builds no menu.
     */
    fun enableSmartMode(remoteSmartRemoteCapabilities: Array<ControllerBase>) {
        modeSwitch.setSwitchChecked(true)
        modeBanner.turnOff()
        wifiIndicator.setConnected(true)
        fabMenu.addButtons(remoteSmartRemoteCapabilities)
    }

    companion object {
        /**
         * Held in the companion object, so every controller instance shares it; both accessors
         * below return the same value.
         */
        var mode = 0;
        fun keyboardBottomMargin() = mode
        fun getReservedHeight() = mode
    }
}
