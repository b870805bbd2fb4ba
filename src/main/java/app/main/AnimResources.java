/*
 * Maps animation names to int resource ids so that code can refer to all of them through one
 * class. There are 43 literal values and 10 aliases of generated R.anim entries. The aliases take
 * whatever ids the resource build gives them, so code using this class gets both kinds the same
 * way.
 */
package app.main;

import com.zalnotor.tvbox_xiaomi_remotes.R;

/**
 * Fixed animation resource ids as int constants. They are consecutive values starting at
 * 2130771968, one per name in alphabetical order. Debian's aapt 1 can't give an animation an id of
 * type 0x01 (it keeps that type for attributes), so the ones the app loads take their ids from R.
 */
public final class AnimResources {
    /**
     * Each literal is the base value plus the name's alphabetical index. abc_fade_in is index 0,
     * and abc_tooltip_exit is index 11, so it is 2130771968 + 11 = 2130771979.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int bottom_down_trail = 2130771980;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771983;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771986;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771987;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771990;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;
    public static final int decelerate_cubic = 2130771993;
    public static final int design_bottom_sheet_slide_in = 2130771994;
    public static final int design_bottom_sheet_slide_out = 2130771995;
    public static final int design_snackbar_in = 2130771996;
    public static final int design_snackbar_out = 2130771997;
    /**
     * enter and exit hold the alphabetical slots 30 and 31. That is why design_snackbar_out stops
     * at 2130771997 and fab_scale_down resumes at 2130772000. Their real values come from R and
     * need not match the skipped numbers.
     */
    public static final int enter = R.anim.enter;
    public static final int exit = R.anim.exit;
    public static final int fab_scale_down = 2130772000;
    public static final int fab_scale_up = 2130772001;
    public static final int fab_slide_in_from_left = 2130772002;
    public static final int fab_slide_in_from_right = 2130772003;
    public static final int fab_slide_out_to_left = 2130772004;
    public static final int fab_slide_out_to_right = 2130772005;
    public static final int fav_star_drop_down = 2130772006;
    /**
     * This alias stands in the sequence slot 2130772007, between fav_star_drop_down and
     * ham_expand_in_phase_two.
     */
    public static final int ham_expand_in_phase_one = R.anim.ham_expand_in_phase_one;
    public static final int ham_expand_in_phase_two = 2130772008;
    public static final int ham_scale_down = 2130772009;
    public static final int ham_scale_up = 2130772010;
    /**
     * This alias fills slot 2130772011, between ham_scale_up and linear_interpolator.
     */
    public static final int left_to_right = R.anim.left_to_right;
    public static final int linear_interpolator = 2130772012;
    /**
     * pop_enter and pop_exit fill slots 2130772013 and 2130772014, which is why popup_enter is
     * 2130772015.
     */
    public static final int pop_enter = R.anim.pop_enter;
    public static final int pop_exit = R.anim.pop_exit;
    public static final int popup_enter = 2130772015;
    public static final int popup_exit = 2130772016;
    /**
     * From here to the end every entry is an R alias, so the literal run ends at popup_exit,
     * 2130772016. Under the base-plus-index rule, a name inserted alphabetically among the
     * literals shifts every later literal up by one.
     */
    public static final int right_to_left = R.anim.right_to_left;
    public static final int rotate = R.anim.rotate;
    public static final int scale_down = R.anim.scale_down;
    public static final int scale_up_arrows = R.anim.scale_up_arrows;
}
