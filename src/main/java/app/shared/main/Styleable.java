package app.shared.main;

import com.zalnotor.tvbox_xiaomi_remotes.R;

/**
 * Styleable attribute arrays and indexes, taken from the generated R class.
 */
public final class Styleable {
    /**
     * The index fields point into this array; read them with obtainStyledAttributes on it.
     */
    public static final int[] AutofitTextView = R.styleable.AutofitTextView;
    public static final int AutofitTextView_minTextSize = R.styleable.AutofitTextView_minTextSize;
    public static final int AutofitTextView_precision = R.styleable.AutofitTextView_precision;
    public static final int AutofitTextView_sizeToFit = R.styleable.AutofitTextView_sizeToFit;
}
