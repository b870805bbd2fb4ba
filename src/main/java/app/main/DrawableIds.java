/*
 * Maps drawable names to fixed int identifiers, held as public static final fields of one final
 * class so other code can refer to an image or shape by name instead of a raw number. Most fields
 * are initialized with int literals in their declarations, which makes them constant variables
 * that javac copies into every class reading them. The rest are declared blank and get their
 * values in the static initializer at the end, so they are read from this class at run time, and
 * the first such read initializes the class. Both kinds share one numbering: fields are declared
 * in the order their names sort as character strings, and each value is one more than the previous
 * field's, except for a single skipped number. Nothing here can change after initialization, so
 * any thread can read the fields freely.
 */
package app.main;

/**
 * Holds only static final int fields and one static initializer. Reading a literal-initialized
 * field from another class does not initialize this class, because the number was already copied
 * into the caller at compile time. The first read of any blank-final field does initialize it, and
 * the static block then assigns all of them before that read returns.
 */
public final class DrawableIds {
  /**
   * Start of the run: each later field in declaration order is one greater, so the field two lines
   * down is 2131165190 + 1 = 2131165191. Because literal fields are inlined, changing a number
   * here has no effect on classes already compiled against it until they are recompiled too.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=2131165190;

  public static final int abc_action_bar_item_background_material=2131165191;

  public static final int abc_btn_borderless_material=2131165192;

  public static final int abc_btn_check_material=2131165193;

  public static final int abc_btn_check_material_anim=2131165194;

  public static final int abc_btn_check_to_on_mtrl_000=2131165195;

  public static final int abc_btn_check_to_on_mtrl_015=2131165196;

  public static final int abc_btn_colored_material=2131165197;

  public static final int abc_btn_default_mtrl_shape=2131165198;

  public static final int abc_btn_radio_material=2131165199;

  public static final int abc_btn_radio_material_anim=2131165200;

  public static final int abc_btn_radio_to_on_mtrl_000=2131165201;

  public static final int abc_btn_radio_to_on_mtrl_015=2131165202;

  public static final int abc_btn_switch_to_on_mtrl_00001=2131165203;

  public static final int abc_btn_switch_to_on_mtrl_00012=2131165204;

  public static final int abc_cab_background_internal_bg=2131165205;

  public static final int abc_cab_background_top_material=2131165206;

  public static final int abc_cab_background_top_mtrl_alpha=2131165207;

  public static final int abc_control_background_material=2131165208;

  public static final int abc_dialog_material_background=2131165209;

  public static final int abc_edit_text_material=2131165210;

  public static final int abc_ic_ab_back_material=2131165211;

  public static final int abc_ic_arrow_drop_right_black_24dp=2131165212;

  public static final int abc_ic_clear_material=2131165213;

  public static final int abc_ic_commit_search_api_mtrl_alpha=2131165214;

  public static final int abc_ic_go_search_api_material=2131165215;

  public static final int abc_ic_menu_copy_mtrl_am_alpha=2131165216;

  public static final int abc_ic_menu_cut_mtrl_alpha=2131165217;

  public static final int abc_ic_menu_overflow_material=2131165218;

  public static final int abc_ic_menu_paste_mtrl_am_alpha=2131165219;

  public static final int abc_ic_menu_selectall_mtrl_alpha=2131165220;

  public static final int abc_ic_menu_share_mtrl_alpha=2131165221;

  public static final int abc_ic_search_api_material=2131165222;

  public static final int abc_ic_star_black_16dp=2131165223;

  public static final int abc_ic_star_black_36dp=2131165224;

  public static final int abc_ic_star_black_48dp=2131165225;

  public static final int abc_ic_star_half_black_16dp=2131165226;

  public static final int abc_ic_star_half_black_36dp=2131165227;

  public static final int abc_ic_star_half_black_48dp=2131165228;

  public static final int abc_ic_voice_search_api_material=2131165229;

  public static final int abc_item_background_holo_dark=2131165230;

  public static final int abc_item_background_holo_light=2131165231;

  public static final int abc_list_divider_material=2131165232;

  public static final int abc_list_divider_mtrl_alpha=2131165233;

  public static final int abc_list_focused_holo=2131165234;

  public static final int abc_list_longpressed_holo=2131165235;

  public static final int abc_list_pressed_holo_dark=2131165236;

  public static final int abc_list_pressed_holo_light=2131165237;

  public static final int abc_list_selector_background_transition_holo_dark=2131165238;

  public static final int abc_list_selector_background_transition_holo_light=2131165239;

  public static final int abc_list_selector_disabled_holo_dark=2131165240;

  public static final int abc_list_selector_disabled_holo_light=2131165241;

  public static final int abc_list_selector_holo_dark=2131165242;

  public static final int abc_list_selector_holo_light=2131165243;

  public static final int abc_menu_hardkey_panel_mtrl_mult=2131165244;

  public static final int abc_popup_background_mtrl_mult=2131165245;

  public static final int abc_ratingbar_indicator_material=2131165246;

  public static final int abc_ratingbar_material=2131165247;

  public static final int abc_ratingbar_small_material=2131165248;

  public static final int abc_scrubber_control_off_mtrl_alpha=2131165249;

  public static final int abc_scrubber_control_to_pressed_mtrl_000=2131165250;

  public static final int abc_scrubber_control_to_pressed_mtrl_005=2131165251;

  public static final int abc_scrubber_primary_mtrl_alpha=2131165252;

  public static final int abc_scrubber_track_mtrl_alpha=2131165253;

  public static final int abc_seekbar_thumb_material=2131165254;

  public static final int abc_seekbar_tick_mark_material=2131165255;

  public static final int abc_seekbar_track_material=2131165256;

  public static final int abc_spinner_mtrl_am_alpha=2131165257;

  public static final int abc_spinner_textfield_background_material=2131165258;

  public static final int abc_switch_thumb_material=2131165259;

  public static final int abc_switch_track_mtrl_alpha=2131165260;

  public static final int abc_tab_indicator_material=2131165261;

  public static final int abc_tab_indicator_mtrl_alpha=2131165262;

  public static final int abc_text_cursor_material=2131165263;

  public static final int abc_text_select_handle_left_mtrl_dark=2131165264;

  public static final int abc_text_select_handle_left_mtrl_light=2131165265;

  public static final int abc_text_select_handle_middle_mtrl_dark=2131165266;

  public static final int abc_text_select_handle_middle_mtrl_light=2131165267;

  public static final int abc_text_select_handle_right_mtrl_dark=2131165268;

  public static final int abc_text_select_handle_right_mtrl_light=2131165269;

  public static final int abc_textfield_activated_mtrl_alpha=2131165270;

  public static final int abc_textfield_default_mtrl_alpha=2131165271;

  public static final int abc_textfield_search_activated_mtrl_alpha=2131165272;

  public static final int abc_textfield_search_default_mtrl_alpha=2131165273;

  public static final int abc_textfield_search_material=2131165274;

  public static final int abc_vector_test=2131165275;

  /**
   * The ac_ group starts at 2131165276, right after abc_vector_test's 2131165275; in string order
   * ac_ follows every abc_ name because 'c' sorts after 'b'.
   */
  public static final int ac_display_inner_box_bg=2131165276;

