/*
 * The one-argument constructor passes null attributes on, so every instance, whether inflated or
 * built in code, loads the font from assets when it is created.
 */
package com.welvazo.generalremotelib.tools.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView with the "varela.ttf" asset typeface.
 */
public class VarelaTextView extends AppCompatTextView {
    public VarelaTextView(Context context) {
        this(context, null);
    }

    public VarelaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "varela.ttf"));
    }
}
