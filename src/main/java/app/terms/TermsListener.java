/*
 * Receives whether the user accepted the terms or chose to exit.
 */
package app.terms;

public interface TermsListener {

    void onAccept();

    void onExit();

}
