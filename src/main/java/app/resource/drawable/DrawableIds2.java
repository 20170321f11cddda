/*
 * Holds int identifiers for drawable images as public static final fields, so other code can refer
 * to each image by a named constant rather than a bare number. The class has no methods and no
 * instance state: each field is set once when the class is initialized and then only read. Most
 * fields have initializers that are constant expressions, so the compiler treats them as
 * compile-time constants. Six fields are declared without a value and are assigned in the static
 * block instead. Every value, whether written in hexadecimal or in decimal, has 0x7f0f as its high
 * 16 bits, and no two fields share a value.
 */
package app.resource.drawable;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but every member is static and nothing here needs an instance. Fields
 * are grouped into a first run sorted by value, a static block, and a second run whose values fall
 * into the gaps of the first run. A new identifier must not reuse a value already taken in any of
 * these groups.
 */
public final class DrawableIds2 {
    /**
     * From here to the static block, each value is greater than the one before it, and names run
     * in alphabetical order. Putting a new field in its numeric place keeps that order, which
     * makes a clash with an existing value easy to spot.
     */
    public static final int app_download_close = 0x7f0f0002;
    public static final int app_download_icon = 0x7f0f0003;
    public static final int app_play_icon = 0x7f0f0004;
    /**
     * Nothing in this class holds 0x7f0f0005 or 0x7f0f000a. Nothing in the class depends on the
     * values being contiguous, so such gaps have no effect here.
     */
    public static final int avatar_def = 0x7f0f0006;
    public static final int bg_ad_count_view = 0x7f0f0007;
    /**
     * This field and the one before it differ by exactly one (0x7f0f0007 and 0x7f0f0008). Many
     * name/_night pairs in this class are adjacent, but the direction is not fixed, so neither
     * value can be derived from the other by adding or subtracting one.
     */
    public static final int bg_ad_count_view_night = 0x7f0f0008;
    public static final int bg_bottombar = 0x7f0f0009;
    public static final int bg_toolbar = 0x7f0f000b;
    /**
     * Directly after 0x7f0f000d, the value 0x7f0f000e is taken by bookmark_no_record, which is
     * declared in the second run near the end of the class rather than here.
     */
    public static final int bookmark_modify_selected = 0x7f0f000c;
    public static final int bookmark_modify_unselected = 0x7f0f000d;
    /**
     * The jump from 0x7f0f000d to 0x7f0f0032 is only partly filled. The second run supplies
     * 0x7f0f000e, 0x7f0f0030 and 0x7f0f0031, and the values from 0x7f0f000f to 0x7f0f002f are held
     * by no field.
     */
    public static final int counter_add = 0x7f0f0032;
    public static final int counter_minus = 0x7f0f0033;
    public static final int counter_refresh = 0x7f0f0034;
    public static final int cover_add = 0x7f0f0035;
    public static final int cover_add_night = 0x7f0f0036;
    public static final int cover_add_picture = 0x7f0f0037;
    public static final int cover_delete = 0x7f0f0038;
    public static final int cover_illustration_default = 0x7f0f0039;
    public static final int cover_radio_normal = 0x7f0f003a;
    public static final int cover_radio_selected = 0x7f0f003b;
    public static final int cover_wallpaper_default = 0x7f0f003c;
    public static final int download_item_edit = 0x7f0f003d;
    public static final int download_item_edit_night = 0x7f0f003e;
    public static final int download_separator = 0x7f0f003f;
    /**
     * The values 0x7f0f0040 through 0x7f0f0043, which lie between the previous field and this one,
     * are held by the empty_view_bookmarks and empty_view_history fields in the second run.
     */
    public static final int empty_view_savedpages = 0x7f0f0044;
    public static final int empty_view_savedpages_night = 0x7f0f0045;
    public static final int file_navigation_unselected = 0x7f0f0046;
    public static final int flicker_bg = 0x7f0f0047;
    public static final int flight_body = 0x7f0f0048;
    public static final int flight_flash = 0x7f0f0049;
    public static final int flight_flash1 = 0x7f0f004a;
    public static final int flight_light = 0x7f0f004b;
    public static final int flight_off = 0x7f0f004c;
    public static final int flight_on = 0x7f0f004d;
    public static final int flight_thumb = 0x7f0f004e;
    /**
     * The values 0x7f0f004f to 0x7f0f0051 belong to the folder_close and folder_open fields
     * declared further down. Between the previous field and this one, 0x7f0f0052 is held by no
     * field.
     */
    public static final int guatemala_claro_favicon = 0x7f0f0053;
    public static final int guide_bookmark = 0x7f0f0058;
    public static final int home_cover = 0x7f0f005b;
    public static final int home_search_box_shadow = 0x7f0f005c;
    public static final int home_search_box_shadow_night = 0x7f0f005d;
    /**
     * Because this is a blank final with no initializer, it is not a constant variable. It cannot
     * serve as a case label in a switch or as an annotation element value, and other classes read
     * it at run time instead of having its number copied into their own bytecode. Its value is
     * 0x7f0f005e, assigned in the static block.
     */
    public static final int hot_site_add;
    public static final int hot_site_add_night;
    /**
     * The value 0x7f0f0060 follows directly after hot_site_add_night, which is 0x7f0f005f. The
     * number sequence stays gap-free here even though the two fields above it get their values
     * later, in the static block.
     */
    public static final int ic_ad_skip_hint = 0x7f0f0060;
    public static final int ic_back_blue = 0x7f0f0065;
    /**
     * Like hot_site_add, this field receives its value in the static block, in this case
     * 0x7f0f0066. Reading it from another class causes this class to be initialized first, which
     * does not happen when only compile-time constants are read.
     */
    public static final int ic_back_dark;
    public static final int ic_back_night;
    public static final int ic_back_white = 0x7f0f0068;
    public static final int ic_default_earth = 0x7f0f006f;
    public static final int ic_delete = 0x7f0f0070;
    public static final int ic_delete_blue = 0x7f0f0071;
    public static final int ic_delete_night = 0x7f0f0072;
    public static final int ic_download_delete = 0x7f0f0073;
    public static final int ic_download_delete_night = 0x7f0f0074;
    public static final int ic_download_notification_pause = 0x7f0f0075;
    public static final int ic_download_notification_start = 0x7f0f0076;
    public static final int ic_download_pause = 0x7f0f0077;
    public static final int ic_download_pause_audio = 0x7f0f0078;
    public static final int ic_download_pause_audio_turn = 0x7f0f0079;
    public static final int ic_download_pause_night = 0x7f0f007a;
    public static final int ic_download_start = 0x7f0f007b;
    public static final int ic_download_start_night = 0x7f0f007c;
    public static final int ic_download_tip = 0x7f0f007d;
    public static final int ic_download_tip_night = 0x7f0f007e;
    public static final int ic_download_video = 0x7f0f007f;
    public static final int ic_file_apk = 0x7f0f0081;
    public static final int ic_file_audio = 0x7f0f0082;
    public static final int ic_file_doc = 0x7f0f0083;
    public static final int ic_file_document = 0x7f0f0084;
    public static final int ic_file_music = 0x7f0f0085;
    public static final int ic_file_other = 0x7f0f0086;
    public static final int ic_file_picture = 0x7f0f0087;
    public static final int ic_file_retry = 0x7f0f0088;
    public static final int ic_file_video = 0x7f0f0089;
    public static final int ic_file_zip = 0x7f0f008a;
    public static final int ic_folder = 0x7f0f008b;
    public static final int ic_folder_night = 0x7f0f008c;
    public static final int ic_folder_privacy = 0x7f0f008d;
    public static final int ic_folder_privacy_night = 0x7f0f008e;
    public static final int ic_forward_dark = 0x7f0f008f;
    public static final int ic_launcher = 0x7f0f0092;
    public static final int ic_md_multi_normal = 0x7f0f0096;
    public static final int ic_md_multi_selected = 0x7f0f0097;
    public static final int ic_news_loading_error = 0x7f0f0098;
    /**
     * Between this field's value, 0x7f0f0099, and ic_recommend_close at 0x7f0f00a5, the second run
     * supplies the six ic_quick ids, 0x7f0f009f through 0x7f0f00a4. Those are written in decimal,
     * so the adjacency is easy to miss.
     */
    public static final int ic_nextword = 0x7f0f0099;
    public static final int ic_no_video_title_tip = 0x7f0f009a;
    public static final int ic_notification_action_change = 0x7f0f009b;
    public static final int ic_recommend_close = 0x7f0f00a5;
    public static final int ic_recommend_default0 = 0x7f0f00a6;
    public static final int ic_recommend_default1 = 0x7f0f00a7;
    public static final int ic_recommend_default2 = 0x7f0f00a8;
    public static final int ic_recommend_default3 = 0x7f0f00a9;
    public static final int ic_recommend_default4 = 0x7f0f00aa;
    public static final int ic_report_novideo_tip = 0x7f0f00ab;
    public static final int ic_report_novideo_tip_night = 0x7f0f00ac;
    public static final int ic_thumbnail_app = 0x7f0f00ae;
    public static final int ic_thumbnail_document = 0x7f0f00af;
    public static final int ic_thumbnail_image = 0x7f0f00b0;
    public static final int ic_thumbnail_music = 0x7f0f00b1;
    public static final int ic_thumbnail_other = 0x7f0f00b2;
    public static final int ic_thumbnail_video = 0x7f0f00b3;
    /**
     * Around this field, the ic_video ids in the second run fill in 0x7f0f00b4 and 0x7f0f00b8
     * through 0x7f0f00be, skipping this field's own value, 0x7f0f00bc.
     */
    public static final int ic_video_player = 0x7f0f00bc;
    public static final int icon_add_blue = 0x7f0f00bf;
    public static final int icon_add_blue_night = 0x7f0f00c0;
    public static final int icon_add_close = 0x7f0f00c1;
    public static final int icon_add_close_night = 0x7f0f00c2;
    public static final int icon_ads_item_list_bg = 0x7f0f00c3;
    public static final int icon_arrow_down = 0x7f0f00c4;
    public static final int icon_clear_default_browser_step_1 = 0x7f0f00cc;
    public static final int icon_clear_default_browser_step_1_night = 0x7f0f00cd;
    public static final int icon_clear_default_browser_step_2 = 0x7f0f00ce;
    public static final int icon_clear_default_browser_step_2_night = 0x7f0f00cf;
    public static final int icon_close = 0x7f0f00d0;
    public static final int icon_close_dark = 0x7f0f00d1;
    public static final int icon_code_scan_default = 0x7f0f00d2;
    public static final int icon_code_scan_default_night = 0x7f0f00d3;
    /**
     * This is a blank final assigned 0x7f0f00d4 in the static block. That value sits between
     * icon_code_scan_default_night (0x7f0f00d3) and icon_default_circle_loading (0x7f0f00d5).
     */
    public static final int icon_code_scan_new;
    public static final int icon_default_circle_loading = 0x7f0f00d5;
    public static final int icon_dialog_close_night = 0x7f0f00d6;
    public static final int icon_download_dialog_delete = 0x7f0f00d7;
    public static final int icon_download_file_right = 0x7f0f00d8;
    /**
     * The values 0x7f0f00d9 through 0x7f0f00df are held by no field in this class.
     */
    public static final int icon_edit_enable = 0x7f0f00e0;
    public static final int icon_edit_night = 0x7f0f00e1;
    public static final int icon_edit_normal = 0x7f0f00e2;
    public static final int icon_edit_selected = 0x7f0f00e3;
    public static final int icon_edit_selected_night = 0x7f0f00e4;
    public static final int icon_edit_unselected = 0x7f0f00e5;
    public static final int icon_edit_unselected_night = 0x7f0f00e6;
    public static final int icon_file_path = 0x7f0f00e7;
    public static final int icon_folder = 0x7f0f00e8;
    public static final int icon_folder_night = 0x7f0f00e9;
    /**
     * Slightly below, 0x7f0f00ed is held by icon_home_position in the second run, between
     * icon_home_default (0x7f0f00ec) and icon_home_search (0x7f0f00ee).
     */
    public static final int icon_home_bg_default = 0x7f0f00ea;
    public static final int icon_home_bg_night = 0x7f0f00eb;
    public static final int icon_home_default = 0x7f0f00ec;
    public static final int icon_home_search = 0x7f0f00ee;
    public static final int icon_home_search_default = 0x7f0f00ef;
    public static final int icon_home_search_default_night = 0x7f0f00f0;
    public static final int icon_home_search_new = 0x7f0f00f1;
    public static final int icon_homepage_add_topsite_icon = 0x7f0f00f2;
    public static final int icon_item_single_normal = 0x7f0f00f3;
    public static final int icon_item_single_normal_night = 0x7f0f00f4;
    public static final int icon_item_single_selected = 0x7f0f00f5;
    public static final int icon_item_single_selected_night = 0x7f0f00f6;
    public static final int icon_launcher = 0x7f0f00f7;
    public static final int icon_no_network = 0x7f0f0101;
    public static final int icon_no_records = 0x7f0f0102;
    public static final int icon_no_records_night = 0x7f0f0103;
    public static final int icon_permission_camera = 0x7f0f0104;
    public static final int icon_permission_cancel = 0x7f0f0105;
    public static final int icon_permission_location = 0x7f0f0106;
    public static final int icon_permission_stroge = 0x7f0f0107;
    public static final int icon_random_action = 0x7f0f010a;
    public static final int icon_rating_star = 0x7f0f010b;
    public static final int icon_search_back = 0x7f0f010c;
    public static final int icon_search_back_night = 0x7f0f010d;
    public static final int icon_search_blue = 0x7f0f010e;
    public static final int icon_search_clear = 0x7f0f010f;
    public static final int icon_search_clear_night = 0x7f0f0110;
    public static final int icon_search_delete = 0x7f0f0111;
    public static final int icon_search_history_back = 0x7f0f0113;
    public static final int icon_search_history_back_night = 0x7f0f0114;
    public static final int icon_search_history_clear = 0x7f0f0115;
    public static final int icon_search_history_clear_night = 0x7f0f0116;
    public static final int icon_search_iv = 0x7f0f0117;
    public static final int icon_security_warning = 0x7f0f0118;
    public static final int icon_set_default_browser = 0x7f0f011b;
    public static final int icon_set_default_browser_night = 0x7f0f011c;
    public static final int icon_set_default_browser_pre_installed = 0x7f0f011d;
    public static final int icon_set_default_browser_pre_installed_night = 0x7f0f011e;
    public static final int icon_sort_apps = 0x7f0f011f;
    public static final int icon_sort_apps_night = 0x7f0f0120;
    public static final int icon_sort_decements = 0x7f0f0121;
    public static final int icon_sort_decements_night = 0x7f0f0122;
    public static final int icon_sort_music = 0x7f0f0123;
    public static final int icon_sort_music_night = 0x7f0f0124;
    public static final int icon_sort_others = 0x7f0f0125;
    public static final int icon_sort_others_night = 0x7f0f0126;
    public static final int icon_sort_photo = 0x7f0f0127;
    public static final int icon_sort_photo_night = 0x7f0f0128;
    public static final int icon_sort_video = 0x7f0f0129;
    public static final int icon_sort_video_night = 0x7f0f012a;
    /**
     * The values 0x7f0f012b and 0x7f0f012c, which lie before this field, are held by the
     * icon_speed_position fields in the second run.
     */
    public static final int icon_toolbar_add_folder = 0x7f0f0132;
    public static final int icon_toolbar_add_folder_night = 0x7f0f0133;
    public static final int icon_toolbar_vpn = 0x7f0f013b;
    public static final int icon_tools_arrow = 0x7f0f013c;
    public static final int icon_tools_bullet = 0x7f0f013d;
    public static final int icon_tools_bullet_exit = 0x7f0f013e;
    public static final int icon_tools_exit = 0x7f0f013f;
    public static final int icon_tools_selected = 0x7f0f0140;
    public static final int icon_topsite_delete = 0x7f0f0141;
    public static final int icon_vertical_divider = 0x7f0f0142;
    public static final int icon_voice_search = 0x7f0f0147;
    /**
     * Its neighbours are constants, but this field is assigned 0x7f0f0148 in the static block. As
     * a result, a switch elsewhere can use icon_vpn_connected_night as a case label but not this
     * field.
     */
    public static final int icon_vpn_connected;
    public static final int icon_vpn_connected_night = 0x7f0f0149;
    public static final int icon_vpn_unconnected = 0x7f0f014a;
    public static final int icon_vpn_unconnected_night = 0x7f0f014b;
    public static final int offline_page_default = 0x7f0f0155;
    public static final int offline_page_default_night = 0x7f0f0156;
    public static final int pager_indicator_selected = 0x7f0f0157;
    public static final int pager_indicator_unselected = 0x7f0f0158;
    public static final int pop_menu_adblock_enable = 0x7f0f0159;
    public static final int pop_menu_adblock_night = 0x7f0f015a;
    public static final int pop_menu_adblock_normal = 0x7f0f015b;
    public static final int pop_menu_adblock_selector = 0x7f0f015c;
    public static final int pop_menu_adblock_selector_night = 0x7f0f015d;
    public static final int pop_menu_adblock_unenable = 0x7f0f015e;
    public static final int pop_menu_add_enable = 0x7f0f015f;
    /**
     * Here the _night value, 0x7f0f0160, is one below its _normal partner, 0x7f0f0161. That is the
     * opposite of the bg_ad_count_view pair earlier in the class.
     */
    public static final int pop_menu_add_night = 0x7f0f0160;
    public static final int pop_menu_add_normal = 0x7f0f0161;
    public static final int pop_menu_add_selected = 0x7f0f0162;
    public static final int pop_menu_add_unable = 0x7f0f0163;
    public static final int pop_menu_add_unable_night = 0x7f0f0164;
    public static final int pop_menu_back = 0x7f0f0165;
    public static final int pop_menu_back_night = 0x7f0f0166;
    /**
     * In this group the night id, 0x7f0f0167, comes before the normal one, 0x7f0f0169, with the
     * night-selected id in between. Pairs cannot be matched by position in the list.
     */
    public static final int pop_menu_bilingual_night = 0x7f0f0167;
    public static final int pop_menu_bilingual_night_selected = 0x7f0f0168;
    public static final int pop_menu_bilingual_normal = 0x7f0f0169;
    public static final int pop_menu_bilingual_selected = 0x7f0f016a;
    public static final int pop_menu_bookmark_night = 0x7f0f016b;
    public static final int pop_menu_bookmark_normal = 0x7f0f016c;
    public static final int pop_menu_clear_data_night = 0x7f0f016d;
    public static final int pop_menu_clear_data_normal = 0x7f0f016e;
    public static final int pop_menu_clear_data_unable = 0x7f0f016f;
    public static final int pop_menu_close_night = 0x7f0f0170;
    public static final int pop_menu_close_normal = 0x7f0f0171;
    public static final int pop_menu_computer_enable = 0x7f0f0172;
    public static final int pop_menu_computer_enable_night = 0x7f0f0173;
    public static final int pop_menu_computer_night = 0x7f0f0174;
    public static final int pop_menu_computer_normal = 0x7f0f0175;
    public static final int pop_menu_computer_unable = 0x7f0f0176;
    public static final int pop_menu_computer_unable_night = 0x7f0f0177;
    public static final int pop_menu_download_night = 0x7f0f0178;
    public static final int pop_menu_download_normal = 0x7f0f0179;
    public static final int pop_menu_exit_night = 0x7f0f017a;
    public static final int pop_menu_exit_normal = 0x7f0f017b;
    public static final int pop_menu_faq_night = 0x7f0f017c;
    public static final int pop_menu_faq_normal = 0x7f0f017d;
    public static final int pop_menu_findinpage_night = 0x7f0f017e;
    public static final int pop_menu_findinpage_normal = 0x7f0f017f;
    public static final int pop_menu_findinpage_unable = 0x7f0f0180;
    public static final int pop_menu_findinpage_unable_night = 0x7f0f0181;
    public static final int pop_menu_full_screen_enable = 0x7f0f0182;
    public static final int pop_menu_full_screen_enable_night = 0x7f0f0183;
    public static final int pop_menu_full_screen_night = 0x7f0f0184;
    public static final int pop_menu_full_screen_normal = 0x7f0f0185;
    public static final int pop_menu_history_night = 0x7f0f0186;
    public static final int pop_menu_history_normal = 0x7f0f0187;
    public static final int pop_menu_history_unable = 0x7f0f0188;
    public static final int pop_menu_lockbar_enable = 0x7f0f0189;
    public static final int pop_menu_lockbar_normal = 0x7f0f018a;
    public static final int pop_menu_lockbar_unable = 0x7f0f018b;
    public static final int pop_menu_night_mode_enable = 0x7f0f018c;
    public static final int pop_menu_night_mode_normal = 0x7f0f018d;
    public static final int pop_menu_notrace_enable = 0x7f0f018e;
    public static final int pop_menu_notrace_enable_night = 0x7f0f018f;
    public static final int pop_menu_notrace_night = 0x7f0f0190;
    public static final int pop_menu_notrace_normal = 0x7f0f0191;
    public static final int pop_menu_picture_mode_enable = 0x7f0f0192;
    public static final int pop_menu_picture_mode_enable_night = 0x7f0f0193;
    public static final int pop_menu_picture_mode_night = 0x7f0f0194;
    public static final int pop_menu_picture_mode_normal = 0x7f0f0195;
    public static final int pop_menu_picture_mode_unable = 0x7f0f0196;
    public static final int pop_menu_privasity_enable = 0x7f0f0197;
    public static final int pop_menu_privasity_enable_night = 0x7f0f0198;
    public static final int pop_menu_privasity_night = 0x7f0f0199;
    public static final int pop_menu_privasity_normal = 0x7f0f019a;
    public static final int pop_menu_private_enable = 0x7f0f019b;
    public static final int pop_menu_private_night = 0x7f0f019c;
    public static final int pop_menu_private_normal = 0x7f0f019d;
    public static final int pop_menu_refresh_night = 0x7f0f019e;
    public static final int pop_menu_refresh_normal = 0x7f0f019f;
    public static final int pop_menu_refresh_unable = 0x7f0f01a0;
    public static final int pop_menu_refresh_unable_night = 0x7f0f01a1;
    public static final int pop_menu_savepage_night = 0x7f0f01a2;
    public static final int pop_menu_savepage_normal = 0x7f0f01a3;
    public static final int pop_menu_savepage_unable = 0x7f0f01a4;
    public static final int pop_menu_savepage_unable_night = 0x7f0f01a5;
    public static final int pop_menu_scan_night = 0x7f0f01a6;
    public static final int pop_menu_scan_normal = 0x7f0f01a7;
    public static final int pop_menu_screenshot_night = 0x7f0f01a8;
    public static final int pop_menu_screenshot_normal = 0x7f0f01a9;
    public static final int pop_menu_screenshot_unable = 0x7f0f01aa;
    public static final int pop_menu_setting_night = 0x7f0f01ab;
    public static final int pop_menu_setting_normal = 0x7f0f01ac;
    public static final int pop_menu_share_night = 0x7f0f01ad;
    public static final int pop_menu_share_normal = 0x7f0f01ae;
    public static final int pop_menu_tools_night = 0x7f0f01af;
    public static final int pop_menu_tools_normal = 0x7f0f01b0;
    public static final int pop_menu_translate_night = 0x7f0f01b1;
    public static final int pop_menu_translate_normal = 0x7f0f01b2;
    public static final int pop_menu_translate_unable = 0x7f0f01b3;
    public static final int pop_menu_translate_unable_night = 0x7f0f01b4;
    public static final int pop_menu_video_night = 0x7f0f01b5;
    public static final int pop_menu_video_normal = 0x7f0f01b6;
    public static final int pop_menu_vpn_enable = 0x7f0f01b7;
    public static final int pop_menu_vpn_night = 0x7f0f01b8;
    public static final int pop_menu_vpn_normal = 0x7f0f01b9;
    /**
     * The value jumps from 0x7f0f01b9 to 0x7f0f01db, so the ids between them are held by no field.
     */
    public static final int search_back = 0x7f0f01db;
    public static final int search_back_night = 0x7f0f01dc;
    public static final int search_enter = 0x7f0f01df;
    public static final int search_enter_night = 0x7f0f01e0;
    /**
     * The values 0x7f0f01dd, 0x7f0f01de, 0x7f0f01e1 and 0x7f0f01e2 around this point are held by
     * no field.
     */
    public static final int setting_toggle_off = 0x7f0f01e3;
    public static final int setting_toggle_off_night = 0x7f0f01e4;
    public static final int setting_toggle_on = 0x7f0f01e5;
    public static final int setting_toggle_on_night = 0x7f0f01e6;
    public static final int settings_item_more = 0x7f0f01e7;
    /**
     * Just below this field's value, 0x7f0f01fa, the decimal ids system_ui_brightness_add through
     * system_ui_volume_sub take 0x7f0f01f5 to 0x7f0f01f9.
     */
    public static final int timer_back = 0x7f0f01fa;
    public static final int timer_mask_bottom = 0x7f0f01fb;
    public static final int timer_mask_top = 0x7f0f01fc;
    public static final int timer_next = 0x7f0f01fd;
    public static final int timer_pause = 0x7f0f01fe;
    public static final int timer_refresh = 0x7f0f01ff;
    /**
     * This is the largest value in the first run. The second run goes higher, up to 0x7f0f020f.
     */
    public static final int timer_start = 0x7f0f0200;

