/*
 * Gives each drawable resource name a fixed int constant, so code can refer to a drawable by a
 * Java name instead of a literal number. The class holds only public static final int fields with
 * literal initializers and no methods, so there is no state, call order or runtime logic. Each
 * value is a compile-time constant that javac copies into any class reading it, so editing a value
 * here reaches other classes only after they are recompiled. Values range from 2131230727 to
 * 2131231308 and do not overlap the values in AnimRes, which stop at 2130772038.
 */
package app.resources;

/**
 * Values ascend in the same order as the names sorted alphabetically, so a new name's place in
 * that order fixes where its value falls; a duplicate value would make two names stand for the
 * same integer.
 */
public final class DrawableRes2 {
    /**
     * The abc_ names run without gaps from 2131230727 to 2131230805, one value per name, so within
     * that run neighbouring constants differ by exactly one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha = 2131230764;
    public static final int abc_list_focused_holo = 2131230765;
    public static final int abc_list_longpressed_holo = 2131230766;
    public static final int abc_list_pressed_holo_dark = 2131230767;
    public static final int abc_list_pressed_holo_light = 2131230768;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
    public static final int abc_list_selector_background_transition_holo_light = 2131230770;
    public static final int abc_list_selector_disabled_holo_dark = 2131230771;
    public static final int abc_list_selector_disabled_holo_light = 2131230772;
    public static final int abc_list_selector_holo_dark = 2131230773;
    public static final int abc_list_selector_holo_light = 2131230774;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
    public static final int abc_popup_background_mtrl_mult = 2131230776;
    public static final int abc_ratingbar_indicator_material = 2131230777;
    public static final int abc_ratingbar_material = 2131230778;
    public static final int abc_ratingbar_small_material = 2131230779;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
    public static final int abc_seekbar_thumb_material = 2131230785;
    public static final int abc_seekbar_tick_mark_material = 2131230786;
    public static final int abc_seekbar_track_material = 2131230787;
    public static final int abc_spinner_mtrl_am_alpha = 2131230788;
    public static final int abc_spinner_textfield_background_material = 2131230789;
    public static final int abc_star_black_48dp = 2131230790;
    public static final int abc_star_half_black_48dp = 2131230791;
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_text_select_handle_left_mtrl = 2131230797;
    public static final int abc_text_select_handle_middle_mtrl = 2131230798;
    public static final int abc_text_select_handle_right_mtrl = 2131230799;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    /**
     * add_tag_btn_bg 2131230806 and add_tag_btn_bg_night 2131230807 pair a base name with a _night
     * name one above it; nothing in this class chooses between them, so the caller passes the one
     * it wants.
     */
    public static final int add_tag_btn_bg = 2131230806;
    public static final int add_tag_btn_bg_night = 2131230807;
    public static final int add_tag_edit_bg = 2131230808;
    public static final int add_tag_edit_bg_night = 2131230809;
    /**
     * A gap follows add_tag_edit_bg_night 2131230809: avd_hide_password is 2131230815, so values
     * 2131230810 through 2131230814 have no name here.
     */
    public static final int avd_hide_password = 2131230815;
    public static final int avd_show_password = 2131230816;
    public static final int bg_app_download = 2131230818;
    public static final int bg_app_download_night = 2131230819;
    public static final int bg_app_play = 2131230820;
    public static final int bg_app_play_night = 2131230821;
    /**
     * Another gap, from bg_app_play_night 2131230821 to bg_network_sign 2131230835.
     */
    public static final int bg_network_sign = 2131230835;
    /**
     * Here the night name sorts first and gets 2131230844, while the plain
     * bg_settings_item_selector gets 2131230845, because night comes before selector
     * alphabetically; a night value is not always its base plus one.
     */
    public static final int bg_settings_item_night_selector = 2131230844;
    public static final int bg_settings_item_selector = 2131230845;
    public static final int bg_video_download_title = 2131230851;
    public static final int bg_video_download_title_night = 2131230852;
    /**
     * bookmark_search_night_bg 2131230867 follows bookmark_search_bg 2131230866 even with night in
     * the middle of the name, since bg sorts before night.
     */
    public static final int bookmark_search_bg = 2131230866;
    public static final int bookmark_search_night_bg = 2131230867;
    public static final int bottombar_bg = 2131230868;
    public static final int bottombar_bg_night = 2131230869;
    public static final int brvah_sample_footer_loading = 2131230870;
    public static final int brvah_sample_footer_loading_progress = 2131230871;
    /**
     * Order follows the full names, not a grouping by state: checked_mtrl 2131230872,
     * checked_to_unchecked 2131230873, unchecked_mtrl 2131230874, unchecked_to_checked 2131230875.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230872;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230873;
    public static final int btn_checkbox_unchecked_mtrl = 2131230874;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230875;
    public static final int btn_radio_off_mtrl = 2131230876;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230877;
    public static final int btn_radio_on_mtrl = 2131230878;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230879;
    /**
     * The bullet_ names sort by their second word, so the text01 and text02 entries fall between
     * red and yellow and bullet_yellow_color_shape takes 2131230888.
     */
    public static final int bullet_blue_color_shape = 2131230880;
    public static final int bullet_green_color_shape = 2131230881;
    public static final int bullet_orange_color_shape = 2131230882;
    public static final int bullet_pick_color_shape = 2131230883;
    public static final int bullet_purple_color_shape = 2131230884;
    public static final int bullet_red_color_shape = 2131230885;
    public static final int bullet_text01_bg_shape = 2131230886;
    public static final int bullet_text02_bg_shape = 2131230887;
    public static final int bullet_yellow_color_shape = 2131230888;
    /**
     * Gap from 2131230888 to counter_add at 2131230917.
     */
    public static final int counter_add = 2131230917;
    public static final int counter_container = 2131230918;
    /**
     * The design_ names run 2131230928 to 2131230932 without gaps.
     */
    public static final int design_fab_background = 2131230928;
    public static final int design_ic_visibility = 2131230929;
    public static final int design_ic_visibility_off = 2131230930;
    public static final int design_password_eye = 2131230931;
    public static final int design_snackbar_background = 2131230932;
    /**
     * Gap from 2131230932 to flight_menu_container at 2131230977.
     */
    public static final int flight_menu_container = 2131230977;
    /**
     * flow_add_bg 2131230978 and flow_add_night_bg 2131230979 come before flow_bg 2131230980
     * because add sorts before bg, so the flow names are not grouped by theme.
     */
    public static final int flow_add_bg = 2131230978;
    public static final int flow_add_night_bg = 2131230979;
    public static final int flow_bg = 2131230980;
    public static final int flow_night_bg = 2131230981;
    public static final int flow_select_bg = 2131230982;
    public static final int flow_select_bg_night = 2131230983;
    public static final int gray_circle = 2131230990;
    public static final int ic_back = 2131230997;
    public static final int ic_back_rlt = 2131230998;
    public static final int ic_clock_black_24dp = 2131231006;
    public static final int ic_keyboard_black_24dp = 2131231010;
    public static final int ic_launcher_foreground = 2131231011;
    public static final int ic_mtrl_checked_circle = 2131231012;
    public static final int ic_mtrl_chip_checked_black = 2131231013;
    public static final int ic_mtrl_chip_checked_circle = 2131231014;
    public static final int ic_mtrl_chip_close_circle = 2131231015;
    public static final int ic_shadow_light = 2131231020;
    public static final int ic_toolbar_back = 2131231031;
    /**
     * icon_ names sort after every ic_ name because the underscore character sorts before o, so
     * icon_download_selected_night 2131231036 comes after ic_toolbar_back 2131231031.
     */
    public static final int icon_download_selected_night = 2131231036;
    /**
     * Only night forms of these icon names are listed, at 2131231036 and 2131231039.
     */
    public static final int icon_unselected_night = 2131231039;
    public static final int indicator_normal = 2131231043;
    public static final int indicator_select = 2131231046;
    /**
     * The material_ names run 2131231050 to 2131231059 without gaps.
     */
    public static final int material_cursor_drawable = 2131231050;
    public static final int material_ic_calendar_black_24dp = 2131231051;
    public static final int material_ic_clear_black_24dp = 2131231052;
    public static final int material_ic_edit_black_24dp = 2131231053;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231054;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231055;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231056;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231057;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231058;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231059;
    /**
     * md_btn_selected 2131231060 sorts before md_btn_selector 2131231062 since the names differ at
     * e and o, and each _dark form here sits directly after its base, as 2131231060 and
     * 2131231061.
     */
    public static final int md_btn_selected = 2131231060;
    public static final int md_btn_selected_dark = 2131231061;
    public static final int md_btn_selector = 2131231062;
    public static final int md_btn_selector_dark = 2131231063;
    public static final int md_btn_selector_ripple = 2131231064;
    public static final int md_btn_selector_ripple_dark = 2131231065;
    public static final int md_btn_shape = 2131231066;
    public static final int md_item_selected = 2131231067;
    public static final int md_item_selected_dark = 2131231068;
    public static final int md_multi_item_selector = 2131231069;
    public static final int md_nav_back = 2131231070;
    public static final int md_selector = 2131231071;
    public static final int md_selector_dark = 2131231072;
    public static final int md_transparent = 2131231073;
    public static final int menu_shape = 2131231074;
    public static final int menu_shape_night = 2131231075;
    /**
     * The mtrl_ names run 2131231076 to 2131231085 without gaps.
     */
    public static final int mtrl_dialog_background = 2131231076;
    public static final int mtrl_dropdown_arrow = 2131231077;
    public static final int mtrl_ic_arrow_drop_down = 2131231078;
    public static final int mtrl_ic_arrow_drop_up = 2131231079;
    public static final int mtrl_ic_cancel = 2131231080;
    public static final int mtrl_ic_error = 2131231081;
    public static final int mtrl_navigation_bar_item_background = 2131231082;
    public static final int mtrl_popupmenu_background = 2131231083;
    public static final int mtrl_popupmenu_background_dark = 2131231084;
    public static final int mtrl_tabs_default_indicator = 2131231085;
    /**
     * Gap from 2131231085 to navigation_empty_icon at 2131231104.
     */
    public static final int navigation_empty_icon = 2131231104;
    /**
     * The notification names and notify_panel_notification_icon_bg run 2131231105 to 2131231116
     * without gaps.
     */
    public static final int notification_action_background = 2131231105;
    public static final int notification_bg = 2131231106;
    public static final int notification_bg_low = 2131231107;
    public static final int notification_bg_low_normal = 2131231108;
    public static final int notification_bg_low_pressed = 2131231109;
    public static final int notification_bg_normal = 2131231110;
    public static final int notification_bg_normal_pressed = 2131231111;
    public static final int notification_icon_background = 2131231112;
    public static final int notification_template_icon_bg = 2131231113;
    public static final int notification_template_icon_low_bg = 2131231114;
    public static final int notification_tile_bg = 2131231115;
    public static final int notify_panel_notification_icon_bg = 2131231116;
    /**
     * Gap from 2131231116 to permission_underline at 2131231144.
     */
    public static final int permission_underline = 2131231144;
    /**
     * pop_header_item_night_bg 2131231151 follows pop_header_item_bg 2131231150, but the scan pair
     * puts the night form first, 2131231154 before scan_normal_bg 2131231155, since night sorts
     * before normal.
     */
    public static final int pop_header_item_bg = 2131231150;
    public static final int pop_header_item_night_bg = 2131231151;
    public static final int pop_header_prisional_enable_bg = 2131231152;
    public static final int pop_header_prisional_normal_bg = 2131231153;
    public static final int pop_header_scan_night_bg = 2131231154;
    public static final int pop_header_scan_normal_bg = 2131231155;
    public static final int pop_header_video_bg = 2131231156;
    public static final int pop_header_vpn_enable_bg = 2131231157;
    public static final int pop_header_vpn_normal_bg = 2131231158;
    public static final int pop_menu_exit_image = 2131231159;
    public static final int pop_window_bg = 2131231160;
    public static final int pop_window_bg_night = 2131231161;
    /**
     * random_select_bg_shape 2131231187 comes before random_selected_bg 2131231188 because the
     * underscore sorts before e.
     */
    public static final int random_action_shape = 2131231185;
    public static final int random_bg_shape = 2131231186;
    public static final int random_select_bg_shape = 2131231187;
    public static final int random_selected_bg = 2131231188;
    public static final int save_path_bg = 2131231198;
    public static final int save_path_bg_night = 2131231199;
    /**
     * Gap from save_path_bg_night 2131231199 to selector_logout at 2131231220.
     */
    public static final int selector_logout = 2131231220;
    public static final int selector_pickerview_btn = 2131231223;
    /**
     * selector_widget_blue_bottom_bg 2131231229 follows the blue night form 2131231228 because
     * bg_night and bottom_bg differ first at g and o.
     */
    public static final int selector_widget_blue_bg = 2131231227;
    public static final int selector_widget_blue_bg_night = 2131231228;
    public static final int selector_widget_blue_bottom_bg = 2131231229;
    public static final int selector_widget_white_bg = 2131231230;
    public static final int selector_widget_white_bg_night = 2131231231;
    public static final int selector_window_add_bg = 2131231232;
    public static final int selector_window_add_bg_night = 2131231233;
    public static final int shadow_left = 2131231234;
    /**
     * The shape_btn names interleave themes: normal_bg 2131231242, normal_bg_night 2131231243,
     * press_bg 2131231244, press_bg_night 2131231245; shape_btn_signout_press 2131231250 has no
     * night form in this table.
     */
    public static final int shape_btn_bottom_normal_bg = 2131231240;
    public static final int shape_btn_bottom_press_bg = 2131231241;
    public static final int shape_btn_normal_bg = 2131231242;
    public static final int shape_btn_normal_bg_night = 2131231243;
    public static final int shape_btn_press_bg = 2131231244;
    public static final int shape_btn_press_bg_night = 2131231245;
    public static final int shape_btn_shallow_bg = 2131231246;
    public static final int shape_btn_shallow_bg_night = 2131231247;
    public static final int shape_btn_signout = 2131231248;
    public static final int shape_btn_signout_night = 2131231249;
    public static final int shape_btn_signout_press = 2131231250;
    /**
     * Gaps surround these: 2131231250 to shape_loading_bg 2131231257, then shape_toast_view at
     * 2131231276.
     */
    public static final int shape_loading_bg = 2131231257;
    public static final int shape_toast_view = 2131231276;
    public static final int shape_window_add_bg = 2131231282;
    public static final int shape_window_add_bg_night = 2131231283;
    public static final int shape_window_add_press_bg = 2131231284;
    public static final int shape_window_add_press_bg_night = 2131231285;
    /**
     * Gap from 2131231285 to test_custom_background at 2131231292.
     */
    public static final int test_custom_background = 2131231292;
    /**
     * From timer_container 2131231299 the remaining names continue without gaps, one value each,
     * up to tooltip_frame_light.
     */
    public static final int timer_container = 2131231299;
    public static final int timer_select_bg = 2131231300;
    public static final int timer_start_pause = 2131231301;
    public static final int toggle_selector = 2131231302;
    public static final int toolbar_back_black_selector = 2131231303;
    public static final int toolbar_back_black_selector_night = 2131231304;
    public static final int toolbar_bg = 2131231305;
    public static final int toolbar_bg_night = 2131231306;
    public static final int tooltip_frame_dark = 2131231307;
    /**
     * 2131231308 is the largest value in either class and stays below Integer.MAX_VALUE
     * 2147483647, so every constant is a positive int.
     */
    public static final int tooltip_frame_light = 2131231308;
}
