/*
 * Axis-aligned rectangular button stored as left, top, width and height.
 */
package com.valderen.remotemanager.ui.buttons;

import android.graphics.Rect;

public class RectButton extends BaseButton {

    private final int left;
    private final int top;
    private final int width;
    private final int height;

    public RectButton(String name, int left, int top, int width, int height) {

        super(name);

        this.left = left;
        this.top = top;

        this.width = width;
        this.height = height;
    }

    @Override
    public boolean contains(int x, int y) {
        // The left and top edges count as inside and the right and bottom edges as outside: with
        // left 10 and width 5, x values 10 through 14 hit and 15 misses.
        return left <= x && x - left < width && top <= y && y - top < height;
    }


    @Override
    public Rect getBounds2() {
        return new Rect(left, top, left + width, top + height);
    }
}
