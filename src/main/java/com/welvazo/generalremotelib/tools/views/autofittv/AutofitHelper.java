/*
 * Shrinks a TextView's text size until its text fits the view's inner width within a line limit,
 * and restores the original size when fitting is switched off. attach builds the helper from XML
 * attributes. When sizeToFit is on, it registers a text watcher and a layout listener that both
 * call autofit. autofit runs resizeText, which measures the text at the maximum size and, only if
 * it overflows, searches for a smaller size with findBestSize before clamping to the minimum. The
 * resizing flag is set around that call so onExternalTextSizeChanged ignores the helper's own size
 * change, and listeners are told of each change as (new size, old size).
 */
package com.welvazo.generalremotelib.tools.views.autofittv;

import app.shared.main.Styleable;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class AutofitHelper {
    /**
     * Size in pixels restored when sizeToFit is turned off; updated from outside size changes,
     * never from autofit's own.
     */
    private float originalTextSize;
    /**
     * Upper bound in pixels; it starts equal to the original size, so by default text can shrink
     * but not grow past where it started.
     */
    private float maxTextSize;
    /**
     * Lower bound in pixels; the fitted size is raised to this even if the text then still
     * overflows.
     */
    private float minTextSize;
    /**
     * The search stops once the gap between its low and high sizes, in pixels, is narrower than
     * this.
     */
    private float precision;
    private boolean sizeToFit;
    /**
     * True only while autofit is applying a size.
     */
    private boolean resizing;
    /**
     * Line limit; 0 or less, or Integer.MAX_VALUE, makes resizeText do nothing.
     */
    private int maxLines;

    private TextView textView;
    /**
     * Scratch paint reused for measuring and copied from the view's paint on each resize, so the
     * view's own paint is not altered.
     */
    private TextPaint textPaint;
    /**
     * Created by the first addOnTextSizeChangeListener call; null means there is no one to notify.
     */
    private ArrayList<OnTextSizeChangeListener> listeners;

    /**
     * Both listeners only call autofit; setSizeToFit adds and removes them together.
     */
    private TextWatcher textWatcher = new AutofitTextWatcher();
    private View.OnLayoutChangeListener layoutListener = new LayoutChangeListener();

    public interface OnTextSizeChangeListener {
        void onTextSizeChange(float paramFloat1, float paramFloat2);
    }

    private class AutofitTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable paramEditable) {
        }

        @Override
        public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        }

        @Override
        public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
            // Refits on each edit, using the view's current width.
            autofit();
        }
    }

    private class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8) {
            // Refits when the view's bounds change, since the usable width may have changed.
            autofit();
        }
    }

    private AutofitHelper(TextView paramTextView) {
        float density = paramTextView.getContext().getResources().getDisplayMetrics().scaledDensity;
        textView = paramTextView;
        textPaint = new TextPaint();
        // The view's current size in pixels becomes both the restore size and the default maximum.
        setOriginalTextSize(paramTextView.getTextSize());
        maxLines = getInitialMaxLines(paramTextView);
        // scaledDensity converts sp to pixels, so the default minimum is 8sp; a scaledDensity of
        // 2.0 gives 16 pixels.
        minTextSize = density * 8.0F;
        maxTextSize = originalTextSize;
        // By default the search stops once the size range is under half a pixel.
        precision = 0.5F;
    }

    /**
     * Runs whether or not sizeToFit is on; each setter below calls it when its value changes.
     */
    private void autofit() {
        // The size before fitting is kept so listeners hear only of a real change.
        float f1 = textView.getTextSize();
        // Set before resizeText because setTextSize on the view may call back into
        // onExternalTextSizeChanged, which must not record the fitted size as the new original.
        resizing = true;

        resizeText(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        resizing = false;
        float f2 = textView.getTextSize();
        if (f2 != f1) {
            // Arguments go out as (new size, old size).
            notifyTextSizeChanged(f2, f1);
        }
    }

    /**
     * Starts from the maximum size, searches downward only if the text overflows, clamps the
     * result to the minimum, and applies it in pixels.
     */
    private static void resizeText(TextView paramTextView, TextPaint paramTextPaint, float paramFloat1, float paramFloat2, int paramInt, float paramFloat3) {
        // A limit of 0 or less (the -1 from getInitialMaxLines) or Integer.MAX_VALUE, which
        // TextView reports when no maximum is set, leaves the size untouched.
        if (paramInt <= 0 || paramInt == Integer.MAX_VALUE)
            return;

        // Usable width is the view width minus horizontal padding; before layout this is 0 or less
        // and nothing is done, though a later layout change can refit.
        int i = paramTextView.getWidth() - paramTextView.getPaddingLeft() - paramTextView.getPaddingRight();
        if (i <= 0)
            return;
        CharSequence charSequence = paramTextView.getText();
        TransformationMethod transformationMethod = paramTextView.getTransformationMethod();

        // Measures the text as it is displayed, after any transformation such as single-line or
        // password.
        if (transformationMethod != null)
            charSequence = transformationMethod.getTransformation(charSequence, paramTextView);
        Context context = paramTextView.getContext();
        // Falls back to system display metrics when the view has no context.
        Resources resources = Resources.getSystem();
        if (context != null)
            resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Copies typeface, style and other paint settings so measurements match what the view
        // draws.
        paramTextPaint.set(paramTextView.getPaint());
        paramTextPaint.setTextSize(paramFloat2);
        float f2 = paramFloat2;
        // On one line only the raw text width is compared; otherwise the text is wrapped at the
        // maximum size and its line count compared. For example, at width 300 with maxLines 2,
        // text that wraps to 3 lines at 40px starts a search over 0 to 40.
        if ((paramInt == 1 && paramTextPaint.measureText(charSequence, 0, charSequence.length()) > i) || countLines(charSequence, paramTextPaint, paramFloat2, i, displayMetrics) > paramInt)
            f2 = findBestSize(charSequence, paramTextPaint, i, paramInt, 0.0F, paramFloat2, paramFloat3, displayMetrics);
        float f = f2;
        // The search may go below the minimum; the minimum wins even if the text then overflows.
        if (f2 < paramFloat1)
            f = paramFloat1;
        // Unit 0 is pixels, the unit of every size the helper stores.
        paramTextView.setTextSize(0, f);
    }

    /**
     * When an AttributeSet is given, applies the AutofitTextView attributes; paramInt is the
     * default style attribute and is then reused to hold the minimum size in pixels.
     */
    public static AutofitHelper attach(TextView paramTextView, AttributeSet paramAttributeSet, int paramInt) {
        AutofitHelper autofitHelper = new AutofitHelper(paramTextView);
        // Without attributes, fitting is on by default.
        boolean bool = true;
        if (paramAttributeSet != null) {
            Context context = paramTextView.getContext();
            // The current minimum, truncated to whole pixels, is the attribute default.
            int i = (int)autofitHelper.getMinTextSize();
            float f = autofitHelper.getPrecision();
            TypedArray typedArray = context.obtainStyledAttributes(paramAttributeSet, Styleable.AutofitTextView, paramInt, 0);
            bool = typedArray.getBoolean(Styleable.AutofitTextView_sizeToFit, true);
            paramInt = typedArray.getDimensionPixelSize(Styleable.AutofitTextView_minTextSize, i);
            float f1 = typedArray.getFloat(Styleable.AutofitTextView_precision, f);
            typedArray.recycle();
            // getDimensionPixelSize already returns pixels, hence unit 0.
            autofitHelper.setMinTextSizeWithUnit(0, paramInt);
            autofitHelper.setPrecision(f1);
        }
        // sizeToFit starts false, so passing true registers the listeners and fits at once, while
        // false changes nothing.
        autofitHelper.setSizeToFit(bool);
        return autofitHelper;
    }

    // Binary search between paramFloat2 and paramFloat3 for the text size that fits the width and line count.
    private static float findBestSize(CharSequence paramCharSequence, TextPaint paramTextPaint, float paramFloat1, int paramInt, float paramFloat2, float paramFloat3, float paramFloat4, DisplayMetrics paramDisplayMetrics) {
        StaticLayout staticLayout;
        int lineCount;
        // Midpoint of the current range; low 0 and high 40 try 20 first.
        float f3 = (paramFloat2 + paramFloat3) / 2.0F;
        // Unit 0 leaves the value in pixels.
        paramTextPaint.setTextSize(TypedValue.applyDimension(0, f3, paramDisplayMetrics));

        // A one-line search skips wrapping and counts one line, leaving the width test below to
        // decide.
        if (paramInt != 1) {
            staticLayout = new StaticLayout(paramCharSequence, paramTextPaint, (int)paramFloat1, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            lineCount = staticLayout.getLineCount();
        } else {
            staticLayout = null;
            lineCount = 1;
        }
        // Too many lines at the midpoint: keep searching the lower half, or return the low end
        // once the range is under the precision.
        if (lineCount > paramInt) {
            if (paramFloat3 - paramFloat2 < paramFloat4) {
                return paramFloat2;
            }
            return findBestSize(paramCharSequence, paramTextPaint, paramFloat1, paramInt, paramFloat2, f3, paramFloat4, paramDisplayMetrics);
        }
        // Fewer lines than allowed means the midpoint fits, so the upper half is tried.
        if (lineCount < paramInt) {
            return findBestSize(paramCharSequence, paramTextPaint, paramFloat1, paramInt, f3, paramFloat3, paramFloat4, paramDisplayMetrics);
        }
        // With the line count equal to the limit, the widest line, or the full width on one line,
        // is compared with the available width.
        float f1 = 0.0F;
        if (paramInt == 1) {
            f1 = paramTextPaint.measureText(paramCharSequence, 0, paramCharSequence.length());
        } else {
            for (int j = 0; j < lineCount; j++) {
                if (staticLayout.getLineWidth(j) > f1)
                    f1 = staticLayout.getLineWidth(j);
            }
        }
        // Returning the low end picks the smaller bound. With high 40 and precision 0.5 the range
        // goes 40, 20, 10, 5, 2.5, 1.25, 0.625, 0.3125, and 0.3125 is the first width under 0.5.
        if (paramFloat3 - paramFloat2 < paramFloat4) {
            return paramFloat2;
        }
        if (f1 > paramFloat1) {
            return findBestSize(paramCharSequence, paramTextPaint, paramFloat1, paramInt, paramFloat2, f3, paramFloat4, paramDisplayMetrics);
        }
        if (f1 < paramFloat1) {
            return findBestSize(paramCharSequence, paramTextPaint, paramFloat1, paramInt, f3, paramFloat3, paramFloat4, paramDisplayMetrics);
        }
        // An exact width match at the midpoint is returned directly.
        return f3;
    }

    /**
     * Wraps the text at the given width with StaticLayout (normal alignment, no extra spacing,
     * padding included) and returns the line count; the width is truncated to an int.
     */
    private static int countLines(CharSequence paramCharSequence, TextPaint paramTextPaint, float paramFloat1, float paramFloat2, DisplayMetrics paramDisplayMetrics) {
        paramTextPaint.setTextSize(TypedValue.applyDimension(0, paramFloat1, paramDisplayMetrics));
        return (new StaticLayout(paramCharSequence, paramTextPaint, (int)paramFloat2, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true)).getLineCount();
    }

    /**
     * A single-line transformation counts as one line; getMaxLines exists from API 16, and older
     * versions get -1, which resizeText treats as nothing to fit.
     */
    private static int getInitialMaxLines(TextView paramTextView) {
        int i;
        TransformationMethod transformationMethod = paramTextView.getTransformationMethod();
        if (transformationMethod != null && transformationMethod instanceof SingleLineTransformationMethod) {
            i = 1;
        } else if (Build.VERSION.SDK_INT >= 16) {
            i = paramTextView.getMaxLines();
        } else {
            i = -1;
        }
        return i;
    }

    /**
     * Listeners are called in the order they were added.
     */
    private void notifyTextSizeChanged(float paramFloat1, float paramFloat2) {
        if (listeners == null)
            return;
        Iterator<OnTextSizeChangeListener> iterator = listeners.iterator();
        while (iterator.hasNext())
            ((OnTextSizeChangeListener)iterator.next()).onTextSizeChange(paramFloat1, paramFloat2);
    }

    /**
     * Refits only when the value differs, so setting the same value does no work.
     */
    private void setMaxTextSizeInternal(float paramFloat) {
        if (paramFloat != maxTextSize) {
            maxTextSize = paramFloat;
            autofit();
        }
    }

    private void setMinTextSizeInternal(float paramFloat) {
        if (paramFloat != minTextSize) {
            minTextSize = paramFloat;
            autofit();
        }
    }

    private void setOriginalTextSize(float paramFloat) {
        if (originalTextSize != paramFloat)
            originalTextSize = paramFloat;
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice.
     */
    public AutofitHelper addOnTextSizeChangeListener(OnTextSizeChangeListener paramOnTextSizeChangeListener) {
        if (listeners == null)
            listeners = new ArrayList<>();
        listeners.add(paramOnTextSizeChangeListener);
        return this;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public float getPrecision() {
        return precision;
    }

    /**
     * A repeated call with the same value does nothing, so the listeners are never added twice;
     * turning fitting off restores originalTextSize in pixels.
     */
    public AutofitHelper setSizeToFit(boolean paramBoolean) {
        if (sizeToFit != paramBoolean) {
            sizeToFit = paramBoolean;
            if (sizeToFit) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);
                autofit();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                textView.setTextSize(0, originalTextSize);
            }
        }
        return this;
    }

    /**
     * Refits at once when the limit changes.
     */
    public AutofitHelper setMaxLines(int paramInt) {
        if (maxLines != paramInt) {
            maxLines = paramInt;
            autofit();
        }
        return this;
    }

    /**
     * Unit 2 is sp; with scaledDensity 2.0, setMaxTextSize(20) stores 40 pixels.
     */
    public AutofitHelper setMaxTextSize(float paramFloat) {
        setMaxTextSizeWithUnit(2, paramFloat);
        return this;
    }

    /**
     * paramInt is a TypedValue unit; the value is converted to pixels before it is stored.
     */
    public AutofitHelper setMaxTextSizeWithUnit(int paramInt, float paramFloat) {
        Context context = textView.getContext();
        Resources resources = Resources.getSystem();
        if (context != null)
            resources = context.getResources();
        setMaxTextSizeInternal(TypedValue.applyDimension(paramInt, paramFloat, resources.getDisplayMetrics()));
        return this;
    }

    public AutofitHelper setMinTextSizeWithUnit(int paramInt, float paramFloat) {
        Context context = textView.getContext();
        Resources resources = Resources.getSystem();
        if (context != null)
            resources = context.getResources();
        setMinTextSizeInternal(TypedValue.applyDimension(paramInt, paramFloat, resources.getDisplayMetrics()));
        return this;
    }

    /**
     * A smaller precision means more search steps before the search stops.
     */
    public AutofitHelper setPrecision(float paramFloat) {
        if (precision != paramFloat) {
            precision = paramFloat;
            autofit();
        }
        return this;
    }

    /**
     * Records a size set from outside as the new restore size, converted to pixels; it does not
     * refit or change maxTextSize, and it is ignored while resizing.
     */
    public void onExternalTextSizeChanged(int paramInt, float paramFloat) {
        if (resizing)
            return;
        Context context = textView.getContext();
        Resources resources = Resources.getSystem();
        if (context != null)
            resources = context.getResources();
        setOriginalTextSize(TypedValue.applyDimension(paramInt, paramFloat, resources.getDisplayMetrics()));
    }
}
