package com.welvazo.generalremotelib.tools.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the AC display's degrees, in the "varela.ttf" asset typeface.
 */
public class DegreeTextView extends AppCompatTextView {
    public DegreeTextView(Context context) {
        // Views made in code go through the two-argument constructor, so they get the font too.
        this(context, null);
    }

    public DegreeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The typeface is loaded again for every view. A missing asset throws while inflating.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "varela.ttf"));
    }
}