  public static final int ac_display_inner_box_bg_bottom_rounded=2131165277;

  public static final int ac_display_inner_box_bg_left_rounded=2131165278;

  public static final int ac_display_inner_box_bg_right_rounded=2131165279;

  public static final int ac_display_inner_box_bg_rounded=2131165280;

  public static final int ac_display_inner_box_bg_top_rounded=2131165281;

  public static final int ac_display_inner_box_bg_topleft_rounded=2131165282;

  public static final int ac_display_inner_box_bg_topright_rounded=2131165283;

  /**
   * Five sets of five icons, each ordered mode_ai, mode_cold, mode_hot, mode_wind, spinning_fan.
   * Because the values are consecutive, set n's mode_ai is 2131165284 + 5 × (n − 1); for set 3
   * that gives 2131165294, matching its declaration.
   */
  public static final int ac_set_1_mode_ai=2131165284;

  public static final int ac_set_1_mode_cold=2131165285;

  public static final int ac_set_1_mode_hot=2131165286;

  public static final int ac_set_1_mode_wind=2131165287;

  public static final int ac_set_1_spinning_fan=2131165288;

  public static final int ac_set_2_mode_ai=2131165289;

  public static final int ac_set_2_mode_cold=2131165290;

  public static final int ac_set_2_mode_hot=2131165291;

