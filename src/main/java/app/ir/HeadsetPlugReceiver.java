/*
 * Tracks whether headphones are plugged through a HeadsetStateReceiver that calls back into
 * onHeadsetChanged, and switches the app between external and built-in IR. The caller registers
 * getReceiver with getFilter. The plugged state is static, so IrRemoteController.sendIr reads it
 * without an instance.
 */
package app.ir;

import app.main.MainController;
import app.main.StringResources;
import app.remote2.AppUtils;
import app.remote2.HeadsetStateReceiver;
import app.analytics.EventLogger;

import android.content.Intent;
import android.content.IntentFilter;

public class HeadsetPlugReceiver implements HeadsetStateReceiver.HeadsetListener {
    /**
     * False until the first headset broadcast arrives, so external IR counts as absent before
     * then.
     */
    private static boolean headphonesPlugged;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    private final HeadsetStateReceiver receiver = new HeadsetStateReceiver(this);
    private final MainController controller;

    public HeadsetPlugReceiver(MainController controller) {
        this.controller = controller;
    }

    public static boolean isHeadphonesPlugged() {
        return headphonesPlugged;
    }

    /**
     * Listener implementation
     *
     * @param state true when headphones are plugged, false when unplugged
     */
    @Override
    public void onHeadsetChanged(boolean state) {
        EventLogger.logSanitizedEvent("Headphones plugged? " + state);
        headphonesPlugged = state;
    }

    /**
     * Turning IR on succeeds only with headphones plugged; it then sets the flag to true in prefs,
     * IrRemoteController and membership info together. Otherwise all three are set false, the
     * menu's applySettings is called with false and a toast is shown. Passing false clears the
     * same three flags without the toast.
     */
    public void toggleIrMode(boolean clickedIrOrSmart) {
        System.out.print("toggle clickedIrOrSmart: " +clickedIrOrSmart);
        if (clickedIrOrSmart) {
            if (headphonesPlugged) {
                controller.getPrefs().setExternalIrChecked(true);
                IrRemoteController.setExternalIr(true);
                controller.getMembershipInfo().setIrMode(true);
            } else {
                controller.getMenu().applySettings(false);
                IrRemoteController.setExternalIr(false);
                controller.getPrefs().setExternalIrChecked(false);
                controller.getMembershipInfo().setIrMode(false);
                AppUtils.showToastText(controller.getContext(), controller.getContext().getString(StringResources.no_external_ir_detected_msg));
            }
        } else {
            IrRemoteController.setExternalIr(false);
            controller.getPrefs().setExternalIrChecked(false);
            controller.getMembershipInfo().setIrMode(false);
        }
    }

    public IntentFilter getFilter() {
        return filter;
    }

    public HeadsetStateReceiver getReceiver() {
        return receiver;
    }
}
