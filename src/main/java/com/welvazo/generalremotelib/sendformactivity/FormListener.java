/*
 * Callbacks from a form presenter: turn the Send button on or off and report the upload outcome.
 */
package com.welvazo.generalremotelib.sendformactivity;

public interface FormListener {
    void setSendEnabled(boolean enabled);

    void onUploadResult(boolean success);
}