  public static final int ac_set_2_mode_wind=2131165292;

  public static final int ac_set_2_spinning_fan=2131165293;

  public static final int ac_set_3_mode_ai=2131165294;

  public static final int ac_set_3_mode_cold=2131165295;

  public static final int ac_set_3_mode_hot=2131165296;

  public static final int ac_set_3_mode_wind=2131165297;

  public static final int ac_set_3_spinning_fan=2131165298;

  public static final int ac_set_4_mode_ai=2131165299;

  public static final int ac_set_4_mode_cold=2131165300;

  public static final int ac_set_4_mode_hot=2131165301;

  public static final int ac_set_4_mode_wind=2131165302;

  public static final int ac_set_4_spinning_fan=2131165303;

  public static final int ac_set_5_mode_ai=2131165304;

  public static final int ac_set_5_mode_cold=2131165305;

  public static final int ac_set_5_mode_hot=2131165306;

  public static final int ac_set_5_mode_wind=2131165307;

  public static final int ac_set_5_spinning_fan=2131165308;

  public static final int actual_remote_statusbar_bg=2131165309;

  public static final int ali_express_logo=2131165310;

  public static final int app_bg=2131165311;

  public static final int app_bg_empty=2131165312;

  public static final int avd_hide_password=2131165313;

  public static final int avd_show_password=2131165314;

  /**
   * Blank final whose value, 2131165315, comes from the static block and fills the slot between
   * 2131165314 above and 2131165316 below. It is not a constant variable, so it cannot be used as
   * a switch case label or an annotation element, and every read goes through this class's field.
   */
  public static final int blank_company;

  public static final int btn_checkbox_checked_mtrl=2131165316;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=2131165317;

  public static final int btn_checkbox_unchecked_mtrl=2131165318;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=2131165319;

  public static final int btn_radio_off_mtrl=2131165320;

  public static final int btn_radio_off_to_on_mtrl_animation=2131165321;

  public static final int btn_radio_on_mtrl=2131165322;

  public static final int btn_radio_on_to_off_mtrl_animation=2131165323;

  public static final int c_sign=2131165324;

  public static final int calibration_btn_bg=2131165325;

  public static final int camera=2131165326;

  public static final int cancel=2131165327;

  /**
   * All fourteen category_ fields are blank finals. The static block fills them in this same order
   * with 2131165328 through 2131165341, so category_ac is 2131165328 and category_tv_box is
   * 2131165341. None of them can serve as a switch case label.
   */
  public static final int category_ac;

  public static final int category_audio_receiver;

  public static final int category_cable;

  public static final int category_camera;

  public static final int category_car_radio;

  public static final int category_dvr;

  public static final int category_game;

  public static final int category_led;

  public static final int category_media_center;

  public static final int category_misc;

  public static final int category_projector;

  public static final int category_sound_bar;

  public static final int category_tv;

  public static final int category_tv_box;

  /**
   * Literal initialization resumes at 2131165342, one past category_tv_box's value from the static
   * block.
   */
  public static final int circle_1=2131165342;

  public static final int circle_2=2131165343;

  public static final int circle_dimmed=2131165344;

  public static final int common_full_open_on_phone=2131165345;

  public static final int common_google_signin_btn_icon_dark=2131165346;

  public static final int common_google_signin_btn_icon_dark_focused=2131165347;

  public static final int common_google_signin_btn_icon_dark_normal=2131165348;

  public static final int common_google_signin_btn_icon_dark_normal_background=2131165349;

  public static final int common_google_signin_btn_icon_disabled=2131165350;

  public static final int common_google_signin_btn_icon_light=2131165351;

  public static final int common_google_signin_btn_icon_light_focused=2131165352;

  public static final int common_google_signin_btn_icon_light_normal=2131165353;

  public static final int common_google_signin_btn_icon_light_normal_background=2131165354;

  public static final int common_google_signin_btn_text_dark=2131165355;

  public static final int common_google_signin_btn_text_dark_focused=2131165356;

  public static final int common_google_signin_btn_text_dark_normal=2131165357;

  public static final int common_google_signin_btn_text_dark_normal_background=2131165358;

  public static final int common_google_signin_btn_text_disabled=2131165359;

