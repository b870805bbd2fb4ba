/*
 * Forwards headset plug broadcasts to one listener as a boolean that is true only when the "state"
 * extra is 1; broadcasts with any other action are ignored.
 */
package app.remote2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports headphone-jack plug and unplug broadcasts (ACTION_HEADSET_PLUG, extra "state" 1 or 0).
 */
public class HeadsetStateReceiver extends BroadcastReceiver {
    private final HeadsetListener listener;

    public HeadsetStateReceiver(HeadsetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // An intent without the extra reads as 0 and is reported as unplugged.
            listener.onHeadsetChanged(intent.getIntExtra("state", 0) == 1);
        }
    }

    public interface HeadsetListener {
        void onHeadsetChanged(boolean state);
    }
}
