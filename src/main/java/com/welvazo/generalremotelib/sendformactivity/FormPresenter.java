/*
 * Contract that each form implements: start, validate, send and clean up.
 */
package com.welvazo.generalremotelib.sendformactivity;

public interface FormPresenter {
    void start();

    boolean send();

    boolean isValid();

    void onDestroy();
}