  public static final int common_google_signin_btn_text_light=2131165360;

  public static final int common_google_signin_btn_text_light_focused=2131165361;

  public static final int common_google_signin_btn_text_light_normal=2131165362;

  public static final int common_google_signin_btn_text_light_normal_background=2131165363;

  /**
   * The twenty-two company_select_icon fields sort by name as strings, so suffix 10 follows 1 and
   * suffix 2 follows 19. Their values therefore do not track the numeric suffix: icon_1 + 1 is
   * 2131165365, which is icon_10, while icon_2 is 2131165375. Code that picks an icon by number
   * has to name the field; adding an offset to icon_1 gives the wrong one.
   */
  public static final int company_select_icon_1;

  public static final int company_select_icon_10;

  public static final int company_select_icon_11;

  public static final int company_select_icon_12;

  public static final int company_select_icon_13;

  public static final int company_select_icon_14;

  public static final int company_select_icon_15;

  public static final int company_select_icon_16;

  public static final int company_select_icon_17;

  public static final int company_select_icon_18;

  public static final int company_select_icon_19;

  public static final int company_select_icon_2;

  public static final int company_select_icon_20;

  public static final int company_select_icon_21;

  public static final int company_select_icon_22;

  public static final int company_select_icon_3;

  public static final int company_select_icon_4;

  public static final int company_select_icon_5;

  public static final int company_select_icon_6;

  public static final int company_select_icon_7;

  public static final int company_select_icon_8;

  public static final int company_select_icon_9;

  /**
   * Blank final assigned 2131165386, between company_select_icon_9's 2131165385 and the literal
   * 2131165387 on the next field.
   */
  public static final int crane;

  public static final int design_bottom_navigation_item_background=2131165387;

  public static final int design_fab_background=2131165388;

  public static final int design_ic_visibility=2131165389;

  public static final int design_ic_visibility_off=2131165390;

  public static final int design_password_eye=2131165391;

  public static final int design_snackbar_background=2131165392;

  public static final int developer_letter_1_background=2131165393;

  public static final int developer_logo=2131165394;

  public static final int dialog_bg=2131165395;

  /**
   * Eleven drawer_header fields whose suffixes are not contiguous. String order places 10, 13, 16
   * and 19 between 1 and 2, so drawer_header_2 is 2131165401, five past drawer_header_1's
   * 2131165396.
   */
  public static final int drawer_header_1;

  public static final int drawer_header_10;

  public static final int drawer_header_13;

  public static final int drawer_header_16;

  public static final int drawer_header_19;

  public static final int drawer_header_2;

  public static final int drawer_header_21;

  public static final int drawer_header_3;

  public static final int drawer_header_4;

  public static final int drawer_header_5;

  public static final int drawer_header_6;

  /**
   * The drawer_item_ group mixes both kinds. The premium field (2131165411) and the volume field
   * (2131165415) are constant variables, while the other seven get their values in the static
   * block. Only those two may appear as switch case labels, and only they are inlined into
   * callers.
   */
  public static final int drawer_item_about;

  public static final int drawer_item_home;

  public static final int drawer_item_no_ads;

  public static final int drawer_item_no_ir;

  public static final int drawer_item_premium=2131165411;

  public static final int drawer_item_remote_not_work;

  public static final int drawer_item_tv;

  public static final int drawer_item_vibrate;

  public static final int drawer_item_volume=2131165415;

  /**
   * The media-control icons from 2131165416 to 2131165443 are all literal constants. The
   * exo_controls, exo_icon and exo_notification sets each name the same actions, so one action has
   * three different values; the play icons, for example, are 2131165421, 2131165432 and
   * 2131165439.
   */
  public static final int exo_controls_fastforward=2131165416;

  public static final int exo_controls_fullscreen_enter=2131165417;

  public static final int exo_controls_fullscreen_exit=2131165418;

  public static final int exo_controls_next=2131165419;

  public static final int exo_controls_pause=2131165420;

  public static final int exo_controls_play=2131165421;

  public static final int exo_controls_previous=2131165422;

  public static final int exo_controls_repeat_all=2131165423;

  public static final int exo_controls_repeat_off=2131165424;

  public static final int exo_controls_repeat_one=2131165425;

