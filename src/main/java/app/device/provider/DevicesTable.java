package app.device.provider;

import android.net.Uri;

/**
 * The QuickSet SDK's table of set-up devices (columns device_id, device_name, room_key,
 * device_type_name).
 */
public class DevicesTable {
    /**
     * Content provider URI; its authority must match the provider's own.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.uei.lg.quicksetsdk/devices");
}
