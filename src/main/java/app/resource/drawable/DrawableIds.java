/*
 * Maps names to int values for drawables, as public static final fields of a final class that has
 * no methods, so other code can name a drawable by field instead of by a bare number. Most fields
 * are constants written in hex. Seventeen fields are blank finals that the static block fills in,
 * and a final run of fields is written in decimal. Every value falls between 0x7f080007 and
 * 0x7f080257, and no two fields share a value, so each name maps to exactly one number. The class
 * holds no other state, so the only ordering that matters is class initialization for the blank
 * finals.
 */
package app.resource.drawable;

/**
 * Lookup works in one direction only, from name to number. Nothing here maps a number back to its
 * name, so finding the field for a logged value means matching it against these declarations,
 * including the decimal ones near the end.
 */
public final class DrawableIds {
    /**
     * Each field with a literal initializer is a compile-time constant. javac copies its value
     * into every class that reads it, so changing a number here has no effect on callers that are
     * already compiled until they are rebuilt. Such fields can also serve as switch case labels.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    public static final int abc_btn_check_material_anim = 0x7f08000b;
    /**
     * The digits at the end of these names are only part of the name. The two values differ by one
     * (0x7f08000c and 0x7f08000d), not by anything the suffixes 000 and 015 might imply.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_material_anim = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    /**
     * Here too the suffixes 00001 and 00012 say nothing about the values, which are adjacent at
     * 0x7f080014 and 0x7f080015.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    public static final int abc_ic_voice_search_api_material = 0x7f080028;
    public static final int abc_item_background_holo_dark = 0x7f080029;
    public static final int abc_item_background_holo_light = 0x7f08002a;
    public static final int abc_list_divider_material = 0x7f08002b;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;
    public static final int abc_list_focused_holo = 0x7f08002d;
    public static final int abc_list_longpressed_holo = 0x7f08002e;
    public static final int abc_list_pressed_holo_dark = 0x7f08002f;
    public static final int abc_list_pressed_holo_light = 0x7f080030;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080034;
    public static final int abc_list_selector_holo_dark = 0x7f080035;
    public static final int abc_list_selector_holo_light = 0x7f080036;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
    public static final int abc_popup_background_mtrl_mult = 0x7f080038;
    public static final int abc_ratingbar_indicator_material = 0x7f080039;
    public static final int abc_ratingbar_material = 0x7f08003a;
    public static final int abc_ratingbar_small_material = 0x7f08003b;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;
    public static final int abc_seekbar_thumb_material = 0x7f080041;
    public static final int abc_seekbar_tick_mark_material = 0x7f080042;
    public static final int abc_seekbar_track_material = 0x7f080043;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;
    public static final int abc_spinner_textfield_background_material = 0x7f080045;
    public static final int abc_star_black_48dp = 0x7f080046;
    public static final int abc_star_half_black_48dp = 0x7f080047;
    public static final int abc_switch_thumb_material = 0x7f080048;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
    public static final int abc_tab_indicator_material = 0x7f08004a;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
    public static final int abc_text_cursor_material = 0x7f08004c;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08004d;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08004e;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08004f;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_search_material = 0x7f080054;
    /**
     * In the hex declarations, values rise strictly from top to bottom, for example 0x7f080055
     * here and then 0x7f080056 on the next line. A new hex entry that keeps this order makes gaps
     * and clashes easy to spot.
     */
    public static final int abc_vector_test = 0x7f080055;
    public static final int add_tag_btn_bg = 0x7f080056;
    /**
     * A _night field is a separate id with its own value, here 0x7f080057 against 0x7f080056 for
     * add_tag_btn_bg. Nothing in this class links the pair, so callers must pick the right field
     * themselves.
     */
    public static final int add_tag_btn_bg_night = 0x7f080057;
    public static final int add_tag_edit_bg = 0x7f080058;
    public static final int add_tag_edit_bg_night = 0x7f080059;
    public static final int admob_close_button_black_circle_white_cross = 0x7f08005a;
    public static final int admob_close_button_white_circle_black_cross = 0x7f08005b;
    public static final int animation_bg = 0x7f08005c;
    public static final int arrow_down = 0x7f08005d;
    public static final int arrow_up = 0x7f08005e;
    public static final int avd_hide_password = 0x7f08005f;
    public static final int avd_show_password = 0x7f080060;
    /**
     * 0x7f080061, between avd_show_password and bg_app_download, belongs to no field in this
     * class. Skipped values like this are not reserved by anything here.
     */
    public static final int bg_app_download = 0x7f080062;
    public static final int bg_app_download_night = 0x7f080063;
    public static final int bg_app_play = 0x7f080064;
    public static final int bg_app_play_night = 0x7f080065;
    /**
     * The span 0x7f080066 to 0x7f080070 between bg_app_play_night and bg_native_ad is mostly
     * unused by hex fields. bg_bottom_shadow, written in decimal further down, takes 0x7f080068
     * from it.
     */
    public static final int bg_native_ad = 0x7f080071;
    public static final int bg_native_ad_night = 0x7f080072;
    public static final int bg_network_sign = 0x7f080073;
    /**
     * bg_top_shadow, written in decimal as 2131230846, is 0x7f08007e. It sits between
     * bg_recommend_title at 0x7f08007a and bg_settings_item_night_selector at 0x7f08007c on one
     * side and bg_translate_value at 0x7f08007f on the other.
     */
    public static final int bg_recommend_content = 0x7f080079;
    public static final int bg_recommend_title = 0x7f08007a;
    public static final int bg_settings_item_night_selector = 0x7f08007c;
    public static final int bg_settings_item_selector = 0x7f08007d;
    public static final int bg_translate_value = 0x7f08007f;
    public static final int bg_video_download_title = 0x7f080083;
    public static final int bg_video_download_title_night = 0x7f080084;
    /**
     * Between bg_video_download_title_night (0x7f080084) and bookmark_search_bg (0x7f080092), the
     * decimal fields bg_video_progress_dialog (0x7f080085) and the six bookmark_dialog_* values
     * (0x7f08008c to 0x7f080091) fill part of the range.
     */
    public static final int bookmark_search_bg = 0x7f080092;
    public static final int bookmark_search_night_bg = 0x7f080093;
    public static final int bottombar_bg = 0x7f080094;
    public static final int bottombar_bg_night = 0x7f080095;
    public static final int brvah_sample_footer_loading = 0x7f080096;
    public static final int brvah_sample_footer_loading_progress = 0x7f080097;
    public static final int btn_checkbox_checked_mtrl = 0x7f080098;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080099;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08009a;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08009b;
    public static final int btn_radio_off_mtrl = 0x7f08009c;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08009d;
    public static final int btn_radio_on_mtrl = 0x7f08009e;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08009f;
    public static final int bullet_blue_color_shape = 0x7f0800a0;
    public static final int bullet_green_color_shape = 0x7f0800a1;
    public static final int bullet_orange_color_shape = 0x7f0800a2;
    public static final int bullet_pick_color_shape = 0x7f0800a3;
    public static final int bullet_purple_color_shape = 0x7f0800a4;
    public static final int bullet_red_color_shape = 0x7f0800a5;
    public static final int bullet_text01_bg_shape = 0x7f0800a6;
    public static final int bullet_text02_bg_shape = 0x7f0800a7;
    public static final int bullet_yellow_color_shape = 0x7f0800a8;
    /**
     * The hole from 0x7f0800a9 to 0x7f0800ac before code_ligth_on_normal is filled exactly by the
     * four capture_* decimal fields, 2131230889 to 2131230892.
     */
    public static final int code_ligth_on_normal = 0x7f0800ad;
    public static final int common_full_open_on_phone = 0x7f0800ae;
    public static final int common_google_signin_btn_icon_dark = 0x7f0800af;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800b0;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800b1;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800b2;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0800b3;
    public static final int common_google_signin_btn_icon_light = 0x7f0800b4;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800b5;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800b6;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800b7;
    public static final int common_google_signin_btn_text_dark = 0x7f0800b8;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0800b9;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0800ba;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800bb;
    public static final int common_google_signin_btn_text_disabled = 0x7f0800bc;
    public static final int common_google_signin_btn_text_light = 0x7f0800bd;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0800be;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0800bf;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800c0;
    /**
     * Between 0x7f0800c0 and this value, only common_line_r_w, at decimal 2131230913 (0x7f0800c1),
     * is used. The values 0x7f0800c2 to 0x7f0800c4 belong to no field here.
     */
    public static final int counter_add = 0x7f0800c5;
    public static final int counter_container = 0x7f0800c6;
    public static final int cover_add_bg_shape = 0x7f0800c7;
    public static final int cover_add_bg_shape_night = 0x7f0800c8;
    public static final int cover_add_image_selector = 0x7f0800c9;
    public static final int cover_add_selector = 0x7f0800ca;
    public static final int cover_ebay_bg = 0x7f0800cb;
    /**
     * This is a blank final. The static block must assign it exactly once or the class does not
     * compile. It gets 0x7f0800cc, right after cover_ebay_bg at 0x7f0800cb.
     */
    public static final int cover_home_search_box;
    /**
     * This field and the next get 0x7f0800cd and 0x7f0800ce from the static block.
     * custom_border_black (0x7f0800cf) then closes the run up to design_fab_background.
     */
    public static final int cover_radio_selector;
    public static final int cover_radio_selector_night;
    public static final int design_fab_background = 0x7f0800d0;
    public static final int design_ic_visibility = 0x7f0800d1;
    public static final int design_ic_visibility_off = 0x7f0800d2;
    public static final int design_password_eye = 0x7f0800d3;
    public static final int design_snackbar_background = 0x7f0800d4;
    /**
     * download_confirm_edit_normal and its night variant, in decimal, take 0x7f0800d5 and
     * 0x7f0800d6, the two values between design_snackbar_background and this field.
     */
    public static final int download_notify_icon = 0x7f0800d7;
    public static final int download_progress_horizontal = 0x7f0800d8;
    public static final int download_status_failure = 0x7f0800d9;
    public static final int download_status_paused = 0x7f0800da;
    public static final int download_status_queue = 0x7f0800db;
    /**
     * The five runing0 to runing4 fields hold consecutive values, 0x7f0800dc to 0x7f0800e0.
     * download_status_running is a different field, one letter longer, at 0x7f0800e1, so take care
     * to pick the intended spelling.
     */
    public static final int download_status_runing0 = 0x7f0800dc;
    public static final int download_status_runing1 = 0x7f0800dd;
    public static final int download_status_runing2 = 0x7f0800de;
    public static final int download_status_runing3 = 0x7f0800df;
    public static final int download_status_runing4 = 0x7f0800e0;
    public static final int download_status_running = 0x7f0800e1;
    public static final int download_status_success = 0x7f0800e2;
    /**
     * Of the span from 0x7f0800e3 to 0x7f0800f6 between download_status_success and edit_confirm,
     * the only value used is edit_bg at 0x7f0800f6.
     */
    public static final int edit_confirm = 0x7f0800f7;
    public static final int edit_confirm_night = 0x7f0800f8;
    public static final int edit_confirm_normal_bg = 0x7f0800f9;
    public static final int edit_confirm_normal_bg_night = 0x7f0800fa;
    public static final int edit_confirm_press_bg = 0x7f0800fb;
    public static final int edit_confirm_press_bg_night = 0x7f0800fc;
    /**
     * These two blank finals get 0x7f0800fd and 0x7f0800fe in the static block. edit_night_bg
     * (decimal 2131230975, 0x7f0800ff) then fills the last value before example_appwidget_preview.
     */
    public static final int edit_confirm_ripple;
    public static final int edit_confirm_ripple_night;
    public static final int example_appwidget_preview = 0x7f080100;
    public static final int flight_menu_container = 0x7f080101;
    public static final int flow_add_bg = 0x7f080102;
    public static final int flow_add_night_bg = 0x7f080103;
    public static final int flow_bg = 0x7f080104;
    public static final int flow_night_bg = 0x7f080105;
    public static final int flow_select_bg = 0x7f080106;
    public static final int flow_select_bg_night = 0x7f080107;
    public static final int gnt_outline_shape = 0x7f080109;
    public static final int gnt_rounded_corners_shape = 0x7f08010a;
    public static final int googleg_disabled_color_18 = 0x7f08010b;
    public static final int googleg_standard_color_18 = 0x7f08010c;
    public static final int gradient = 0x7f08010d;
    public static final int gray_circle = 0x7f08010e;
    public static final int home_change_cover = 0x7f08010f;
    public static final int home_item_games_bg = 0x7f080110;
    /**
     * This blank final gets 0x7f080111, the only value between home_item_games_bg (0x7f080110) and
     * ic_arrow_forward (0x7f080112).
     */
    public static final int home_scan_icon_normal;
    public static final int ic_arrow_forward = 0x7f080112;
    public static final int ic_arrow_next = 0x7f080113;
    public static final int ic_arrow_previous = 0x7f080114;
    public static final int ic_back = 0x7f080115;
    public static final int ic_back_rlt = 0x7f080116;
    public static final int ic_breaking = 0x7f080117;
    public static final int ic_breaking_news_tag_bottom = 0x7f080118;
    public static final int ic_breaking_news_tag_top = 0x7f080119;
    public static final int ic_breaking_spanish = 0x7f08011a;
    public static final int ic_cancel = 0x7f08011b;
    public static final int ic_chevron_right_blue = 0x7f08011c;
    public static final int ic_circle_framed_background = 0x7f08011d;
    public static final int ic_clock_black_24dp = 0x7f08011e;
    /**
     * 0x7f08011f, between ic_clock_black_24dp and ic_hot_icon, belongs to no field in this class.
     */
    public static final int ic_hot_icon = 0x7f080120;
    public static final int ic_icon_attribution = 0x7f080121;
    public static final int ic_keyboard_black_24dp = 0x7f080122;
    public static final int ic_launcher_foreground = 0x7f080123;
    public static final int ic_mtrl_checked_circle = 0x7f080124;
    public static final int ic_mtrl_chip_checked_black = 0x7f080125;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080126;
    public static final int ic_mtrl_chip_close_circle = 0x7f080127;
    public static final int ic_notification_small = 0x7f080129;
    public static final int ic_refresh_no_background = 0x7f08012a;
    public static final int ic_round_corners = 0x7f08012b;
    public static final int ic_shadow_light = 0x7f08012c;
    public static final int ic_sponsored = 0x7f08012d;
    public static final int ic_sponsored_content_blue_tag_top = 0x7f08012e;
    public static final int ic_sponsored_content_blue_tag_top_round_corners = 0x7f08012f;
    public static final int ic_sponsored_content_grey_background_top = 0x7f080130;
    public static final int ic_sponsored_content_grey_tag_top = 0x7f080131;
    public static final int ic_sponsored_content_grey_tag_top_round_corners = 0x7f080132;
    public static final int ic_sponsored_content_transparent_grey = 0x7f080133;
    public static final int ic_sponsored_content_white_tag_top = 0x7f080134;
    public static final int ic_sponsored_spanish = 0x7f080135;
    public static final int ic_time = 0x7f080136;
    public static final int ic_toolbar_back = 0x7f080137;
    public static final int ic_trending = 0x7f080138;
    /**
     * 0x7f080139 belongs to no field here. icon_delete_night, written as 2131231035, is 0x7f08013b
     * and sits between this field and icon_download_selected_night.
     */
    public static final int ic_widget_icon = 0x7f08013a;
    public static final int icon_download_selected_night = 0x7f08013c;
    public static final int icon_edit_night = 0x7f08013d;
    public static final int icon_unselected_night = 0x7f08013f;
    public static final int icon_wrapper_default = 0x7f080140;
    public static final int indicator_normal = 0x7f080143;
    /**
     * These four indicator blank finals interleave with indicator_select (0x7f080146). The night
     * and plain shapes get 0x7f080144 and 0x7f080145, and the selected shapes get 0x7f080147 and
     * 0x7f080148. This keeps the numbers in the same order as the declarations.
     */
    public static final int indicator_normal_night_shape;
    public static final int indicator_normal_shape;
    public static final int indicator_select = 0x7f080146;
    public static final int indicator_selected_night_shape;
    public static final int indicator_selected_shape;
    /**
     * 0x7f080149, just before this field, belongs to no field in this class.
     */
    public static final int material_cursor_drawable = 0x7f08014a;
    public static final int material_ic_calendar_black_24dp = 0x7f08014b;
    public static final int material_ic_clear_black_24dp = 0x7f08014c;
    public static final int material_ic_edit_black_24dp = 0x7f08014d;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08014e;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08014f;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080150;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080151;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080152;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080153;
    public static final int md_btn_selected = 0x7f080154;
    public static final int md_btn_selected_dark = 0x7f080155;
    public static final int md_btn_selector = 0x7f080156;
    public static final int md_btn_selector_dark = 0x7f080157;
    public static final int md_btn_selector_ripple = 0x7f080158;
    public static final int md_btn_selector_ripple_dark = 0x7f080159;
    public static final int md_btn_shape = 0x7f08015a;
    public static final int md_item_selected = 0x7f08015b;
    public static final int md_item_selected_dark = 0x7f08015c;
    public static final int md_multi_item_selector = 0x7f08015d;
    public static final int md_nav_back = 0x7f08015e;
    public static final int md_selector = 0x7f08015f;
    public static final int md_selector_dark = 0x7f080160;
    public static final int md_transparent = 0x7f080161;
    public static final int menu_shape = 0x7f080162;
    public static final int menu_shape_night = 0x7f080163;
    public static final int mtrl_dialog_background = 0x7f080164;
    public static final int mtrl_dropdown_arrow = 0x7f080165;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080166;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080167;
    public static final int mtrl_ic_cancel = 0x7f080168;
    public static final int mtrl_ic_error = 0x7f080169;
    public static final int mtrl_navigation_bar_item_background = 0x7f08016a;
    public static final int mtrl_popupmenu_background = 0x7f08016b;
    public static final int mtrl_popupmenu_background_dark = 0x7f08016c;
    public static final int mtrl_tabs_default_indicator = 0x7f08016d;
    /**
     * The jump from mtrl_tabs_default_indicator (0x7f08016d) to here (0x7f080180) leaves eighteen
     * values that no field in this class uses, either hex or decimal.
     */
    public static final int navigation_empty_icon = 0x7f080180;
    public static final int notification_action_background = 0x7f080181;
    public static final int notification_bg = 0x7f080182;
    public static final int notification_bg_low = 0x7f080183;
    public static final int notification_bg_low_normal = 0x7f080184;
    public static final int notification_bg_low_pressed = 0x7f080185;
    public static final int notification_bg_normal = 0x7f080186;
    public static final int notification_bg_normal_pressed = 0x7f080187;
    public static final int notification_icon_background = 0x7f080188;
    public static final int notification_template_icon_bg = 0x7f080189;
    public static final int notification_template_icon_low_bg = 0x7f08018a;
    public static final int notification_tile_bg = 0x7f08018b;
    public static final int notify_panel_notification_icon_bg = 0x7f08018c;
    /**
     * These three fields hold consecutive values, 0x7f08018d to 0x7f08018f.
     */
    public static final int beltara_multimessage_arrow_next = 0x7f08018d;
    public static final int beltara_multimessage_arrow_previous = 0x7f08018e;
    public static final int beltara_multimessage_indicator = 0x7f08018f;
    /**
     * After pause_download (0x7f080192), the next hex field is permission_underline at 0x7f0801a8.
     * The twenty-one decimal pen_* fields fill exactly the twenty-one values 0x7f080193 to
     * 0x7f0801a7 in between.
     */
    public static final int pause_download = 0x7f080192;
    public static final int permission_underline = 0x7f0801a8;
    public static final int photo_manager_image = 0x7f0801a9;
    /**
     * player_system_ui_progressbar, written as 2131231149 (0x7f0801ad), fills the single value
     * between placeholder_round and pop_header_item_bg.
     */
    public static final int placeholder = 0x7f0801ab;
    public static final int placeholder_round = 0x7f0801ac;
    public static final int pop_header_item_bg = 0x7f0801ae;
    public static final int pop_header_item_night_bg = 0x7f0801af;
    public static final int pop_header_prisional_enable_bg = 0x7f0801b0;
    public static final int pop_header_prisional_normal_bg = 0x7f0801b1;
    public static final int pop_header_scan_night_bg = 0x7f0801b2;
    public static final int pop_header_scan_normal_bg = 0x7f0801b3;
    public static final int pop_header_video_bg = 0x7f0801b4;
    public static final int pop_header_vpn_enable_bg = 0x7f0801b5;
    public static final int pop_header_vpn_normal_bg = 0x7f0801b6;
    public static final int pop_menu_exit_image = 0x7f0801b7;
    public static final int pop_window_bg = 0x7f0801b8;
    public static final int pop_window_bg_night = 0x7f0801b9;
    /**
     * The spans 0x7f0801ba to 0x7f0801c7 before this field and 0x7f0801c9 to 0x7f0801d0 after it
     * belong to no field in this class.
     */
    public static final int push_img_placeholder = 0x7f0801c8;
    public static final int random_action_shape = 0x7f0801d1;
    public static final int random_bg_shape = 0x7f0801d2;
    public static final int random_select_bg_shape = 0x7f0801d3;
    public static final int random_selected_bg = 0x7f0801d4;
    public static final int round_corners_blue = 0x7f0801db;
    public static final int round_corners_transparent = 0x7f0801dc;
    public static final int round_rect_progress_action_bg = 0x7f0801dd;
    public static final int save_path_bg = 0x7f0801de;
    public static final int save_path_bg_night = 0x7f0801df;
    /**
     * The fourteen scrawl_* decimal fields take 0x7f0801e1 to 0x7f0801ee after this value.
     * 0x7f0801ef stays unused before search_title_btn_bg.
     */
    public static final int scanning_barcode_icon = 0x7f0801e0;
    public static final int search_title_btn_bg = 0x7f0801f0;
    public static final int selector_logout = 0x7f0801f4;
    /**
     * selector_video_speed, written as 2131231226 (0x7f0801fa), sits between this field
     * (0x7f0801f7) and selector_widget_blue_bg (0x7f0801fb).
     */
    public static final int selector_pickerview_btn = 0x7f0801f7;
    public static final int selector_widget_blue_bg = 0x7f0801fb;
    public static final int selector_widget_blue_bg_night = 0x7f0801fc;
    public static final int selector_widget_blue_bottom_bg = 0x7f0801fd;
    /**
     * These two blank finals take 0x7f0801fe and 0x7f0801ff, the values between
     * selector_widget_blue_bottom_bg and selector_window_add_bg.
     */
    public static final int selector_widget_white_bg;
    public static final int selector_widget_white_bg_night;
    public static final int selector_window_add_bg = 0x7f080200;
    public static final int selector_window_add_bg_night = 0x7f080201;
    public static final int shadow_left = 0x7f080202;
    public static final int shape_ad_calltoaction_menu = 0x7f080203;
    public static final int shape_ad_facebook_button = 0x7f080204;
    public static final int shape_ad_facebook_button_new = 0x7f080205;
    /**
     * This single blank final gets 0x7f080206, between shape_ad_facebook_button_new and
     * shape_ad_tv_normal.
     */
    public static final int shape_ad_home_banner;
    public static final int shape_ad_tv_normal = 0x7f080207;
    public static final int shape_btn_bottom_normal_bg = 0x7f080208;
    public static final int shape_btn_bottom_press_bg = 0x7f080209;
    public static final int shape_btn_normal_bg = 0x7f08020a;
    public static final int shape_btn_normal_bg_night = 0x7f08020b;
    public static final int shape_btn_press_bg = 0x7f08020c;
    public static final int shape_btn_press_bg_night = 0x7f08020d;
    public static final int shape_btn_shallow_bg = 0x7f08020e;
    public static final int shape_btn_shallow_bg_night = 0x7f08020f;
    public static final int shape_btn_signout = 0x7f080210;
    public static final int shape_btn_signout_night = 0x7f080211;
    public static final int shape_btn_signout_press = 0x7f080212;
    /**
     * These two blank finals get 0x7f080213 and 0x7f080214. shape_icon_common_bg, in decimal
     * (0x7f080218), later sits just before shape_loading_bg.
     */
    public static final int shape_celltick_origin_bg;
    public static final int shape_celltick_origin_night_bg;
    public static final int shape_home_search_bg = 0x7f080215;
    public static final int shape_home_search_new_bg = 0x7f080216;
    public static final int shape_home_search_ninght_bg = 0x7f080217;
    public static final int shape_loading_bg = 0x7f080219;
    /**
     * The values 0x7f08021a to 0x7f080223 between shape_loading_bg and this field belong to no
     * field in this class.
     */
    public static final int shape_nonetwork_refresh_bg = 0x7f080224;
    public static final int shape_progressbar_mini = 0x7f080225;
    /**
     * shape_quick_video_time_bg, shape_retry_bg and shape_seekbar_themb, written in decimal, take
     * 0x7f080226 to 0x7f080228, just below this value.
     */
    public static final int shape_skip_button_disable = 0x7f080229;
    public static final int shape_skip_button_disable_night = 0x7f08022a;
    public static final int shape_skip_button_normal = 0x7f08022b;
    public static final int shape_toast_view = 0x7f08022c;
    /**
     * Below this value, 0x7f08022d belongs to no field. 0x7f08022e and 0x7f08022f go to the
     * decimal shape_video_speed_bg and shape_voice_light_bg.
     */
    public static final int shape_vpn_home_bg = 0x7f080230;
    public static final int shape_vpn_home_bg_night = 0x7f080231;
    public static final int shape_window_add_bg = 0x7f080232;
    public static final int shape_window_add_bg_night = 0x7f080233;
    public static final int shape_window_add_press_bg = 0x7f080234;
    public static final int shape_window_add_press_bg_night = 0x7f080235;
    public static final int shape_wrapper_more_bg = 0x7f080236;
    public static final int shape_wrapper_more_bg_night = 0x7f080237;
    /**
     * 0x7f080238 and 0x7f080239, just before this field, belong to no field here.
     */
    public static final int tag_bg = 0x7f08023a;
    public static final int tag_night_bg = 0x7f08023b;
    public static final int test_custom_background = 0x7f08023c;
    public static final int thumbnail_read_more_collapsed_default = 0x7f08023e;
    public static final int thumbnail_read_more_expanded_default = 0x7f08023f;
    public static final int timer_container = 0x7f080243;
    public static final int timer_select_bg = 0x7f080244;
    public static final int timer_start_pause = 0x7f080245;
    public static final int toggle_selector = 0x7f080246;
    /**
     * These two blank finals take 0x7f080247 and 0x7f080248, between toggle_selector and
     * toolbar_bg.
     */
    public static final int toolbar_back_black_selector;
    public static final int toolbar_back_black_selector_night;
    public static final int toolbar_bg = 0x7f080249;
    public static final int toolbar_bg_night = 0x7f08024a;
    public static final int tooltip_frame_dark = 0x7f08024b;
    public static final int tooltip_frame_light = 0x7f08024c;
    /**
     * Between tooltip_frame_light (0x7f08024c) and this field (0x7f080256), only video_progressbar
     * (0x7f080253) is used.
     */
    public static final int widget_background = 0x7f080256;
    public static final int widget_button_background = 0x7f080257;

