package com.welvazo.generalremotelib.sendformactivity.dialog;

/**
 * Answer of the smart-TV question: true when the user has a smart TV and wants to send the form.
 */
public interface SendFormListener {
    /**
     * Called once per final answer. false comes only after the user has said no twice.
     */
    void onSendFormResult(boolean success);
}
