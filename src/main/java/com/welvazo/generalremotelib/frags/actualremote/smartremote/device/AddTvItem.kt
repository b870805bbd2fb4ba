/*
 * A device-list entry whose name is the add-TV title string and whose IP address is empty.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.device

import android.content.Context
import app.main.StringResources

class AddTvItem(context: Context) :
    DeviceItem(context.getString(StringResources.add_tv_title), "") {
}