    // Assigned at class init, so these are not compile-time constants
    static {
        // The block runs once, when the class is first initialized, and reading any of these
        // fields from elsewhere triggers that initialization. Callers read the value at run time
        // rather than a copied one, and these fields cannot be used as switch case labels. Each
        // assignment is a plain literal, so the order of lines inside the block does not matter.
        cover_home_search_box = 0x7f0800cc;
        cover_radio_selector = 0x7f0800cd;
        cover_radio_selector_night = 0x7f0800ce;
        edit_confirm_ripple = 0x7f0800fd;
        edit_confirm_ripple_night = 0x7f0800fe;
        home_scan_icon_normal = 0x7f080111;
        indicator_normal_night_shape = 0x7f080144;
        indicator_normal_shape = 0x7f080145;
        indicator_selected_night_shape = 0x7f080147;
        indicator_selected_shape = 0x7f080148;
        selector_widget_white_bg = 0x7f0801fe;
        selector_widget_white_bg_night = 0x7f0801ff;
        shape_ad_home_banner = 0x7f080206;
        shape_celltick_origin_bg = 0x7f080213;
        shape_celltick_origin_night_bg = 0x7f080214;
        toolbar_back_black_selector = 0x7f080247;
        // This is the last blank final. Fields declared after the block have literal initializers
        // again and behave as ordinary constants.
        toolbar_back_black_selector_night = 0x7f080248;
    }
    /**
     * The decimal fields use the same number range as the hex ones. For example, 2131230824 is
     * 2131230720 (0x7f080000) plus 104, which gives 0x7f080068. It lands in a gap in the hex list,
     * and every decimal value below was checked against it the same way.
     */
    public static final int bg_bottom_shadow = 2131230824;
    public static final int bg_top_shadow = 2131230846;
    public static final int bg_video_progress_dialog = 2131230853;
    /**
     * 2131230860 to 2131230865 are six consecutive values, 0x7f08008c to 0x7f080091.
     */
    public static final int bookmark_dialog_file_forward_bg = 2131230860;
    public static final int bookmark_dialog_file_forward_night_bg = 2131230861;
    public static final int bookmark_dialog_file_name_bg = 2131230862;
    public static final int bookmark_dialog_file_name_night_bg = 2131230863;
    public static final int bookmark_dialog_file_path_bg = 2131230864;
    public static final int bookmark_dialog_file_path_night_bg = 2131230865;
    /**
     * These four consecutive values, 0x7f0800a9 to 0x7f0800ac, fill the hole between
     * bullet_yellow_color_shape and code_ligth_on_normal.
     */
    public static final int capture_bottom_left = 2131230889;
    public static final int capture_bottom_right = 2131230890;
    public static final int capture_top_left = 2131230891;
    public static final int capture_top_right = 2131230892;
    /**
     * 2131230913 minus 2131230720 is 193, so this is 0x7f0800c1.
     */
    public static final int common_line_r_w = 2131230913;
    /**
     * 2131230927 is 0x7f0800cf (offset 207). It sits between cover_radio_selector_night and
     * design_fab_background.
     */
    public static final int custom_border_black = 2131230927;
    public static final int download_confirm_edit_normal = 2131230933;
    public static final int download_confirm_edit_normal_night = 2131230934;
    /**
     * 2131230966 is 0x7f0800f6 (offset 246), one below edit_confirm. edit_night_bg, at offset 255,
     * is 0x7f0800ff.
     */
    public static final int edit_bg = 2131230966;
    public static final int edit_night_bg = 2131230975;
    /**
     * 2131231035 is offset 315, which is 0x7f08013b.
     */
    public static final int icon_delete_night = 2131231035;
    /**
     * The pen_* run goes from 2131231123 to 2131231143, offsets 403 to 423, which is 0x7f080193 to
     * 0x7f0801a7 with no value skipped.
     */
    public static final int pen_color1_x = 2131231123;
    public static final int pen_color2_x = 2131231124;
    public static final int pen_color3_x = 2131231125;
    public static final int pen_color4_x = 2131231126;
    public static final int pen_color5_x = 2131231127;
    public static final int pen_color6_x = 2131231128;
    public static final int pen_effect1_x = 2131231129;
    public static final int pen_effect2_x = 2131231130;
    public static final int pen_effect3_x = 2131231131;
    public static final int pen_selected_white = 2131231132;
    public static final int pen_shape_box_x = 2131231133;
    public static final int pen_shape_circle_x = 2131231134;
    public static final int pen_shape_ellipse_x = 2131231135;
    public static final int pen_shape_free_x = 2131231136;
    public static final int pen_shape_line_x = 2131231137;
    public static final int pen_size1_x = 2131231138;
    public static final int pen_size2_x = 2131231139;
    public static final int pen_size3_x = 2131231140;
    public static final int pen_size4_x = 2131231141;
    public static final int pen_size5_x = 2131231142;
    public static final int pen_size6_x = 2131231143;
    /**
     * 2131231149 is offset 429, which is 0x7f0801ad.
     */
    public static final int player_system_ui_progressbar = 2131231149;
    /**
     * 2131231201 to 2131231214 are offsets 481 to 494, the fourteen values 0x7f0801e1 to
     * 0x7f0801ee.
     */
    public static final int scrawl_arrow = 2131231201;
    public static final int scrawl_arrow_trans = 2131231202;
    public static final int scrawl_bg_pressed = 2131231203;
    public static final int scrawl_checkbox_arrow = 2131231204;
    public static final int scrawl_edit_eraser_x = 2131231205;
    public static final int scrawl_edit_hand_x = 2131231206;
    public static final int scrawl_edit_pen_x = 2131231207;
    public static final int scrawl_edit_undo_x = 2131231208;
    public static final int scrawl_line = 2131231209;
    public static final int scrawl_ok_bg_pressed = 2131231210;
    public static final int scrawl_palette = 2131231211;
    public static final int scrawl_pen_bg_pressed = 2131231212;
    public static final int scrawl_selected_black = 2131231213;
    public static final int scrawl_text = 2131231214;
    /**
     * 2131231226 is offset 506, which is 0x7f0801fa.
     */
    public static final int selector_video_speed = 2131231226;
    /**
     * 2131231256 is offset 536, which is 0x7f080218.
     */
    public static final int shape_icon_common_bg = 2131231256;
    /**
     * 2131231270 to 2131231272 are offsets 550 to 552, which is 0x7f080226 to 0x7f080228.
     */
    public static final int shape_quick_video_time_bg = 2131231270;
    public static final int shape_retry_bg = 2131231271;
    public static final int shape_seekbar_themb = 2131231272;
    /**
     * 2131231278 and 2131231279 are offsets 558 and 559, which is 0x7f08022e and 0x7f08022f.
     */
    public static final int shape_video_speed_bg = 2131231278;
    public static final int shape_voice_light_bg = 2131231279;
    /**
     * 2131231315 is offset 595, which is 0x7f080253. The decimal fields, like the hex ones, are
     * declared in ascending order of value.
     */
    public static final int video_progressbar = 2131231315;
}
