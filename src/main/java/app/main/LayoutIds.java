/*
 * Re-exports layout resource ids from the generated R class, one constant per layout with the same
 * name, so other code names layouts through this class instead of R. The values are ids to pass to
 * an inflater or to setContentView; they hold no views.
 */
package app.main;

import com.zalnotor.tvbox_xiaomi_remotes.R;

/**
 * Layout resource ids, taken from the generated R class.
 */
public final class LayoutIds {
    /**
     * Each initializer reads the R.layout field with the same name, so renaming or deleting a
     * layout file breaks compilation here. The constants are kept in alphabetical order of layout
     * name.
     */
    public static final int ac_display_layout_horizontal = R.layout.ac_display_layout_horizontal;
    public static final int ac_display_layout_square = R.layout.ac_display_layout_square;
    public static final int ac_display_layout_vertical = R.layout.ac_display_layout_vertical;
    public static final int activity_no_ir = R.layout.activity_no_ir;
    public static final int activity_smart_remote_connection = R.layout.activity_smart_remote_connection;
    public static final int activity_youtube = R.layout.activity_youtube;
    public static final int actual_remote_frag_base = R.layout.actual_remote_frag_base;
    public static final int ad_content = R.layout.ad_content;
    public static final int calibration_dialog = R.layout.calibration_dialog;
    public static final int category_list_item = R.layout.category_list_item;
    public static final int company_list_item = R.layout.company_list_item;
    public static final int default_user_input_pairing_dialog = R.layout.default_user_input_pairing_dialog;
    public static final int developer_letter_1_dialog = R.layout.developer_letter_1_dialog;
    public static final int dialog_apple_tv_pairing = R.layout.dialog_apple_tv_pairing;
    public static final int dialog_disconnect_smart_device = R.layout.dialog_disconnect_smart_device;
    public static final int dialog_exit = R.layout.dialog_exit;
    public static final int dialog_no_have_smart_device = R.layout.dialog_no_have_smart_device;
    public static final int dialog_remote_not_work = R.layout.dialog_remote_not_work;
    public static final int dialog_request_ip = R.layout.dialog_request_ip;
    public static final int dialog_samsung_pairing = R.layout.dialog_samsung_pairing;
    public static final int dialog_samsung_tv_block_device = R.layout.dialog_samsung_tv_block_device;
    public static final int dialog_smart_remote_search = R.layout.dialog_smart_remote_search;
    public static final int dialog_tv_selector = R.layout.dialog_tv_selector;
    public static final int fragment_actual_remote = R.layout.fragment_actual_remote;
    public static final int fragment_actual_remote_ac = R.layout.fragment_actual_remote_ac;
    public static final int fragment_actual_remote_h = R.layout.fragment_actual_remote_h;
    public static final int fragment_category_select = R.layout.fragment_category_select;
    public static final int fragment_company_select = R.layout.fragment_company_select;
    public static final int fragment_no_ir_opt_1 = R.layout.fragment_no_ir_opt_1;
    public static final int fragment_no_ir_opt_2 = R.layout.fragment_no_ir_opt_2;
    public static final int fragment_not_ir_main = R.layout.fragment_not_ir_main;
    public static final int fragment_remote_select = R.layout.fragment_remote_select;
    public static final int keyboard_input_layout = R.layout.keyboard_input_layout;
    public static final int loading_dialog = R.layout.loading_dialog;
    public static final int rate_us_dialog = R.layout.rate_us_dialog;
    public static final int remote_item = R.layout.remote_item;
    public static final int remote_not_work_dialog = R.layout.remote_not_work_dialog;
    public static final int reward_dialog = R.layout.reward_dialog;
    public static final int send_form_activity = R.layout.send_form_activity;
    public static final int smart_device_list_item = R.layout.smart_device_list_item;
    public static final int smart_remote_fab_menu = R.layout.smart_remote_fab_menu;
    public static final int touchpad_layout = R.layout.touchpad_layout;
    public static final int youtube_video_progress = R.layout.youtube_video_progress;
}
