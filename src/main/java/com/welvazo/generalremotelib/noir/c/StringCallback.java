/*
 * Callback interface that delivers one String value to its implementer.
 */
package com.welvazo.generalremotelib.noir.c;

public interface StringCallback {
    void onString(String val);
}
