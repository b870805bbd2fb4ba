/*
 * Both constructors end in the two-argument one, which loads the font asset again for each
 * instance; a missing asset makes construction throw.
 */
package com.welvazo.generalremotelib.tools.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Radio button with the "varela.ttf" asset typeface.
 */
public class StyledRadioButton extends AppCompatRadioButton {
    public StyledRadioButton(Context context) {
        this(context, null);
    }

    public StyledRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "varela.ttf"));
    }
}
