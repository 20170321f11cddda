/*
 * Maps names to fixed int numbers in one final class made only of public static final int fields,
 * which other code reads by name. Most fields take their number from an initializer right on the
 * declaration, so they are compile-time constants, and javac copies their values into each class
 * that uses them when that class is compiled. A smaller set is declared blank, with no value, and
 * gets its number from the static block near the end, which runs once when this class is first
 * initialised. Those fields are read from this class at run time. There are no methods, and every
 * field is final, so no value changes after initialisation.
 */
package app.resource.drawable;

/**
 * Holds only static fields, so callers read values as StringIds.name and never need an instance.
 * The numbers run from 2131886080 on Continue to 2131886963 on zxing_msg_default_status, a span of
 * 883. Far fewer fields than that are declared, so many numbers in the range match no name here.
 * Every number is below Integer.MAX_VALUE (2147483647), so each one fits in an int with room to
 * spare. Source order follows the numbers, not the names, so the numbers rise as you read down the
 * class.
 */
public final class StringIds {
    /**
     * Continue has the smallest number in the class. From here through
     * abc_toolbar_collapse_description each field is one more than the line before it. For
     * example, 2131886080 is followed by 2131886081 on the next field, and the run ends at
     * 2131886109 after 30 fields. A field added inside this run must not reuse one of these
     * numbers, or two names would compare equal as ints.
     */
    public static final int Continue = 2131886080;
    public static final int SslExceptionAccessAllowedByUserToast = 2131886081;
    public static final int SslExceptionAccessDisallowedByUserToast = 2131886082;
    public static final int abc_action_bar_home_description = 2131886083;
    public static final int abc_action_bar_up_description = 2131886084;
    public static final int abc_action_menu_overflow_description = 2131886085;
    public static final int abc_action_mode_done = 2131886086;
    public static final int abc_activity_chooser_view_see_all = 2131886087;
    public static final int abc_activitychooserview_choose_application = 2131886088;
    public static final int abc_capital_off = 2131886089;
    public static final int abc_capital_on = 2131886090;
    public static final int abc_menu_alt_shortcut_label = 2131886091;
    public static final int abc_menu_ctrl_shortcut_label = 2131886092;
    public static final int abc_menu_delete_shortcut_label = 2131886093;
    public static final int abc_menu_enter_shortcut_label = 2131886094;
    public static final int abc_menu_function_shortcut_label = 2131886095;
    public static final int abc_menu_meta_shortcut_label = 2131886096;
    public static final int abc_menu_shift_shortcut_label = 2131886097;
    public static final int abc_menu_space_shortcut_label = 2131886098;
    public static final int abc_menu_sym_shortcut_label = 2131886099;
    public static final int abc_prepend_shortcut_label = 2131886100;
    public static final int abc_search_hint = 2131886101;
    public static final int abc_searchview_description_clear = 2131886102;
    public static final int abc_searchview_description_query = 2131886103;
    public static final int abc_searchview_description_search = 2131886104;
    public static final int abc_searchview_description_submit = 2131886105;
    public static final int abc_searchview_description_voice = 2131886106;
    public static final int abc_shareactionprovider_share_with = 2131886107;
    public static final int abc_shareactionprovider_share_with_application = 2131886108;
    public static final int abc_toolbar_collapse_description = 2131886109;
    /**
     * The numbers jump here from 2131886109 to 2131886113. No field in this class holds
     * 2131886110, 2131886111 or 2131886112, so a search by number in that range finds no name.
     */
    public static final int accessibility_http_auth_password_input = 2131886113;
    public static final int accessibility_http_auth_username_input = 2131886114;
    public static final int ad_count_down_show_hint = 2131886121;
    public static final int ad_remove_ads = 2131886122;
    public static final int ad_skip = 2131886123;
    public static final int ad_ume_team = 2131886124;
    /**
     * This is a blank final. Its value 2131886125 is set in the static block, where it fits
     * between ad_ume_team (2131886124) and add_bookmark (2131886126). It is not a compile-time
     * constant, so it cannot be a case label in a switch or an annotation element value. Each read
     * of it goes to this class at run time rather than using a copy made when the caller was
     * compiled.
     */
    public static final int add;
    public static final int add_bookmark = 2131886126;
    public static final int add_bookmark_content = 2131886127;
    public static final int add_custom_site = 2131886128;
    /**
     * This is a blank final that the static block sets to 2131886129. That fills the single slot
     * between add_custom_site (2131886128) and add_folder (2131886130), so these three names hold
     * three numbers in a row.
     */
    public static final int add_custom_top_site;
    public static final int add_folder = 2131886130;
    public static final int add_home_screen = 2131886131;
    public static final int add_speed_dial = 2131886132;
    /**
     * The numbers skip 2131886133 here: add_speed_dial is 2131886132 and add_successzed is
     * 2131886134.
     */
    public static final int add_successzed = 2131886134;
    public static final int add_tag = 2131886135;
    public static final int add_to = 2131886136;
    public static final int add_to_video_download = 2131886137;
    /**
     * This is a blank final that the static block sets to 2131886138, between
     * add_to_video_download (2131886137) and add_widget (2131886139). Like the other blank finals,
     * it must be assigned exactly once in that block or the class fails to compile.
     */
    public static final int add_top_site;
    public static final int add_widget = 2131886139;
    /**
     * The numbers skip 2131886140 between add_widget (2131886139) and all_stories (2131886141).
     */
    public static final int all_stories = 2131886141;
    public static final int allow = 2131886142;
    public static final int androidx_startup = 2131886143;
    public static final int app_name = 2131886146;
    public static final int app_update_content = 2131886148;
    public static final int app_update_title = 2131886149;
    public static final int appbar_scrolling_view_behavior = 2131886150;
    public static final int apps = 2131886151;
    public static final int appwidget_text = 2131886152;
    public static final int audio_extract_failed = 2131886153;
    public static final int audio_only = 2131886154;
    public static final int banner_adapter_null_error = 2131886157;
    public static final int biligual_feature_disabled = 2131886158;
    public static final int biligual_feature_enable = 2131886159;
    public static final int bilingual_sign_in_first = 2131886160;
    public static final int bookmark_already_delete = 2131886161;
    public static final int bookmark_no_exist = 2131886171;
    public static final int bookmark_no_record = 2131886172;
    public static final int bookmark_root = 2131886174;
    public static final int bookmark_undo = 2131886177;
    public static final int bookmarks_folder_exist = 2131886184;
    public static final int bottom_sheet_behavior = 2131886187;
    public static final int bottomsheet_action_expand_halfway = 2131886188;
    public static final int brvah_app_name = 2131886189;
    public static final int brvah_load_end = 2131886190;
    public static final int brvah_load_failed = 2131886191;
    public static final int brvah_loading = 2131886192;
    public static final int buy_now = 2131886193;
    /**
     * byteShort, kilobyteShort, megabyteShort, gigabyteShort, terabyteShort and petabyteShort are
     * spread through the class by their numbers. They are not grouped, so code that uses all six
     * must name each one.
     */
    public static final int byteShort = 2131886194;
    public static final int cancel = 2131886195;
    public static final int capture_mobile = 2131886197;
    public static final int caution_notice = 2131886199;
    public static final int certificate_info_titile = 2131886200;
    public static final int certificate_time = 2131886201;
    public static final int character_counter_content_description = 2131886202;
    public static final int character_counter_overflowed_content_description = 2131886203;
    public static final int character_counter_pattern = 2131886204;
    public static final int chip_text = 2131886205;
    public static final int choose_upload = 2131886207;
    public static final int clear = 2131886208;
    public static final int clear_text_end_icon_content_description = 2131886213;
    public static final int click_to_view = 2131886215;
    public static final int close = 2131886216;
    public static final int common_google_play_services_enable_button = 2131886218;
    public static final int common_google_play_services_enable_text = 2131886219;
    public static final int common_google_play_services_enable_title = 2131886220;
    public static final int common_google_play_services_install_button = 2131886221;
    public static final int common_google_play_services_install_text = 2131886222;
    public static final int common_google_play_services_install_title = 2131886223;
    public static final int common_google_play_services_notification_channel_name = 2131886224;
    public static final int common_google_play_services_notification_ticker = 2131886225;
    public static final int common_google_play_services_unknown_issue = 2131886226;
    public static final int common_google_play_services_unsupported_text = 2131886227;
    public static final int common_google_play_services_update_button = 2131886228;
    public static final int common_google_play_services_update_text = 2131886229;
    public static final int common_google_play_services_update_title = 2131886230;
    public static final int common_google_play_services_updating_text = 2131886231;
    public static final int common_google_play_services_wear_update_text = 2131886232;
    public static final int common_open_on_phone = 2131886233;
    public static final int common_signin_button_text = 2131886234;
    public static final int common_signin_button_text_long = 2131886235;
    public static final int confirm = 2131886243;
    public static final int confirm_notice = 2131886244;
    public static final int connected = 2131886246;
    public static final int contect_network = 2131886247;
    public static final int contextmenu_copy_link_address = 2131886248;
    public static final int contextmenu_copy_link_text = 2131886249;
    public static final int contextmenu_mark_ad = 2131886250;
    public static final int contextmenu_open_image = 2131886251;
    public static final int contextmenu_open_in_background = 2131886252;
    public static final int contextmenu_open_in_new_tab = 2131886254;
    public static final int contextmenu_save_image = 2131886255;
    public static final int contextmenu_share_image = 2131886256;
    public static final int continue_download = 2131886257;
    public static final int copy_to_clipboard_success_message = 2131886258;
    /**
     * cover_change and cover_local_hint are both blank finals. The static block gives them
     * 2131886259 and 2131886260, which fill the space between copy_to_clipboard_success_message
     * (2131886258) and cover_local_selected (2131886261). The result is an unbroken run from
     * continue_download (2131886257) to create_new_folder (2131886263).
     */
    public static final int cover_change;
    public static final int cover_local_hint;
    public static final int cover_local_selected = 2131886261;
    public static final int cover_local_title = 2131886262;
    public static final int create_new_folder = 2131886263;
    public static final int crop_Printscreen_text = 2131886264;
    public static final int crop_Whole_text = 2131886265;
    public static final int crop_zone_text = 2131886266;
    public static final int custom_tag = 2131886267;
    public static final int delete = 2131886274;
    public static final int delete_all_files = 2131886275;
    public static final int delete_local_files = 2131886277;
    public static final int delete_record = 2131886278;
    public static final int delete_selected_notice = 2131886279;
    public static final int delete_selected_notice_confirm = 2131886280;
    public static final int deny = 2131886282;
    public static final int device_not_found_notice = 2131886283;
    public static final int dialog_ssl_title = 2131886286;
    public static final int divider_circle = 2131886288;
    public static final int document = 2131886289;
    public static final int done = 2131886290;
    public static final int download_ask_always_ask = 2131886293;
    public static final int download_ask_download_directly = 2131886294;
    public static final int download_ask_new_task = 2131886295;
    public static final int download_auto_reconnect = 2131886296;
    public static final int download_completed = 2131886297;
    public static final int download_enable_video_download = 2131886298;
    public static final int download_enable_video_download_hint = 2131886299;
    public static final int download_feature_description = 2131886300;
    public static final int download_filedownload = 2131886303;
    public static final int download_going = 2131886304;
    public static final int download_guide_got_it = 2131886305;
    public static final int download_guide_next = 2131886306;
    public static final int download_guide_title_first = 2131886307;
    public static final int download_guide_title_second = 2131886308;
    /**
     * The numbers skip 2131886309: download_guide_title_second is 2131886308 and
     * download_max_counts is 2131886310.
     */
    public static final int download_max_counts = 2131886310;
    public static final int download_need_play_dialog_report = 2131886311;
    public static final int download_no_video_desc = 2131886312;
    public static final int download_no_video_desc2 = 2131886313;
    public static final int download_no_video_title = 2131886314;
    public static final int download_notification = 2131886316;
    public static final int download_path = 2131886317;
    public static final int download_path_save = 2131886318;
    public static final int download_percent = 2131886319;
    public static final int download_queued = 2131886320;
    public static final int download_report_dialog_subtitle = 2131886321;
    public static final int download_report_dialog_title = 2131886322;
    public static final int download_retag = 2131886323;
    public static final int download_settings = 2131886325;
    public static final int download_video_notification = 2131886330;
    public static final int download_video_sniffer = 2131886331;
    public static final int downloading = 2131886332;
    public static final int downloading_notice = 2131886333;
    public static final int downloading_paused = 2131886334;
    public static final int downloaditem_details_filename = 2131886335;
    public static final int downloaditem_details_filepath = 2131886336;
    public static final int edit = 2131886337;
    public static final int edit_already_exist = 2131886338;
    public static final int edit_delete = 2131886339;
    public static final int edit_empty = 2131886340;
    public static final int edit_name = 2131886342;
    public static final int edit_name_url = 2131886343;
    public static final int edit_selecte_one = 2131886344;
    public static final int edit_selected_all = 2131886345;
    public static final int edit_url = 2131886346;
    public static final int enter_incognito_latest = 2131886348;
    public static final int error_icon_content_description = 2131886349;
    public static final int error_page_massage_check_connection = 2131886350;
    public static final int error_page_massage_check_signal = 2131886351;
    public static final int error_page_massage_search_for = 2131886352;
    public static final int error_page_massage_turn_off_airplane = 2131886353;
    public static final int error_page_massage_turn_on_wifi = 2131886354;
    public static final int error_page_massage_you_can_try = 2131886355;
    public static final int error_page_title_no_network = 2131886356;
    public static final int error_page_title_open_page_failed = 2131886357;
    public static final int exit = 2131886358;
    public static final int exposed_dropdown_menu_content_description = 2131886359;
    public static final int fab_transformation_scrim_behavior = 2131886360;
    public static final int fab_transformation_sheet_behavior = 2131886361;
    public static final int faq = 2131886363;
    public static final int fcm_fallback_notification_channel_label = 2131886365;
    /**
     * This is a blank final that the static block sets to 2131886366, between
     * fcm_fallback_notification_channel_label (2131886365) and fileSizeSuffix (2131886367).
     */
    public static final int feed_news_title;
    public static final int fileSizeSuffix = 2131886367;
    public static final int file_being_download_notice = 2131886368;
    public static final int file_copy_error_notice = 2131886369;
    public static final int file_download_failed = 2131886370;
    public static final int file_open_failed_notice = 2131886371;
    public static final int file_was_download_notice = 2131886372;
    public static final int filename_hint = 2131886373;
    public static final int fingerprints = 2131886375;
    public static final int folder_path = 2131886378;
    public static final int font_force_zoom = 2131886379;
    public static final int font_force_zoom_desc = 2131886380;
    public static final int geofence_not_available = 2131886390;
    /**
     * gigabyteShort (2131886391) comes eleven numbers after font_force_zoom_desc (2131886380). The
     * nine numbers between geofence_not_available and font_force_zoom_desc are not named here.
     */
    public static final int gigabyteShort = 2131886391;
    public static final int guide_bookmark = 2131886397;
    public static final int guide_incognito = 2131886398;
    public static final int guide_multi_list = 2131886399;
    public static final int guide_news = 2131886400;
    public static final int guide_personal_space = 2131886401;
    public static final int guide_search = 2131886402;
    public static final int guide_text_content_1 = 2131886403;
    public static final int guide_text_content_2 = 2131886404;
    public static final int guide_text_content_3 = 2131886405;
    public static final int guide_text_title_2 = 2131886406;
    public static final int guide_text_title_3 = 2131886407;
    public static final int guide_video_download = 2131886408;
    public static final int guide_vpn = 2131886409;
    public static final int guide_vpn_server = 2131886410;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886411;
    public static final int hint_open_third_app_content = 2131886413;
    public static final int hint_open_third_app_title = 2131886414;
    public static final int history_add_record = 2131886415;
    public static final int history_clearall_dlg_content = 2131886417;
    public static final int history_delete_all_title = 2131886418;
    public static final int history_delete_record = 2131886419;
    public static final int history_group_today = 2131886420;
    public static final int history_group_twodaysago = 2131886421;
    public static final int history_group_yesterday = 2131886422;
    public static final int history_share_record = 2131886424;
    public static final int home_adblock_count = 2131886425;
    public static final int home_adblock_flow = 2131886426;
    public static final int home_adblock_time = 2131886427;
    public static final int home_ebay_tips = 2131886428;
    public static final int home_news_network_hint = 2131886429;
    public static final int home_search_hint = 2131886431;
    public static final int home_wrapper_more = 2131886432;
    public static final int how_to_download = 2131886433;
    public static final int http_auth_title = 2131886434;
    public static final int icon_content_description = 2131886435;
    public static final int indicator_color_error = 2131886436;
    public static final int inernal_storage_fail = 2131886437;
    public static final int initial_download_speed = 2131886438;
    public static final int internal_storage = 2131886439;
    public static final int item_view_role_description = 2131886440;
    public static final int kilobyteShort = 2131886441;
    public static final int language = 2131886442;
    public static final int language_setting = 2131886443;
    public static final int lbspermisinfo = 2131886444;
    public static final int lbspermistitle = 2131886445;
    public static final int leave_incognito_latest = 2131886447;
    public static final int local_file_lost = 2131886448;
    public static final int material_clock_display_divider = 2131886449;
    public static final int material_clock_toggle_content_description = 2131886450;
    public static final int material_hour_selection = 2131886451;
    public static final int material_hour_suffix = 2131886452;
    public static final int material_minute_selection = 2131886453;
    public static final int material_minute_suffix = 2131886454;
    public static final int material_motion_easing_accelerated = 2131886455;
    public static final int material_motion_easing_decelerated = 2131886456;
    public static final int material_motion_easing_emphasized = 2131886457;
    public static final int material_motion_easing_linear = 2131886458;
    public static final int material_motion_easing_standard = 2131886459;
    public static final int material_slider_range_end = 2131886460;
    public static final int material_slider_range_start = 2131886461;
    public static final int material_timepicker_am = 2131886462;
    public static final int material_timepicker_clock_mode_description = 2131886463;
    public static final int material_timepicker_hour = 2131886464;
    public static final int material_timepicker_minute = 2131886465;
    public static final int material_timepicker_pm = 2131886466;
    public static final int material_timepicker_select_time = 2131886467;
    public static final int material_timepicker_text_input_mode_description = 2131886468;
    public static final int md_back_label = 2131886469;
    public static final int md_cancel_label = 2131886470;
    public static final int md_choose_label = 2131886471;
    public static final int md_custom_label = 2131886472;
    public static final int md_done_label = 2131886473;
    public static final int md_error_label = 2131886474;
    public static final int md_presets_label = 2131886475;
    public static final int md_storage_perm_error = 2131886476;
    public static final int megabyteShort = 2131886477;
    public static final int menu_add = 2131886480;
    public static final int menu_add_home = 2131886481;
    public static final int menu_clear_data = 2131886486;
    public static final int menu_computer = 2131886489;
    public static final int menu_full_screen = 2131886492;
    public static final int menu_night_mode = 2131886498;
    public static final int menu_no_picture = 2131886499;
    public static final int menu_persional = 2131886501;
    public static final int menu_private = 2131886505;
    public static final int menu_remove_ads = 2131886507;
    public static final int menu_save_page = 2131886510;
    public static final int menu_screen_shot = 2131886511;
    public static final int menu_tools = 2131886514;
    public static final int menu_translate = 2131886515;
    public static final int menu_vpn = 2131886517;
    public static final int mobile_data_connected = 2131886518;
    public static final int mtrl_badge_numberless_content_description = 2131886522;
    public static final int mtrl_chip_close_icon_content_description = 2131886523;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886524;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886525;
    public static final int mtrl_picker_a11y_next_month = 2131886526;
    public static final int mtrl_picker_a11y_prev_month = 2131886527;
    public static final int mtrl_picker_announce_current_selection = 2131886528;
    public static final int mtrl_picker_cancel = 2131886529;
    public static final int mtrl_picker_confirm = 2131886530;
    public static final int mtrl_picker_date_header_selected = 2131886531;
    public static final int mtrl_picker_date_header_title = 2131886532;
    public static final int mtrl_picker_date_header_unselected = 2131886533;
    public static final int mtrl_picker_day_of_week_column_header = 2131886534;
    public static final int mtrl_picker_invalid_format = 2131886535;
    public static final int mtrl_picker_invalid_format_example = 2131886536;
    public static final int mtrl_picker_invalid_format_use = 2131886537;
    public static final int mtrl_picker_invalid_range = 2131886538;
    public static final int mtrl_picker_navigate_to_year_description = 2131886539;
    public static final int mtrl_picker_out_of_range = 2131886540;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886541;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886542;
    public static final int mtrl_picker_range_header_selected = 2131886543;
    public static final int mtrl_picker_range_header_title = 2131886544;
    public static final int mtrl_picker_range_header_unselected = 2131886545;
    public static final int mtrl_picker_save = 2131886546;
    public static final int mtrl_picker_text_input_date_hint = 2131886547;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886548;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886549;
    public static final int mtrl_picker_text_input_day_abbr = 2131886550;
    public static final int mtrl_picker_text_input_month_abbr = 2131886551;
    public static final int mtrl_picker_text_input_year_abbr = 2131886552;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886553;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886554;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886555;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886556;
    public static final int multi_incognito_enter = 2131886558;
    public static final int multi_incognito_exit = 2131886559;
    public static final int multi_window_guide_doc = 2131886561;
    public static final int music = 2131886562;
    public static final int network_mobile = 2131886564;
    public static final int network_unavailable = 2131886565;
    public static final int network_wifi = 2131886566;
    public static final int new_folder = 2131886567;
    public static final int next = 2131886571;
    public static final int next_start = 2131886572;
    public static final int no_internet_connection = 2131886576;
    public static final int no_wifi = 2131886577;
    public static final int not_connected = 2131886578;
    public static final int notification_download_complete = 2131886580;
    public static final int notification_download_failure = 2131886581;
    public static final int notification_push = 2131886582;
    public static final int notification_ticker = 2131886584;
    /**
     * The beltara_nc_ fields sit here because of their numbers, 2131886585 to 2131886590. They
     * follow notification_ticker (2131886584) directly, even though their names would sort much
     * earlier.
     */
    public static final int beltara_nc_default_image = 2131886585;
    public static final int beltara_nc_default_text = 2131886586;
    public static final int beltara_nc_default_title = 2131886587;
    public static final int beltara_nc_default_url = 2131886588;
    public static final int beltara_nc_media_next = 2131886589;
    public static final int beltara_nc_media_previous = 2131886590;
    public static final int offline_notification_text = 2131886593;
    public static final int offline_notification_title = 2131886594;
    public static final int offline_opt_in_confirm = 2131886595;
    public static final int offline_opt_in_confirmation = 2131886596;
    public static final int offline_opt_in_decline = 2131886597;
    public static final int offline_opt_in_message = 2131886598;
    public static final int offline_opt_in_title = 2131886599;
    public static final int offline_view = 2131886602;
    /**
     * ok (2131886603), open and other follow offline_view (2131886602) with no gaps, one apart
     * each.
     */
    public static final int ok = 2131886603;
    public static final int open = 2131886604;
    public static final int other = 2131886605;
    public static final int page_add = 2131886606;
    public static final int page_delete = 2131886607;
    public static final int password_toggle_content_description = 2131886610;
    public static final int path_password_eye = 2131886611;
    public static final int path_password_eye_mask_strike_through = 2131886612;
    public static final int path_password_eye_mask_visible = 2131886613;
    public static final int path_password_strike_through = 2131886614;
    public static final int permission_allow = 2131886616;
    public static final int permission_camera_title = 2131886617;
    public static final int permission_location_title = 2131886619;
    public static final int permission_policy = 2131886620;
    public static final int permission_storage_title = 2131886623;
    public static final int petabyteShort = 2131886626;
    public static final int photo = 2131886627;
    public static final int pickerview_cancel = 2131886628;
    public static final int pickerview_day = 2131886629;
    public static final int pickerview_hours = 2131886630;
    public static final int pickerview_minutes = 2131886631;
    public static final int pickerview_month = 2131886632;
    public static final int pickerview_seconds = 2131886633;
    public static final int pickerview_submit = 2131886634;
    public static final int pickerview_year = 2131886635;
    public static final int picture_dispaly = 2131886636;
    public static final int picture_hide = 2131886637;
    public static final int play = 2131886638;
    public static final int please_input_something = 2131886639;
    public static final int policy_accept = 2131886640;
    public static final int policy_end = 2131886641;
    public static final int policy_policy = 2131886642;
    public static final int policy_start = 2131886643;
    /**
     * The numbers jump by 37 here, from policy_start at 2131886643 to purchased_tips at
     * 2131886680. No field in this class holds any number from 2131886644 to 2131886679.
     */
    public static final int purchased_tips = 2131886680;
    /**
     * qr_code_error and qr_code_result are blank finals set in the static block to 2131886681 and
     * 2131886683. They interleave with the constants qr_code_hint (2131886682) and qr_code_scan
     * (2131886684), so the four qr_code_ names cover 2131886681 to 2131886684. Because two of them
     * are not constants, a switch over these four can use only qr_code_hint and qr_code_scan as
     * case labels.
     */
    public static final int qr_code_error;
    public static final int qr_code_hint = 2131886682;
    public static final int qr_code_result;
    public static final int qr_code_scan = 2131886684;
    public static final int queue4_downlaod = 2131886685;
    public static final int queue4_download_ticker = 2131886686;
    public static final int ra_block_ads = 2131886689;
    public static final int ra_no_ads = 2131886690;
    public static final int ra_reduce_data = 2131886691;
    public static final int ra_speed = 2131886692;
    public static final int rating_description = 2131886693;
    public static final int rating_suggestion = 2131886694;
    public static final int rating_us = 2131886695;
    public static final int read_more = 2131886696;
    public static final int refresh = 2131886698;
    public static final int remember_my_choice = 2131886704;
    public static final int remove = 2131886707;
    public static final int remove_ads = 2131886708;
    public static final int retag = 2131886713;
    public static final int retry = 2131886714;
    public static final int retry_download = 2131886715;
    public static final int s1 = 2131886716;
    public static final int s2 = 2131886717;
    public static final int s3 = 2131886718;
    public static final int s4 = 2131886719;
    public static final int s5 = 2131886720;
    public static final int s6 = 2131886721;
    public static final int s7 = 2131886722;
    public static final int scrawl_exit = 2131886723;
    public static final int scrawl_exit_nosave = 2131886724;
    public static final int scrawl_exit_save = 2131886725;
    public static final int scrawl_save_toast = 2131886726;
    public static final int scrawl_save_toast_view = 2131886727;
    public static final int screen_shot = 2131886728;
    public static final int screenshot_save_failed = 2131886729;
    public static final int search_clip_board_hint = 2131886730;
    public static final int search_hint = 2131886732;
    public static final int search_menu_title = 2131886734;
    /**
     * The numbers jump by 48 here, from search_menu_title at 2131886734 to setting_contact at
     * 2131886782. No name in this class falls in that range.
     */
    public static final int setting_contact = 2131886782;
    public static final int setting_custom_homepage = 2131886783;
    public static final int setting_default_homepage = 2131886785;
    public static final int setting_incognito_search = 2131886791;
    public static final int setting_rate = 2131886800;
    public static final int setting_reset_password = 2131886801;
    public static final int setting_set_homepage = 2131886811;
    public static final int setting_show_startup_url = 2131886813;
    public static final int setting_this_adblock_number = 2131886816;
    public static final int settings = 2131886820;
    public static final int sha1_fingerprint = 2131886821;
    public static final int sha256_fingerprint = 2131886822;
    public static final int share = 2131886823;
    public static final int share_link_chooser_title = 2131886827;
    public static final int show_more = 2131886829;
    public static final int sign_in = 2131886830;
    public static final int sign_in_sync_bookmarks = 2131886831;
    public static final int sign_out = 2131886832;
    public static final int signed_in_with_google = 2131886833;
    public static final int skip_start = 2131886834;
    public static final int speed_add_toast = 2131886837;
    public static final int speed_b = 2131886838;
    public static final int speed_gb = 2131886839;
    public static final int speed_kb = 2131886840;
    public static final int speed_mb = 2131886841;
    public static final int splash_desc1 = 2131886842;
    public static final int splash_desc2 = 2131886843;
    public static final int splash_desc3 = 2131886844;
    public static final int splash_desc4 = 2131886845;
    public static final int splash_title1 = 2131886846;
    public static final int splash_title2 = 2131886847;
    public static final int splash_title3 = 2131886848;
    public static final int splash_title4 = 2131886849;
    public static final int sponsored = 2131886850;
    public static final int sponsored_right = 2131886851;
    /**
     * srl_component_falsify (2131886852) and srl_content_empty (2131886853) are ordinary
     * constants. The srl_footer_ and srl_header_ fields after them are blank finals that get their
     * numbers from the static block.
     */
    public static final int srl_component_falsify = 2131886852;
    public static final int srl_content_empty = 2131886853;
    /**
     * All fifteen srl_footer_ and srl_header_ fields are blank finals. The static block gives them
     * 2131886854 through 2131886868. That closes the run between srl_content_empty (2131886853)
     * and ssl_common_name (2131886869), so every number from 2131886852 to 2131886869 belongs to
     * exactly one srl_ or ssl_ name.
     */
    public static final int srl_footer_failed;
    public static final int srl_footer_finish;
    public static final int srl_footer_loading;
    public static final int srl_footer_nothing;
    public static final int srl_footer_pulling;
    public static final int srl_footer_refreshing;
    public static final int srl_footer_release;
    /**
     * The srl_header_ group has one more member than the srl_footer_ group, because
     * srl_header_secondary and srl_header_update have no footer counterpart. The footer fields
     * take seven numbers, 2131886854 to 2131886860, and the header fields take eight, 2131886861
     * to 2131886868.
     */
    public static final int srl_header_failed;
    public static final int srl_header_finish;
    public static final int srl_header_loading;
    public static final int srl_header_pulling;
    public static final int srl_header_refreshing;
    public static final int srl_header_release;
    public static final int srl_header_secondary;
    public static final int srl_header_update;
    /**
     * ssl_common_name is 2131886869, one above srl_header_update's 2131886868 from the static
     * block. The ssl_ constants then rise by one through ssl_untrusted at 2131886876.
     */
    public static final int ssl_common_name = 2131886869;
    public static final int ssl_date_invalid = 2131886870;
    public static final int ssl_expired = 2131886871;
    public static final int ssl_idmismatch = 2131886872;
    public static final int ssl_invalid = 2131886873;
    public static final int ssl_organization = 2131886874;
    public static final int ssl_organization_unit = 2131886875;
    public static final int ssl_untrusted = 2131886876;
    public static final int starting_download_ticker = 2131886877;
    public static final int status_bar_notification_info_overflow = 2131886878;
    public static final int storage_insufficient_notice = 2131886879;
    public static final int tab_bookmarks = 2131886880;
    public static final int tab_download = 2131886881;
    public static final int tab_history = 2131886882;
    public static final int tab_offline = 2131886883;
    public static final int terabyteShort = 2131886884;
    public static final int text_issued_by = 2131886885;
    public static final int text_issued_to = 2131886886;
    public static final int text_scale_tips = 2131886887;
    public static final int text_scaling = 2131886888;
    public static final int text_valid = 2131886889;
    /**
     * time_days_ago, time_hours_ago and time_just_now are blank finals. The static block sets them
     * to 2131886890, 2131886891 and 2131886892, which sit between text_valid (2131886889) and
     * title (2131886893).
     */
    public static final int time_days_ago;
    public static final int time_hours_ago;
    public static final int time_just_now;
    public static final int title = 2131886893;
    public static final int title_default_loading = 2131886894;
    /**
     * This is a blank final that the static block sets to 2131886895, between
     * title_default_loading (2131886894) and toast_collection_success (2131886896).
     */
    public static final int title_is_request;
    public static final int toast_collection_success = 2131886896;
    public static final int too_large_capture_pic = 2131886897;
    public static final int too_many_windows_dialog_message = 2131886898;
    public static final int toolbar_confirm = 2131886899;
    public static final int unknown_autority = 2131886900;
    /**
     * The numbers jump from unknown_autority at 2131886900 to url at 2131886913. No name in this
     * class covers the twelve numbers in between.
     */
    public static final int url = 2131886913;
    public static final int url_address = 2131886914;
    /**
     * url_duplicate and url_is_request are blank finals set to 2131886915 and 2131886916. With url
     * (2131886913) and url_address (2131886914), they give the four url names four numbers in a
     * row. valid_until then follows at 2131886923.
     */
    public static final int url_duplicate;
    public static final int url_is_request;
    public static final int valid_until = 2131886923;
    public static final int video = 2131886925;
    public static final int video_download_hint = 2131886927;
    public static final int video_load_failure = 2131886928;
    public static final int video_no_volume = 2131886929;
    public static final int view_certificate = 2131886930;
    public static final int vip_coming_soon = 2131886931;
    public static final int vip_restore_purchase = 2131886932;
    public static final int vpn_desc_1 = 2131886934;
    public static final int vpn_desc_2 = 2131886935;
    public static final int vpn_desc_3 = 2131886936;
    public static final int vpn_desc_4 = 2131886937;
    public static final int vpn_home_content = 2131886938;
    public static final int vpn_premium_access = 2131886943;
    public static final int vpn_vip_privileges = 2131886948;
    public static final int waiting2_retry = 2131886950;
    public static final int waiting4_wifi = 2131886951;
    public static final int web_download_download = 2131886952;
    public static final int web_download_play_online = 2131886953;
    public static final int web_download_titile = 2131886954;
    public static final int web_page_info_titile = 2131886955;
    public static final int wrong_password = 2131886957;
    /**
     * This is a blank final that the static block sets to 2131886959. It sits after wrong_password
     * (2131886957) and directly before zxing_app_name (2131886960).
     */
    public static final int you_must_provide_url;
    /**
     * The zxing_ fields take the four highest numbers in the class, 2131886960 to 2131886963, one
     * apart each.
     */
    public static final int zxing_app_name = 2131886960;
    public static final int zxing_button_ok = 2131886961;
    public static final int zxing_msg_camera_framework_bug = 2131886962;
    public static final int zxing_msg_default_status = 2131886963;