  public static final int exo_controls_rewind=2131165426;

  public static final int exo_controls_shuffle=2131165427;

  public static final int exo_edit_mode_logo=2131165428;

  public static final int exo_icon_fastforward=2131165429;

  public static final int exo_icon_next=2131165430;

  public static final int exo_icon_pause=2131165431;

  public static final int exo_icon_play=2131165432;

  public static final int exo_icon_previous=2131165433;

  public static final int exo_icon_rewind=2131165434;

  public static final int exo_icon_stop=2131165435;

  public static final int exo_notification_fastforward=2131165436;

  public static final int exo_notification_next=2131165437;

  public static final int exo_notification_pause=2131165438;

  public static final int exo_notification_play=2131165439;

  public static final int exo_notification_previous=2131165440;

  public static final int exo_notification_rewind=2131165441;

  public static final int exo_notification_small_icon=2131165442;

  public static final int exo_notification_stop=2131165443;

  public static final int f_sign=2131165444;

  public static final int fab_add=2131165445;

  /**
   * The seven fan_speed values run from 2131165446 to 2131165452, so fan_speed_k is 2131165445 +
   * k; fan_speed_4, for example, is 2131165449. Because every suffix here is a single digit,
   * string order and numeric order agree, unlike in the company and drawer_header groups.
   */
  public static final int fan_speed_1=2131165446;

  public static final int fan_speed_2=2131165447;

  public static final int fan_speed_3=2131165448;

  public static final int fan_speed_4=2131165449;

  public static final int fan_speed_5=2131165450;

  public static final int fan_speed_6=2131165451;

  public static final int fan_speed_7=2131165452;

  public static final int favs_icon;

  /**
   * This field is a blank final with 2131165454, while the _2 field right after it is the literal
   * 2131165455. Two neighbours in the same pair can therefore differ in whether callers get the
   * number copied at compile time.
   */
  public static final int fire_stick_instructions_1;

  public static final int fire_stick_instructions_2=2131165455;

  public static final int form_btn_bg=2131165456;

  public static final int full_burger=2131165457;

  public static final int googleg_disabled_color_18=2131165458;

  public static final int googleg_standard_color_18=2131165459;

  /**
   * Blank final (2131165460) immediately followed by a literal (2131165461). Blank status follows
   * no group boundary, so check each field before using it where Java requires a constant
   * expression.
   */
  public static final int ic_fab_keyboard;

  public static final int ic_fab_touch_pad=2131165461;

  public static final int ic_games=2131165462;

  public static final int ic_launcher=2131165463;

  public static final int ic_mtrl_chip_checked_black=2131165464;

  public static final int ic_mtrl_chip_checked_circle=2131165465;

  public static final int ic_mtrl_chip_close_circle=2131165466;

  public static final int ic_play_button=2131165467;

  public static final int ic_refresh=2131165468;

  public static final int ic_remote=2131165469;

  public static final int ic_samsung_allow_pair=2131165470;

  public static final int ic_smart_tv=2131165471;

  public static final int ic_smart_tv_2=2131165472;

  public static final int ic_smart_tv_skeleton=2131165473;

  /**
   * Blank final assigned 2131165474; the next field is a literal 2131165475. Code with a switch
   * over these ids can have a case for the latter but not for this one.
   */
  public static final int ic_wifi;

  public static final int ic_wifi_pin=2131165475;

  public static final int icon_golden_membership=2131165476;

  public static final int icon_silver_membership=2131165477;

  public static final int inner_shadow_bottom=2131165478;

  public static final int inner_shadow_left=2131165479;

  public static final int inner_shadow_right=2131165480;

  public static final int inner_shadow_top=2131165481;

  /**
   * Five consecutive blank finals from 2131165482 to 2131165486, all assigned in the static block
   * in this order.
   */
  public static final int instructions_apple_tv;

  public static final int instructions_sky_uk;

  public static final int instructions_tatasky_connection;

  public static final int instructions_tatasky_ip;

  public static final int instructions_tv_box;

  public static final int ir3=2131165487;

  public static final int keyboard_tv_background=2131165488;

  public static final int letter=2131165489;

  /**
   * Last value before the only break in the numbering. This field is 2131165490 and the next is
   * 2131165492, so no field here holds 2131165491. Up to this point, a field's value equals
   * 2131165190 plus its zero-based declaration position; here that position is 300.
   */
  public static final int ll=2131165490;

