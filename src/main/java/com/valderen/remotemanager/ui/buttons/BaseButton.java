package com.valderen.remotemanager.ui.buttons;

import android.graphics.Rect;

import com.valderen.remotemanager.ui.RemoteInteractiveView;

/**
 * Base for named buttons: stores the name and has subclasses report their bounds in image
 * coordinates as a Rect.
 */
abstract public class BaseButton implements RemoteInteractiveView.Button {

    private final String name;

    BaseButton(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public abstract Rect getBounds2();
}