    // These ids are assigned at class initialisation rather than being compile-time constants.
    static {
        // Java runs this block once, when the class is initialised, which happens the first time
        // code reads one of the blank finals. Reading only the initialized constants from another
        // class does not trigger it, because javac copies those values into the caller. Each blank
        // final must be definitely assigned here exactly once. Leaving one out, or assigning one
        // twice, is a compile error. So adding a blank final above also means adding one line
        // here.
        add = 2131886125;
        add_custom_top_site = 2131886129;
        add_top_site = 2131886138;
        cover_change = 2131886259;
        cover_local_hint = 2131886260;
        feed_news_title = 2131886366;
        qr_code_error = 2131886681;
        qr_code_result = 2131886683;
        // The srl_ assignments count up by one in declaration order: footer failed, finish,
        // loading, nothing, pulling, refreshing and release take 2131886854 to 2131886860, and
        // header failed through update take 2131886861 to 2131886868. Reordering these lines
        // changes nothing, because each name carries its own number. Changing a number here,
        // though, reaches callers at run time without recompiling them.
        srl_footer_failed = 2131886854;
        srl_footer_finish = 2131886855;
        srl_footer_loading = 2131886856;
        srl_footer_nothing = 2131886857;
        srl_footer_pulling = 2131886858;
        srl_footer_refreshing = 2131886859;
        srl_footer_release = 2131886860;
        srl_header_failed = 2131886861;
        srl_header_finish = 2131886862;
        srl_header_loading = 2131886863;
        srl_header_pulling = 2131886864;
        srl_header_refreshing = 2131886865;
        srl_header_release = 2131886866;
        srl_header_secondary = 2131886867;
        srl_header_update = 2131886868;
        // These five assignments place time_days_ago through time_just_now at 2131886890 to
        // 2131886892 and title_is_request at 2131886895. The url pair goes to 2131886915 and
        // 2131886916, and you_must_provide_url to 2131886959, each next to the constants described
        // at their declarations.
        time_days_ago = 2131886890;
        time_hours_ago = 2131886891;
        time_just_now = 2131886892;
        title_is_request = 2131886895;
        url_duplicate = 2131886915;
        url_is_request = 2131886916;
        you_must_provide_url = 2131886959;
    }
    /**
     * folder_name comes after the static block in the source, but its initializer is a constant
     * expression. So it is a compile-time constant, set before the static block runs, and callers
     * copy it at compile time. Its value, 2131886377, belongs by number between fingerprints
     * (2131886375) and folder_path (2131886378), unlike every other field, which follows number
     * order. A search of the class that relies on that order must also check this line.
     */
    public static final int folder_name = 2131886377;
}
