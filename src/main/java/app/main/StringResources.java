/*
 * Holds int constants, one public static final field per name, so other code can refer to a value
 * by field name instead of by its raw number. Two kinds of field sit side by side: most get their
 * value in the declaration itself, while the rest are declared without one and receive it in the
 * static initializer at the end of the class. Taken together, the values climb in step with
 * declaration order, so each value assigned in the static block fills the slot between its inline
 * neighbours. Nothing in the class reads or changes a field after initialization; it only supplies
 * them.
 */
package app.main;

/**
 * Every member is static, so callers read values through the class name, as in
 * StringResources.cancel, and never need an instance; final stops subclassing. Fields are sorted
 * by name in character-code order, which puts uppercase letters before the underscore, so
 * noIROption1PrimaryExplanation comes before no_external_ir_detected_msg and noirTitle comes after
 * no_tv_item.
 */
public final class StringResources {
    /**
     * A field initialized with a literal in its declaration is a compile-time constant, so the
     * Java compiler copies the number into every class that reads it. Changing the number here
     * does not reach those classes until they are compiled again. Such fields can also serve as
     * switch case labels and annotation values.
     */
    public static final int abc_action_bar_home_description = 2131558400;
    public static final int abc_action_bar_up_description = 2131558401;
    public static final int abc_action_menu_overflow_description = 2131558402;
    public static final int abc_action_mode_done = 2131558403;
    public static final int abc_activity_chooser_view_see_all = 2131558404;
    public static final int abc_activitychooserview_choose_application = 2131558405;
    public static final int abc_capital_off = 2131558406;
    public static final int abc_capital_on = 2131558407;
    public static final int abc_menu_alt_shortcut_label = 2131558408;
    public static final int abc_menu_ctrl_shortcut_label = 2131558409;
    public static final int abc_menu_delete_shortcut_label = 2131558410;
    public static final int abc_menu_enter_shortcut_label = 2131558411;
    public static final int abc_menu_function_shortcut_label = 2131558412;
    public static final int abc_menu_meta_shortcut_label = 2131558413;
    public static final int abc_menu_shift_shortcut_label = 2131558414;
    public static final int abc_menu_space_shortcut_label = 2131558415;
    public static final int abc_menu_sym_shortcut_label = 2131558416;
    public static final int abc_prepend_shortcut_label = 2131558417;
    public static final int abc_search_hint = 2131558418;
    public static final int abc_searchview_description_clear = 2131558419;
    public static final int abc_searchview_description_query = 2131558420;
    public static final int abc_searchview_description_search = 2131558421;
    public static final int abc_searchview_description_submit = 2131558422;
    public static final int abc_searchview_description_voice = 2131558423;
    public static final int abc_shareactionprovider_share_with = 2131558424;
    public static final int abc_shareactionprovider_share_with_application = 2131558425;
    public static final int abc_toolbar_collapse_description = 2131558426;
    /**
     * Declared without an initializer, so it is a blank final that must be assigned exactly once
     * in the static block below, where it gets 2131558427. Leaving that assignment out, or making
     * a second one, is a compile error. It is not a compile-time constant, so each read is a real
     * field access that first triggers class initialization, and it cannot be used as a switch
     * case label.
     */
    public static final int about;
    public static final int about_form_content_hint;
    public static final int about_form_subject_hint;
    public static final int about_form_title;
    public static final int ac_category_name;
    /**
     * Its inline value 2131558432 comes right after ac_category_name's 2131558431, which is set in
     * the static block. Both kinds of field therefore share one number sequence. Moving a field
     * from one form to the other keeps its number and changes only whether callers get the number
     * copied in at compile time.
     */
    public static final int ac_remote = 2131558432;
    public static final int add_tv_title;
    public static final int air_conditioner = 2131558434;
    public static final int android_tv_box_keyboard_instructions = 2131558435;
    public static final int android_tv_box_server_1 = 2131558436;
    public static final int android_tv_box_server_app_title = 2131558437;
    /**
     * Assigned 2131558439 in the static block. The neighbouring inline values are 2131558437 above
     * and 2131558441 below, so the sequence skips 2131558438 and 2131558440 here. A value cannot
     * be reliably worked out by adding one to its neighbour.
     */
    public static final int app_name;
    public static final int appbar_scrolling_view_behavior = 2131558441;
    public static final int apple_tv_instructions_1;
    public static final int apple_tv_instructions_2 = 2131558443;
    public static final int apple_tv_project_key = 2131558444;
    public static final int assistant_dialog_title = 2131558445;
    /**
     * Static-block value 2131558446 follows assistant_dialog_title's 2131558445, and blank_company
     * then jumps to 2131558449. A rising order with occasional skips, not a gap-free run, is the
     * rule these numbers keep.
     */
    public static final int audio_receiver_category_name;
    public static final int blank_company;
    public static final int blank_remote_txt = 2131558450;
    public static final int bottom_sheet_behavior = 2131558451;
    public static final int but_do_not_worry = 2131558452;
    public static final int cable_category_name;
    public static final int calibrating_end_msg;
    public static final int calibrating_msg;
    public static final int camera_category_name;
    public static final int cancel = 2131558457;
    public static final int car_radio_category_name;
    public static final int category_select = 2131558459;
    public static final int character_counter_content_description = 2131558460;
    public static final int character_counter_pattern = 2131558461;
    public static final int chat_announced_content = 2131558462;
    public static final int chat_announced_negative = 2131558463;
    public static final int chat_announced_positive = 2131558464;
    public static final int chat_announced_title = 2131558465;
    public static final int chosen_tv = 2131558466;
    public static final int clear_app_cache_dialog_no = 2131558467;
    public static final int clear_app_cache_dialog_title = 2131558468;
    public static final int clear_app_cache_dialog_yes = 2131558469;
    public static final int comment_not_sent;
    /**
     * These fifteen inline fields run without a break from 2131558472 to 2131558486, one number
     * per field in name order. The run starts one above comment_not_sent, whose 2131558471 is set
     * in the static block.
     */
    public static final int common_google_play_services_enable_button = 2131558472;
    public static final int common_google_play_services_enable_text = 2131558473;
    public static final int common_google_play_services_enable_title = 2131558474;
    public static final int common_google_play_services_install_button = 2131558475;
    public static final int common_google_play_services_install_text = 2131558476;
    public static final int common_google_play_services_install_title = 2131558477;
    public static final int common_google_play_services_notification_channel_name = 2131558478;
    public static final int common_google_play_services_notification_ticker = 2131558479;
    public static final int common_google_play_services_unknown_issue = 2131558480;
    public static final int common_google_play_services_unsupported_text = 2131558481;
    public static final int common_google_play_services_update_button = 2131558482;
    public static final int common_google_play_services_update_text = 2131558483;
    public static final int common_google_play_services_update_title = 2131558484;
    public static final int common_google_play_services_updating_text = 2131558485;
    public static final int common_google_play_services_wear_update_text = 2131558486;
    public static final int common_open_on_phone = 2131558487;
    public static final int common_signin_button_text = 2131558488;
    public static final int common_signin_button_text_long = 2131558489;
    public static final int company_select = 2131558490;
    public static final int connect = 2131558491;
    /**
     * Gets 2131558492 in the static block, between connect at 2131558491 and connecting at
     * 2131558493. Both neighbours are inline constants that callers copy at compile time, while
     * this one is read at run time, even though all three are adjacent numbers.
     */
    public static final int connected_to_smart_device;
    public static final int connecting = 2131558493;
    public static final int continue_button_text = 2131558494;
    public static final int credits;
    public static final int current_wifi_name;
    public static final int current_wifi_status;
    public static final int define_AndroidIconics = 2131558499;
    public static final int define_fastadapter = 2131558500;
    public static final int define_materialdrawer = 2131558501;
    public static final int define_materialize = 2131558502;
    public static final int developer_letter_1_content = 2131558503;
    public static final int developer_letter_1_header_img_description = 2131558504;
    public static final int developer_letter_1_title = 2131558505;
    /**
     * The three dialog_terms_of_service fields get 2131558506, 2131558507 and 2131558508 in the
     * static block, ahead of the inline dialog_text at 2131558509.
     */
    public static final int dialog_terms_of_service_terms_policy;
    public static final int dialog_terms_of_service_text;
    public static final int dialog_terms_of_service_title;
    public static final int dialog_text = 2131558509;
    public static final int dialog_title = 2131558510;
    public static final int disconnect = 2131558511;
    public static final int disconnect_device = 2131558512;
    public static final int download_remote_dialog_title = 2131558513;
    public static final int downloading;
    public static final int downloading_remotes;
    public static final int dsv_ex_msg_adapter_wrong_recycler = 2131558516;
    public static final int dsv_ex_msg_dont_set_lm = 2131558517;
    public static final int dvr_category_name;
    public static final int email = 2131558519;
    public static final int empty_remotes_list;
    public static final int enter_email;
    public static final int error_cant_connect_smart_remote;
    public static final int error_illegal_ip;
    public static final int error_no_smart_remote_params = 2131558524;
    /**
     * error_vizio_bad_pair and error_vizio_no_input_pair receive 2131558525 and 2131558526 in the
     * static block. They sit between the inline error_no_smart_remote_params at 2131558524 and
     * exit_app at 2131558528, with exit's static 2131558527 in between.
     */
    public static final int error_vizio_bad_pair;
    public static final int error_vizio_no_input_pair;
    public static final int exit;
    public static final int exit_app = 2131558528;
    public static final int exit_button_text = 2131558529;
    public static final int exit_dialog_exit = 2131558530;
    public static final int exit_dialog_stay = 2131558531;
    public static final int exit_dialog_title = 2131558532;
    public static final int exit_dialog_title_id = 2131558533;
    /**
     * Thirty-two inline constants, from 2131558534 for exo_controls_fastforward_description to
     * 2131558565 for exo_track_unknown, with no number skipped. The static-block field
     * external_ir_item continues the run at 2131558566.
     */
    public static final int exo_controls_fastforward_description = 2131558534;
    public static final int exo_controls_fullscreen_description = 2131558535;
    public static final int exo_controls_next_description = 2131558536;
    public static final int exo_controls_pause_description = 2131558537;
    public static final int exo_controls_play_description = 2131558538;
    public static final int exo_controls_previous_description = 2131558539;
    public static final int exo_controls_repeat_all_description = 2131558540;
    public static final int exo_controls_repeat_off_description = 2131558541;
    public static final int exo_controls_repeat_one_description = 2131558542;
    public static final int exo_controls_rewind_description = 2131558543;
    public static final int exo_controls_shuffle_description = 2131558544;
    public static final int exo_controls_stop_description = 2131558545;
    public static final int exo_download_completed = 2131558546;
    public static final int exo_download_description = 2131558547;
    public static final int exo_download_downloading = 2131558548;
    public static final int exo_download_failed = 2131558549;
    public static final int exo_download_notification_channel_name = 2131558550;
    public static final int exo_download_removing = 2131558551;
    public static final int exo_item_list = 2131558552;
    public static final int exo_track_bitrate = 2131558553;
    public static final int exo_track_mono = 2131558554;
    public static final int exo_track_resolution = 2131558555;
    public static final int exo_track_selection_auto = 2131558556;
    public static final int exo_track_selection_none = 2131558557;
    public static final int exo_track_selection_title_audio = 2131558558;
    public static final int exo_track_selection_title_text = 2131558559;
    public static final int exo_track_selection_title_video = 2131558560;
    public static final int exo_track_stereo = 2131558561;
    public static final int exo_track_surround = 2131558562;
    public static final int exo_track_surround_5_point_1 = 2131558563;
    public static final int exo_track_surround_7_point_1 = 2131558564;
    public static final int exo_track_unknown = 2131558565;
    public static final int external_ir_item;
    public static final int fab_transformation_scrim_behavior = 2131558567;
    public static final int fab_transformation_sheet_behavior = 2131558568;
    /**
     * The five favs_ fields take 2131558569 through 2131558573 in the static block. The inline
     * fab_transformation_sheet_behavior at 2131558568 sits before them and fine_exit at 2131558574
     * after them.
     */
    public static final int favs_directions;
    public static final int favs_hint;
    public static final int favs_input;
    public static final int favs_prefill;
    public static final int favs_remote_added;
    public static final int fine_exit = 2131558574;
    public static final int fire_stick_instructions_1;
    public static final int fire_stick_instructions_2 = 2131558576;
    /**
     * Inline 2131558578 is two above fire_stick_instructions_2's 2131558576 on the line before, so
     * adjacent declarations are not always adjacent numbers.
     */
    public static final int first_run_msg = 2131558578;
    public static final int first_run_title = 2131558579;
    public static final int footerReservations = 2131558580;
    public static final int form_fields_error;
    public static final int form_successfully_sent;
    public static final int full_name = 2131558583;
    public static final int game_category_name;
    /**
     * Inline 2131558590 comes right after game_category_name's static value 2131558584, so here
     * the sequence skips five numbers, 2131558585 through 2131558589.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131558590;
    public static final int html_link;
    public static final int i_did_it = 2131558592;
    public static final int i_prefer_ads = 2131558593;
    public static final int ip_instructions_1 = 2131558597;
    public static final int keyboard = 2131558598;
    public static final int later = 2131558599;
    public static final int led_category_name;
    /**
     * Four groups of eleven library_ fields fill 2131558601 to 2131558644 in one run. Every group
     * lists the same eleven suffixes in the same order, so a suffix holds the same place in each
     * group. For example, library_fastadapter_author at 2131558612 is
     * library_AndroidIconics_author at 2131558601 plus eleven. That step follows only from the
     * numbers as they stand; no code here relies on it.
     */
    public static final int library_AndroidIconics_author = 2131558601;
    public static final int library_AndroidIconics_authorWebsite = 2131558602;
    public static final int library_AndroidIconics_isOpenSource = 2131558603;
    public static final int library_AndroidIconics_libraryDescription = 2131558604;
    public static final int library_AndroidIconics_libraryName = 2131558605;
    public static final int library_AndroidIconics_libraryVersion = 2131558606;
    public static final int library_AndroidIconics_libraryWebsite = 2131558607;
    public static final int library_AndroidIconics_licenseId = 2131558608;
    public static final int library_AndroidIconics_owner = 2131558609;
    public static final int library_AndroidIconics_repositoryLink = 2131558610;
    public static final int library_AndroidIconics_year = 2131558611;
    public static final int library_fastadapter_author = 2131558612;
    public static final int library_fastadapter_authorWebsite = 2131558613;
    public static final int library_fastadapter_isOpenSource = 2131558614;
    public static final int library_fastadapter_libraryDescription = 2131558615;
    public static final int library_fastadapter_libraryName = 2131558616;
    public static final int library_fastadapter_libraryVersion = 2131558617;
    public static final int library_fastadapter_libraryWebsite = 2131558618;
    public static final int library_fastadapter_licenseId = 2131558619;
    public static final int library_fastadapter_owner = 2131558620;
    public static final int library_fastadapter_repositoryLink = 2131558621;
    public static final int library_fastadapter_year = 2131558622;
    public static final int library_materialdrawer_author = 2131558623;
    public static final int library_materialdrawer_authorWebsite = 2131558624;
    public static final int library_materialdrawer_isOpenSource = 2131558625;
    public static final int library_materialdrawer_libraryDescription = 2131558626;
    public static final int library_materialdrawer_libraryName = 2131558627;
    public static final int library_materialdrawer_libraryVersion = 2131558628;
    public static final int library_materialdrawer_libraryWebsite = 2131558629;
    public static final int library_materialdrawer_licenseId = 2131558630;
    public static final int library_materialdrawer_owner = 2131558631;
    public static final int library_materialdrawer_repositoryLink = 2131558632;
    public static final int library_materialdrawer_year = 2131558633;
    public static final int library_materialize_author = 2131558634;
    public static final int library_materialize_authorWebsite = 2131558635;
    public static final int library_materialize_isOpenSource = 2131558636;
    public static final int library_materialize_libraryDescription = 2131558637;
    public static final int library_materialize_libraryName = 2131558638;
    public static final int library_materialize_libraryVersion = 2131558639;
    public static final int library_materialize_libraryWebsite = 2131558640;
    public static final int library_materialize_licenseId = 2131558641;
    public static final int library_materialize_owner = 2131558642;
    public static final int library_materialize_repositoryLink = 2131558643;
    public static final int library_materialize_year = 2131558644;
    /**
     * loading and loadingMsg1 through loadingMsg4 take 2131558645 through 2131558649 in the static
     * block, one above library_materialize_year's 2131558644. The inline loading_dialog_txt then
     * continues at 2131558650.
     */
    public static final int loading;
    public static final int loadingMsg1;
    public static final int loadingMsg2;
    public static final int loadingMsg3;
    public static final int loadingMsg4;
    public static final int loading_dialog_txt = 2131558650;
    public static final int loading_remotes = 2131558651;
    public static final int loading_smart_device_title;
    public static final int long_click_for_back;
    public static final int main_menu;
    public static final int material_drawer_close = 2131558655;
    public static final int material_drawer_open = 2131558656;
    public static final int membership;
    public static final int membership_premium;
    public static final int membership_premium_content_1 = 2131558659;
    public static final int membership_silver = 2131558660;
    public static final int membership_silver_content = 2131558661;
    public static final int mtrl_chip_close_icon_content_description = 2131558662;
    public static final int my_device_vol = 2131558663;
    public static final int my_remotes;
    public static final int never_dend_me_letters = 2131558666;
    public static final int new_features = 2131558667;
    public static final int new_update_announcement_content = 2131558668;
    public static final int new_update_announcement_negative = 2131558669;
    public static final int new_update_announcement_positive = 2131558670;
    public static final int new_update_announcement_title = 2131558671;
    public static final int no = 2131558672;
    /**
     * Names starting with noIR and noIr sort before those starting with no_ because uppercase
     * letters come before the underscore in character-code order. The inline noIROption fields
     * (2131558673 to 2131558677) come first, then the static-block noIr fields (2131558678 to
     * 2131558681), then no_external_ir_detected_msg at 2131558682.
     */
    public static final int noIROption1PrimaryExplanation = 2131558673;
    public static final int noIROption1SecondaryExplanation = 2131558674;
    public static final int noIROption1ThirdExplanation = 2131558675;
    public static final int noIROption2PrimaryExplanation = 2131558676;
    public static final int noIROption2VideoHeader = 2131558677;
    public static final int noIrHasEmitterPrimary;
    public static final int noIrHasEmitterSecondary;
    public static final int noIrNoEmitterPrimary;
    public static final int noIrNoEmitterSecondary;
    public static final int no_external_ir_detected_msg;
    public static final int no_have_smart_remote = 2131558683;
    public static final int no_internet_dialog_title = 2131558684;
    public static final int no_network;
    public static final int no_tv_item;
    public static final int noirTitle = 2131558687;
    public static final int not_smart_remotes_found = 2131558688;
    public static final int ok;
    public static final int only_english;
    public static final int oops = 2131558691;
    public static final int option1_title = 2131558692;
    public static final int option2_title = 2131558693;
    public static final int option_1_btn = 2131558694;
    public static final int option_2_btn = 2131558695;
    public static final int or = 2131558696;
    public static final int our_contributors;
    public static final int password_toggle_content_description = 2131558699;
    public static final int path_password_eye = 2131558700;
    public static final int path_password_eye_mask_strike_through = 2131558701;
    public static final int path_password_eye_mask_visible = 2131558702;
    public static final int path_password_strike_through = 2131558703;
    /**
     * phone_not_work_ask, phone_not_work_ask_again and phone_not_work_go get 2131558704 to
     * 2131558706 in the static block. The inline phone_not_work_im_good and phone_not_work_no_go
     * follow at 2131558707 and 2131558708, and the static phone_not_work_still_no_go closes the
     * group at 2131558709.
     */
    public static final int phone_not_work_ask;
    public static final int phone_not_work_ask_again;
    public static final int phone_not_work_go;
    public static final int phone_not_work_im_good = 2131558707;
    public static final int phone_not_work_no_go = 2131558708;
    public static final int phone_not_work_still_no_go;
    public static final int photoTakenFail = 2131558710;
    public static final int please_use_english = 2131558711;
    public static final int point_phone_to_tv_instructions = 2131558712;
    public static final int point_phone_to_tv_instructions_1 = 2131558713;
    public static final int point_phone_to_tv_instructions_2 = 2131558714;
    public static final int point_to_tv_ok_btn = 2131558715;
    public static final int point_to_tv_title = 2131558716;
    public static final int positive_btn_txt = 2131558717;
    public static final int privacy_policy = 2131558718;
    /**
     * Static value 2131558720 sits two above privacy_policy's inline 2131558718, so 2131558719 is
     * skipped. purchase_remote continues at 2131558721.
     */
    public static final int projector_category_name;
    public static final int purchase_remote = 2131558721;
    public static final int question_smart_remote = 2131558722;
    public static final int rate = 2131558723;
    public static final int rate_us_content_1 = 2131558724;
    /**
     * rate_us_content_2, rate_us_negative_2, rate_us_positive_1 and rate_us_positive_2 come from
     * the static block, while rate_us_content_1, rate_us_negative_1 and rate_us_title_1 are
     * inline. Together they still fill 2131558724 to 2131558730 in order.
     */
    public static final int rate_us_content_2;
    public static final int rate_us_negative_1 = 2131558726;
    public static final int rate_us_negative_2;
    public static final int rate_us_positive_1;
    public static final int rate_us_positive_2;
    public static final int rate_us_title_1 = 2131558730;
    public static final int remote_color = 2131558731;
    public static final int remote_company_name;
    public static final int remote_could_not_delete;
    public static final int remote_deleted;
    public static final int remote_for_ac_1 = 2131558735;
    public static final int remote_for_ac_2 = 2131558736;
    public static final int remote_missing_title;
    public static final int remote_model_if_known = 2131558738;
    public static final int remote_name_empty_error;
    public static final int remote_name_taken;
    public static final int remote_not_working_item;
    public static final int remote_still_no_work_snackbar = 2131558742;
    public static final int remote_updated = 2131558743;
    public static final int remote_works_question_snackbar;
    public static final int remote_works_snackbar_no = 2131558745;
    public static final int remote_works_snackbar_yes = 2131558746;
    public static final int retry = 2131558747;
    public static final int reward_dialog_title = 2131558749;
    public static final int rewrd_granted_msg;
    /**
     * Seven inline constants with consecutive values 2131558751 to 2131558757. The static-block
     * rewrd_granted_msg takes 2131558750, just below the first of them.
     */
    public static final int s1 = 2131558751;
    public static final int s2 = 2131558752;
    public static final int s3 = 2131558753;
    public static final int s4 = 2131558754;
    public static final int s5 = 2131558755;
    public static final int s6 = 2131558756;
    public static final int s7 = 2131558757;
    public static final int samsung_allow_on_tv = 2131558758;
    public static final int samsung_old_firmware_exception = 2131558759;
    public static final int samsung_tv_blocked_device_exception = 2131558760;
    public static final int samsung_tv_blocks_device_1 = 2131558761;
    public static final int samsung_tv_blocks_device_2 = 2131558762;
    public static final int search_for_a_company = 2131558763;
    public static final int search_menu_title = 2131558764;
    public static final int select_remote = 2131558765;
    public static final int select_smart_remote_title;
    public static final int select_volume;
    public static final int select_volume_device = 2131558768;
    public static final int send = 2131558769;
    public static final int sky_india_instructions_connect;
    public static final int sky_india_instructions_ip;
    public static final int sky_uk_instructions_2;
    public static final int smart_device_disconnected;
    public static final int smart_device_user_title_a;
    public static final int smart_mode;
    public static final int smart_remote_click_to_connect;
    public static final int smart_remote_description;
    /**
     * Inline 2131558778 falls between smart_remote_description at 2131558777 and
     * smart_tv_user_title_a at 2131558779, both set in the static block. Callers copy this value
     * at compile time but read its two neighbours at run time.
     */
    public static final int smart_tv_user_email_suffix = 2131558778;
    public static final int smart_tv_user_title_a;
    public static final int smart_tv_user_title_b;
    public static final int sound_bar_category_name;
    public static final int startup_check = 2131558782;
    public static final int status_bar_notification_info_overflow = 2131558783;
    public static final int stop = 2131558784;
    public static final int submit = 2131558785;
    public static final int sure_sure_no_have_smart_remote = 2131558786;
    public static final int take_my_dollar = 2131558787;
    public static final int touch_pad = 2131558788;
    public static final int tv_box_category_name;
    public static final int tv_category_name;
    public static final int tv_company;
    public static final int tv_connected_toast = 2131558792;
    public static final int tv_model;
    public static final int tv_not_in_list_title;
    public static final int update = 2131558795;
    public static final int update_dialog_txt_1 = 2131558796;
    public static final int update_dialog_txt_2 = 2131558797;
    public static final int upload_remote_img = 2131558798;
    public static final int uploading = 2131558799;
    public static final int verification_code = 2131558800;
    public static final int vibrate_disabled;
    public static final int vibrate_enabled;
    public static final int vibrate_on_click;
    public static final int volume_select = 2131558804;
    public static final int watchVideo = 2131558805;
    public static final int wifi_state_connected;
    public static final int wifi_state_not_connected;
    public static final int wifi_state_off;
    /**
     * At 2131558809 this is the largest value in the class and the last declared field. With the
     * whole sequence rising, no two fields share a number, so an int value matches at most one
     * field here.
     */
    public static final int yes = 2131558809;

