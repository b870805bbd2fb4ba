/*
 * A text view that applies a bundled typeface and shrinks its text to fit through an
 * AutofitHelper. The superclass constructor applies the standard attributes first, then attach
 * reads the autofit attributes and starts fitting. setLines, setMaxLines and setTextSize forward
 * to the helper so that its line limit and restore size follow the view, while the other getters
 * and setters delegate directly.
 */
package com.welvazo.generalremotelib.tools.views.autofittv;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VarelaAutoFitTextView extends AppCompatTextView implements AutofitHelper.OnTextSizeChangeListener {
    /**
     * Null until initAutofit returns, so the overrides below check it before forwarding.
     */
    private AutofitHelper autofitHelper;

    public VarelaAutoFitTextView(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        initAutofit(context, paramAttributeSet, 0);
    }

    private void initAutofit(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        // Default style attribute 0 is passed through to obtainStyledAttributes.
        AutofitHelper autofitHelper2 = AutofitHelper.attach(this, paramAttributeSet, paramInt);
        // The view is called back as (new size, old size) after each fit that changes the size.
        autofitHelper2.addOnTextSizeChangeListener(this);
        autofitHelper = autofitHelper2;

        // Loads the font from the app's assets on each construction; it is applied only if a
        // typeface comes back.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "varela.ttf");

        if (face != null) {
            this.setTypeface(face);
        }
    }

    public AutofitHelper getAutofitHelper() {
        return this.autofitHelper;
    }

    /**
     * Sizes are in pixels, as the helper stores them.
     */
    public float getMaxTextSize() {
        return this.autofitHelper.getMaxTextSize();
    }

    public float getMinTextSize() {
        return this.autofitHelper.getMinTextSize();
    }

    public float getPrecision() {
        return this.autofitHelper.getPrecision();
    }

    /**
     * Called after each autofit that changes the size; the view takes no action.
     */
    @Override
    public void onTextSizeChange(float paramFloat1, float paramFloat2) {
    }

    @Override
    public void setLines(int paramInt) {
        // The superclass runs first so the view's own limit is in place before the helper refits.
        super.setLines(paramInt);
        AutofitHelper autofitHelper2 = this.autofitHelper;
        if (autofitHelper2 != null) {
            autofitHelper2.setMaxLines(paramInt);
        }
    }

    @Override
    public void setMaxLines(int paramInt) {
        super.setMaxLines(paramInt);
        AutofitHelper autofitHelper2 = this.autofitHelper;
        if (autofitHelper2 != null) {
            autofitHelper2.setMaxLines(paramInt);
        }
    }

    /**
     * The value is in sp and the helper converts it to pixels.
     */
    public void setMaxTextSize(float paramFloat) {
        this.autofitHelper.setMaxTextSize(paramFloat);
    }

    public void setMinTextSize(int paramInt) {
        // Whole sp, passed as unit 2.
        this.autofitHelper.setMinTextSizeWithUnit(2, paramInt);
    }

    public void setPrecision(float paramFloat) {
        this.autofitHelper.setPrecision(paramFloat);
    }

    public void setSizeToFit(boolean paramBoolean) {
        this.autofitHelper.setSizeToFit(paramBoolean);
    }

    @Override
    public void setTextSize(int paramInt, float paramFloat) {
        // The superclass applies the size first; during autofit the helper's resizing flag makes
        // it ignore this call, so only outside calls become the new original size.
        super.setTextSize(paramInt, paramFloat);
        AutofitHelper autofitHelper2 = this.autofitHelper;
        if (autofitHelper2 != null) {
            autofitHelper2.onExternalTextSizeChanged(paramInt, paramFloat);
        }
    }
}
