/*
 * Each constant copies the id of the colour resource with the same name from R, so callers name
 * colours through this class instead of R.
 */
package app.main;

import com.zalnotor.tvbox_xiaomi_remotes.R;

/**
 * Colour resource ids, taken from the generated R class.
 */
public final class AttrRes {
    /**
     * These are resource ids, not colour values; resolve them through the Resources to get the
     * colour itself.
     */
    public static final int ac_degree_text_color = R.color.ac_degree_text_color;
    public static final int coral = R.color.coral;
    public static final int gold = R.color.gold;
    public static final int invalid_field = R.color.invalid_field;
    public static final int snack_bar_modified_back_once = R.color.snack_bar_modified_back_once;
    public static final int snack_bar_modified_back_twice = R.color.snack_bar_modified_back_twice;
    public static final int snack_bar_modified_front_once = R.color.snack_bar_modified_front_once;
    public static final int snack_bar_modified_front_twice = R.color.snack_bar_modified_front_twice;
    public static final int tv_list_item = R.color.tv_list_item;
    public static final int valid_field = R.color.valid_field;
}