    static {
        // The class initializer runs once, when the class is first used, and assigns each blank
        // final declared above. Until it has run, those fields would read as zero. Assignments
        // follow the same name order as the declarations, so this block's values slot in between
        // the inline numbers: about gets 2131558427, just after abc_toolbar_collapse_description's
        // inline 2131558426.
        about = 2131558427;
        about_form_content_hint = 2131558428;
        about_form_subject_hint = 2131558429;
        about_form_title = 2131558430;
        ac_category_name = 2131558431;
        add_tv_title = 2131558433;
        app_name = 2131558439;
        apple_tv_instructions_1 = 2131558442;
        audio_receiver_category_name = 2131558446;
        blank_company = 2131558449;
        cable_category_name = 2131558453;
        calibrating_end_msg = 2131558454;
        calibrating_msg = 2131558455;
        camera_category_name = 2131558456;
        car_radio_category_name = 2131558458;
        comment_not_sent = 2131558471;
        connected_to_smart_device = 2131558492;
        credits = 2131558495;
        current_wifi_name = 2131558496;
        current_wifi_status = 2131558497;
        dialog_terms_of_service_terms_policy = 2131558506;
        dialog_terms_of_service_text = 2131558507;
        dialog_terms_of_service_title = 2131558508;
        // downloading and downloading_remotes get 2131558514 and 2131558515. They follow
        // download_remote_dialog_title's inline 2131558513 and precede
        // dsv_ex_msg_adapter_wrong_recycler at 2131558516.
        downloading = 2131558514;
        downloading_remotes = 2131558515;
        dvr_category_name = 2131558518;
        empty_remotes_list = 2131558520;
        enter_email = 2131558521;
        error_cant_connect_smart_remote = 2131558522;
        error_illegal_ip = 2131558523;
        error_vizio_bad_pair = 2131558525;
        error_vizio_no_input_pair = 2131558526;
        exit = 2131558527;
        external_ir_item = 2131558566;
        favs_directions = 2131558569;
        favs_hint = 2131558570;
        favs_input = 2131558571;
        favs_prefill = 2131558572;
        favs_remote_added = 2131558573;
        fire_stick_instructions_1 = 2131558575;
        form_fields_error = 2131558581;
        form_successfully_sent = 2131558582;
        game_category_name = 2131558584;
        // html_link gets 2131558591, one below the inline i_did_it at 2131558592.
        html_link = 2131558591;
        led_category_name = 2131558600;
        loading = 2131558645;
        loadingMsg1 = 2131558646;
        loadingMsg2 = 2131558647;
        loadingMsg3 = 2131558648;
        loadingMsg4 = 2131558649;
        loading_smart_device_title = 2131558652;
        long_click_for_back = 2131558653;
        main_menu = 2131558654;
        // membership and membership_premium get 2131558657 and 2131558658, while
        // membership_premium_content_1 is inline at 2131558659. Setting a value here rather than
        // in the declaration keeps the number but stops callers from copying it at compile time.
        membership = 2131558657;
        membership_premium = 2131558658;
        my_remotes = 2131558664;
        noIrHasEmitterPrimary = 2131558678;
        noIrHasEmitterSecondary = 2131558679;
        noIrNoEmitterPrimary = 2131558680;
        noIrNoEmitterSecondary = 2131558681;
        no_external_ir_detected_msg = 2131558682;
        no_network = 2131558685;
        no_tv_item = 2131558686;
        ok = 2131558689;
        only_english = 2131558690;
        our_contributors = 2131558697;
        phone_not_work_ask = 2131558704;
        phone_not_work_ask_again = 2131558705;
        phone_not_work_go = 2131558706;
        phone_not_work_still_no_go = 2131558709;
        // projector_category_name takes 2131558720 here, matching its place between privacy_policy
        // and purchase_remote in the declarations.
        projector_category_name = 2131558720;
        rate_us_content_2 = 2131558725;
        rate_us_negative_2 = 2131558727;
        rate_us_positive_1 = 2131558728;
        rate_us_positive_2 = 2131558729;
        remote_company_name = 2131558732;
        remote_could_not_delete = 2131558733;
        remote_deleted = 2131558734;
        remote_missing_title = 2131558737;
        remote_name_empty_error = 2131558739;
        remote_name_taken = 2131558740;
        remote_not_working_item = 2131558741;
        remote_works_question_snackbar = 2131558744;
        // rewrd_granted_msg is assigned 2131558750, between reward_dialog_title at 2131558749 and
        // the inline run that starts at 2131558751.
        rewrd_granted_msg = 2131558750;
        select_smart_remote_title = 2131558766;
        select_volume = 2131558767;
        sky_india_instructions_connect = 2131558770;
        sky_india_instructions_ip = 2131558771;
        sky_uk_instructions_2 = 2131558772;
        smart_device_disconnected = 2131558773;
        smart_device_user_title_a = 2131558774;
        smart_mode = 2131558775;
        smart_remote_click_to_connect = 2131558776;
        smart_remote_description = 2131558777;
        smart_tv_user_title_a = 2131558779;
        smart_tv_user_title_b = 2131558780;
        sound_bar_category_name = 2131558781;
        // tv_box_category_name through tv_not_in_list_title get 2131558789 to 2131558794, except
        // 2131558792, which is tv_connected_toast's inline value. They are interleaved with it
        // exactly as declared.
        tv_box_category_name = 2131558789;
        tv_category_name = 2131558790;
        tv_company = 2131558791;
        tv_model = 2131558793;
        tv_not_in_list_title = 2131558794;
        vibrate_disabled = 2131558801;
        vibrate_enabled = 2131558802;
        vibrate_on_click = 2131558803;
        wifi_state_connected = 2131558806;
        wifi_state_not_connected = 2131558807;
        // This is the last assignment: 2131558808 for wifi_state_off, one below the inline yes at
        // 2131558809. A blank final declared above but not assigned anywhere in this block would
        // stop the class from compiling.
        wifi_state_off = 2131558808;
    }
}