  /**
   * From here on, each value is one more than 2131165190 plus its position. The +1 step continues
   * unbroken down to the last field.
   */
  public static final int material_drawer_badge=2131165492;

  public static final int material_drawer_circle_mask=2131165493;

  public static final int material_drawer_shadow_bottom=2131165494;

  public static final int material_drawer_shadow_left=2131165495;

  public static final int material_drawer_shadow_right=2131165496;

  public static final int material_drawer_shadow_top=2131165497;

  public static final int md_btn_selected=2131165498;

  public static final int md_btn_selected_dark=2131165499;

  public static final int md_btn_selector=2131165500;

  public static final int md_btn_selector_dark=2131165501;

  public static final int md_btn_selector_ripple=2131165502;

  public static final int md_btn_selector_ripple_dark=2131165503;

  public static final int md_btn_shape=2131165504;

  public static final int md_item_selected=2131165505;

  public static final int md_item_selected_dark=2131165506;

  public static final int md_nav_back=2131165507;

  public static final int md_selector=2131165508;

  public static final int md_selector_dark=2131165509;

  public static final int md_transparent=2131165510;

  public static final int monotonic_button_style=2131165511;

  public static final int mtrl_snackbar_background=2131165512;

  public static final int mtrl_tabs_default_indicator=2131165513;

  public static final int native_ad_call_to_action_background=2131165514;

  public static final int native_ad_thumbnail_background=2131165515;

  public static final int navigation_empty_icon=2131165516;

  public static final int no_ir_btn=2131165517;

  public static final int no_ir_sad=2131165518;

  public static final int no_smart_remote_btn_bg=2131165519;

  public static final int notification_action_background=2131165520;

  public static final int notification_bg=2131165521;

  public static final int notification_bg_low=2131165522;

  public static final int notification_bg_low_normal=2131165523;

  public static final int notification_bg_low_pressed=2131165524;

  public static final int notification_bg_normal=2131165525;

  public static final int notification_bg_normal_pressed=2131165526;

  public static final int notification_icon_background=2131165527;

  public static final int notification_template_icon_bg=2131165528;

  public static final int notification_template_icon_low_bg=2131165529;

  public static final int notification_tile_bg=2131165530;

  public static final int notify_panel_notification_icon_bg=2131165531;

  public static final int progress_bar_style=2131165532;

  public static final int rate_us_button_style=2131165533;

  public static final int rate_us_button_style_negative=2131165534;

  public static final int rate_us_dialog_title_bg=2131165535;

  public static final int remote_not_work_help=2131165536;

  public static final int remote_not_work_warning=2131165537;

  public static final int rick=2131165538;

  public static final int right_arrow=2131165539;

  /**
   * Blank final assigned 2131165540 after the gap, i.e. 2131165190 + 349 + 1 for its position 349.
   */
  public static final int ripple;

  public static final int rounded_bg=2131165541;

  public static final int send_form_bg=2131165542;

  /**
   * Blank final with 2131165543, between two literals: 2131165541 two fields above and 2131165544
   * just below.
   */
  public static final int shadow_shape;

  public static final int slate_button_style=2131165544;

  public static final int snack_bar_part_1=2131165545;

  public static final int snack_bar_part_2=2131165546;

  public static final int splash_background=2131165547;

  public static final int textlines=2131165548;

  public static final int th_sign=2131165549;

  public static final int tooltip_frame_dark=2131165550;

  public static final int tooltip_frame_light=2131165551;

  public static final int touchpad_background=2131165552;

  public static final int touchpad_btns_background=2131165553;

  /**
   * Blank final assigned 2131165554, one past touchpad_btns_background's 2131165553.
   */
  public static final int touchpad_inner_background;

  public static final int tv=2131165555;

  public static final int update_dialog_btn_bg=2131165556;

  public static final int verify=2131165557;

  public static final int wifi=2131165558;

  /**
   * The wifi_ status fields alternate: wifi_connected (2131165559) and wifi_disconnected_2
   * (2131165561) are blank finals, and wifi_disconnected (2131165560) between them is a literal.
   */
  public static final int wifi_connected;

  public static final int wifi_disconnected=2131165560;