    // These ids are assigned at class initialization, so they are not compile-time constants.
    static {
        // Java requires every blank static final to be definitely assigned exactly once by the end
        // of static initialization. Deleting one of these lines, or assigning a field twice, makes
        // the class fail to compile. Each value is checked against its neighbours, for example
        // 0x7f0f005e fits between 0x7f0f005d and 0x7f0f0060.
        hot_site_add = 0x7f0f005e;
        hot_site_add_night = 0x7f0f005f;
        ic_back_dark = 0x7f0f0066;
        ic_back_night = 0x7f0f0067;
        icon_code_scan_new = 0x7f0f00d4;
        icon_vpn_connected = 0x7f0f0148;
    }
    /**
     * From here the fields are sorted by value again, starting over at 0x7f0f000e, and each one
     * fills a gap that the first run leaves open. Because these are constant variables, moving
     * them above the static block would not change their values.
     */
    public static final int bookmark_no_record = 0x7f0f000e;
    public static final int common_arrow_btm_white = 0x7f0f0030;
    public static final int common_arrow_top_white = 0x7f0f0031;
    public static final int empty_view_bookmarks = 0x7f0f0040;
    public static final int empty_view_bookmarks_night = 0x7f0f0041;
    public static final int empty_view_history = 0x7f0f0042;
    public static final int empty_view_history_night = 0x7f0f0043;
    public static final int folder_close = 0x7f0f004f;
    public static final int folder_close_night = 0x7f0f0050;
    public static final int folder_open = 0x7f0f0051;
    /**
     * Decimal literals give the same int as the matching hex form. For example, 2131689631 minus
     * 0x7f0f0000 (2131689472) is 159, or 0x9f, so this field equals 0x7f0f009f. Every value is
     * below 2147483647, so it fits in a positive int.
     */
    public static final int ic_quick_back_01 = 2131689631;
    public static final int ic_quick_back_02 = 2131689632;
    public static final int ic_quick_back_03 = 2131689633;
    /**
     * The forward ids continue straight on from the back ids, 2131689634 to 2131689636 (0x7f0f00a2
     * to 0x7f0f00a4). Together the six quick ids fill the gap up to ic_recommend_close.
     */
    public static final int ic_quick_forward_01 = 2131689634;
    public static final int ic_quick_forward_02 = 2131689635;
    public static final int ic_quick_forward_03 = 2131689636;
    /**
     * The value 2131689652 is 0x7f0f00b4, one above ic_thumbnail_video. The next value,
     * 2131689656, is 0x7f0f00b8. Nothing here holds the three ids in between, and ic_video_player
     * at 0x7f0f00bc splits this run between play and speed.
     */
    public static final int ic_video_back = 2131689652;
    public static final int ic_video_fullscreen = 2131689656;
    public static final int ic_video_load_failed = 2131689657;
    public static final int ic_video_pause = 2131689658;
    public static final int ic_video_play = 2131689659;
    public static final int ic_video_speed = 2131689661;
    public static final int ic_video_unfullscreen = 2131689662;
    /**
     * The second run switches back to hexadecimal here. These seven ids, 0x7f0f00c5 to 0x7f0f00cb,
     * lie between icon_arrow_down and icon_clear_default_browser_step_1.
     */
    public static final int icon_bm_add_edit = 0x7f0f00c5;
    public static final int icon_bm_add_edit_night = 0x7f0f00c6;
    public static final int icon_bookmark_forward = 0x7f0f00c7;
    public static final int icon_bookmark_forward_night = 0x7f0f00c8;
    public static final int icon_bookmark_position = 0x7f0f00c9;
    public static final int icon_bookmark_position_press = 0x7f0f00ca;
    public static final int icon_bookmark_selected = 0x7f0f00cb;
    public static final int icon_home_position = 0x7f0f00ed;
    public static final int icon_speed_position = 0x7f0f012b;
    public static final int icon_speed_position_press = 0x7f0f012c;
    /**
     * The value 2131689973 minus 2131689472 is 501, or 0x1f5, so these five ids run from
     * 0x7f0f01f5 to 0x7f0f01f9 and end just before timer_back.
     */
    public static final int system_ui_brightness_add = 2131689973;
    public static final int system_ui_brightness_sub = 2131689974;
    public static final int system_ui_scroll_no_volume = 2131689975;
    public static final int system_ui_volume_add = 2131689976;
    public static final int system_ui_volume_sub = 2131689977;
    /**
     * The value 2131689997 is 0x7f0f020d, and the last field below is 0x7f0f020f, the highest id
     * in the class. A new id above this range should start after it.
     */
    public static final int video_download = 2131689997;
    public static final int video_locked = 2131689998;
    public static final int video_unlock = 2131689999;
}
