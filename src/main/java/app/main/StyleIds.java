package app.main;

import com.zalnotor.tvbox_xiaomi_remotes.R;

/**
 * Style resource ids, taken from the generated R class.
 */
public final class StyleIds {
    /**
     * Mirrors R.style ids; the numbers can change between builds, so never persist them.
     */
    public static final int FullHeightDialog = R.style.FullHeightDialog;
    public static final int FullHeightDialogFullScreen = R.style.FullHeightDialogFullScreen;
}
