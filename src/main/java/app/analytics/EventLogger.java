package app.analytics;

import app.main.MainController;

public class EventLogger {

    /**
     * Does nothing when no analytics instance exists, so events before analytics is set are lost.
     */
    public static void logSanitizedEvent(String tag){
        if(MainController.getAnalytics() != null) {
            // keep only letters, digits and underscores, without a leading underscore, at most 40 chars
            String tag2 = tag.replaceAll("[^a-zA-Z0-9_]", "_");
            if (tag2.startsWith("_")) {
                // Only one leading underscore is dropped; "[x" becomes "_x" then "x", but "  x"
                // keeps one underscore.
                tag2 = tag2.substring(1);
            }
            if (tag2.length() > 40) {
                tag2 = tag2.substring(0, 40);
            }
            MainController.getAnalytics().logEvent(tag2, null);
        }
    }


}
