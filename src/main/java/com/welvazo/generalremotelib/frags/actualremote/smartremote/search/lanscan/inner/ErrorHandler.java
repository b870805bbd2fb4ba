/*
 * A single callback that accepts a Throwable of any type.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.search.lanscan.inner;

public interface ErrorHandler {
    public <T extends Throwable> void handle(T t);
}