  public static final int wifi_disconnected_2;

  /**
   * Largest value in the class. Because values strictly increase in declaration order, no two
   * fields here share a number.
   */
  public static final int youtube=2131165562;

  // Assigned at class initialization, so these are not compile-time constants.
  static {
    // Each blank final must be assigned exactly once in this block or javac rejects the class. The
    // values fill the holes left among the literal fields; here 2131165315 goes between
    // avd_show_password and btn_checkbox_checked_mtrl.
    blank_company=2131165315;
    // The fourteen consecutive category values run from 2131165328 up to 2131165341, in
    // declaration order.
    category_ac=2131165328;
    category_audio_receiver=2131165329;
    category_cable=2131165330;
    category_camera=2131165331;
    category_car_radio=2131165332;
    category_dvr=2131165333;
    category_game=2131165334;
    category_led=2131165335;
    category_media_center=2131165336;
    category_misc=2131165337;
    category_projector=2131165338;
    category_sound_bar=2131165339;
    category_tv=2131165340;
    category_tv_box=2131165341;
    // The company icons take 2131165364 to 2131165385 in the string order of their names. That is
    // why icon_2 is assigned 2131165375 below rather than 2131165365.
    company_select_icon_1=2131165364;
    company_select_icon_10=2131165365;
    company_select_icon_11=2131165366;
    company_select_icon_12=2131165367;
    company_select_icon_13=2131165368;
    company_select_icon_14=2131165369;
    company_select_icon_15=2131165370;
    company_select_icon_16=2131165371;
    company_select_icon_17=2131165372;
    company_select_icon_18=2131165373;
    company_select_icon_19=2131165374;
    company_select_icon_2=2131165375;
    company_select_icon_20=2131165376;
    company_select_icon_21=2131165377;
    company_select_icon_22=2131165378;
    company_select_icon_3=2131165379;
    company_select_icon_4=2131165380;
    company_select_icon_5=2131165381;
    company_select_icon_6=2131165382;
    company_select_icon_7=2131165383;
    company_select_icon_8=2131165384;
    company_select_icon_9=2131165385;
    // Fills the single slot 2131165386 between the company icons and the literal design_ fields.
    crane=2131165386;
    // The drawer_header values run from 2131165396 to 2131165406, again following the string order
    // of the suffixes.
    drawer_header_1=2131165396;
    drawer_header_10=2131165397;
    drawer_header_13=2131165398;
    drawer_header_16=2131165399;
    drawer_header_19=2131165400;
    drawer_header_2=2131165401;
    drawer_header_21=2131165402;
    drawer_header_3=2131165403;
    drawer_header_4=2131165404;
    drawer_header_5=2131165405;
    drawer_header_6=2131165406;
    // These assignments skip 2131165411 and 2131165415, which belong to the two literal
    // drawer_item_ fields declared among them.
    drawer_item_about=2131165407;
    drawer_item_home=2131165408;
    drawer_item_no_ads=2131165409;
    drawer_item_no_ir=2131165410;
    drawer_item_remote_not_work=2131165412;
    drawer_item_tv=2131165413;
    drawer_item_vibrate=2131165414;
    // Two adjacent blank finals, 2131165453 and 2131165454; the next literal, 2131165455, sits in
    // the declarations.
    favs_icon=2131165453;
    fire_stick_instructions_1=2131165454;
    // Isolated blank finals whose literal neighbours surround them: 2131165460 here, and
    // 2131165474 next.
    ic_fab_keyboard=2131165460;
    ic_wifi=2131165474;
    // The five instruction values run from 2131165482 to 2131165486, in declaration order.
    instructions_apple_tv=2131165482;
    instructions_sky_uk=2131165483;
    instructions_tatasky_connection=2131165484;
    instructions_tatasky_ip=2131165485;
    instructions_tv_box=2131165486;
    // The remaining values all come after the skipped 2131165491, so each is its position offset
    // plus one: 2131165540 here, then 2131165543 and 2131165554.
    ripple=2131165540;
    shadow_shape=2131165543;
    touchpad_inner_background=2131165554;
    wifi_connected=2131165559;
    // Final assignment. Once the block completes, all seventy blank finals hold their values and
    // class initialization is finished.
    wifi_disconnected_2=2131165561;
  }
}
