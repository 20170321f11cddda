/*
 * Holds a flat table of named int values, each public, static and final, so other code reads them
 * through the class by name and never needs an instance. Most fields get their value in the
 * declaration, which makes each one a constant variable whose value javac copies into every class
 * that reads it, and whose reads never trigger initialization of this class. Two fields are
 * declared blank and only receive their values in the static initializer at the end, so readers
 * fetch those two from this class at run time. In declaration order the values rise strictly from
 * first to last, so no two fields share a value.
 */
package app.ads;

/**
 * Final, so no subclass can be declared; it has no methods and no instance fields, so everything
 * it offers is in the static fields below.
 */
public final class DrawableIds {

    /**
     * Where neighbouring values differ by one the numbering has no gap; where one is skipped, as
     * from app_play_icon at 2131689476 to avatar_def at 2131689478, no field in this class holds
     * the skipped value 2131689477.
     */
    public static final int app_download_close = 2131689474;
    public static final int app_download_icon = 2131689475;
    public static final int app_play_icon = 2131689476;
    public static final int avatar_def = 2131689478;
    /**
     * Blank final with no initializer, so the compiler demands exactly one assignment in the
     * static block before class initialization ends; because of that it is not a constant
     * variable, cannot serve as a switch case label, and is read from this class at run time
     * instead of being inlined into callers.
     */
    public static final int bg_ad_count_view;
    /**
     * Same blank-final pattern as the field above; its value, assigned in the static block, is one
     * more than that field's, and the pair sits numerically between avatar_def at 2131689478 and
     * bg_bottombar at 2131689481.
     */
    public static final int bg_ad_count_view_night;
    /**
     * From here on every field has an initializer again, so each is a constant variable that other
     * classes may have copied into their own compiled code; a changed value reaches such readers
     * only once they are recompiled as well.
     */
    public static final int bg_bottombar = 2131689481;
    public static final int bg_toolbar = 2131689483;
    public static final int bookmark_modify_selected = 2131689484;
    public static final int bookmark_modify_unselected = 2131689485;
    /**
     * The values jump here by 50, from 2131689485 to 2131689535, and the entries in between are
     * not present in this class, so ascending order does not mean consecutive numbers.
     */
    public static final int download_separator = 2131689535;
    public static final int file_navigation_unselected = 2131689542;
    public static final int guatemala_claro_favicon = 2131689555;
    public static final int guide_bookmark = 2131689560;
    public static final int ic_ad_skip_hint = 2131689568;
    public static final int ic_back_blue = 2131689573;
    public static final int ic_back_dark = 2131689574;
    public static final int ic_back_night = 2131689575;
    public static final int ic_back_white = 2131689576;
    /**
     * From ic_default_earth to ic_download_video the 17 values run without a gap, 2131689583
     * through 2131689599, each one more than the field above it.
     */
    public static final int ic_default_earth = 2131689583;
    public static final int ic_delete = 2131689584;
    public static final int ic_delete_blue = 2131689585;
    public static final int ic_delete_night = 2131689586;
    public static final int ic_download_delete = 2131689587;
    public static final int ic_download_delete_night = 2131689588;
    public static final int ic_download_notification_pause = 2131689589;
    public static final int ic_download_notification_start = 2131689590;
    public static final int ic_download_pause = 2131689591;
    public static final int ic_download_pause_audio = 2131689592;
    public static final int ic_download_pause_audio_turn = 2131689593;
    public static final int ic_download_pause_night = 2131689594;
    public static final int ic_download_start = 2131689595;
    public static final int ic_download_start_night = 2131689596;
    public static final int ic_download_tip = 2131689597;
    public static final int ic_download_tip_night = 2131689598;
    public static final int ic_download_video = 2131689599;
    /**
     * Another unbroken run of 15 values, 2131689601 through 2131689615, ending at ic_forward_dark;
     * 2131689600 is not held by any field.
     */
    public static final int ic_file_apk = 2131689601;
    public static final int ic_file_audio = 2131689602;
    public static final int ic_file_doc = 2131689603;
    public static final int ic_file_document = 2131689604;
    public static final int ic_file_music = 2131689605;
    public static final int ic_file_other = 2131689606;
    public static final int ic_file_picture = 2131689607;
    public static final int ic_file_retry = 2131689608;
    public static final int ic_file_video = 2131689609;
    public static final int ic_file_zip = 2131689610;
    public static final int ic_folder = 2131689611;
    public static final int ic_folder_night = 2131689612;
    public static final int ic_folder_privacy = 2131689613;
    public static final int ic_folder_privacy_night = 2131689614;
    public static final int ic_forward_dark = 2131689615;
    /**
     * Gap of seven from ic_forward_dark, then two consecutive values, 2131689622 and 2131689623.
     */
    public static final int ic_md_multi_normal = 2131689622;
    public static final int ic_md_multi_selected = 2131689623;
    public static final int ic_no_video_title_tip = 2131689626;
    public static final int ic_report_novideo_tip = 2131689643;
    public static final int ic_report_novideo_tip_night = 2131689644;
    /**
     * Six consecutive values, 2131689646 through 2131689651, one per field down to
     * ic_thumbnail_video.
     */
    public static final int ic_thumbnail_app = 2131689646;
    public static final int ic_thumbnail_document = 2131689647;
    public static final int ic_thumbnail_image = 2131689648;
    public static final int ic_thumbnail_music = 2131689649;
    public static final int ic_thumbnail_other = 2131689650;
    public static final int ic_thumbnail_video = 2131689651;
    public static final int ic_video_player = 2131689660;
    public static final int icon_add_blue = 2131689663;
    public static final int icon_add_blue_night = 2131689664;
    public static final int icon_add_close = 2131689665;
    public static final int icon_add_close_night = 2131689666;
    public static final int icon_arrow_down = 2131689668;
    /**
     * Six consecutive values from 2131689676 to 2131689681; the next field skips to 2131689686.
     */
    public static final int icon_clear_default_browser_step_1 = 2131689676;
    public static final int icon_clear_default_browser_step_1_night = 2131689677;
    public static final int icon_clear_default_browser_step_2 = 2131689678;
    public static final int icon_clear_default_browser_step_2_night = 2131689679;
    public static final int icon_close = 2131689680;
    public static final int icon_close_dark = 2131689681;
    public static final int icon_dialog_close_night = 2131689686;
    public static final int icon_download_dialog_delete = 2131689687;
    /**
     * Ten consecutive values, 2131689696 through 2131689705, ending at icon_folder_night before a
     * jump to 2131689715.
     */
    public static final int icon_edit_enable = 2131689696;
    public static final int icon_edit_night = 2131689697;
    public static final int icon_edit_normal = 2131689698;
    public static final int icon_edit_selected = 2131689699;
    public static final int icon_edit_selected_night = 2131689700;
    public static final int icon_edit_unselected = 2131689701;
    public static final int icon_edit_unselected_night = 2131689702;
    public static final int icon_file_path = 2131689703;
    public static final int icon_folder = 2131689704;
    public static final int icon_folder_night = 2131689705;
    public static final int icon_item_single_normal = 2131689715;
    public static final int icon_item_single_normal_night = 2131689716;
    public static final int icon_item_single_selected = 2131689717;
    public static final int icon_item_single_selected_night = 2131689718;
    public static final int icon_launcher = 2131689719;
    public static final int icon_no_records = 2131689730;
    public static final int icon_no_records_night = 2131689731;
    public static final int icon_permission_camera = 2131689732;
    public static final int icon_permission_cancel = 2131689733;
    public static final int icon_permission_location = 2131689734;
    public static final int icon_permission_stroge = 2131689735;
    public static final int icon_rating_star = 2131689739;
    public static final int icon_search_back = 2131689740;
    public static final int icon_search_back_night = 2131689741;
    public static final int icon_search_clear = 2131689743;
    public static final int icon_search_clear_night = 2131689744;
    public static final int icon_search_delete = 2131689745;
    public static final int icon_search_history_back = 2131689747;
    public static final int icon_search_history_back_night = 2131689748;
    public static final int icon_search_history_clear = 2131689749;
    public static final int icon_search_history_clear_night = 2131689750;
    public static final int icon_search_iv = 2131689751;
    /**
     * Four consecutive values, 2131689755 through 2131689758, followed by a gap of nineteen to
     * icon_toolbar_add_folder.
     */
    public static final int icon_set_default_browser = 2131689755;
    public static final int icon_set_default_browser_night = 2131689756;
    public static final int icon_set_default_browser_pre_installed = 2131689757;
    public static final int icon_set_default_browser_pre_installed_night = 2131689758;
    public static final int icon_toolbar_add_folder = 2131689778;
    public static final int icon_toolbar_add_folder_night = 2131689779;
    public static final int icon_toolbar_vpn = 2131689787;
    public static final int icon_vertical_divider = 2131689794;
    public static final int icon_voice_search = 2131689799;
    /**
     * From pop_menu_adblock_enable to pop_menu_vpn_normal the 97 values run without any gap,
     * 2131689817 through 2131689913, so a new value placed inside this run cannot keep the
     * strictly rising order without shifting every later entry of the run.
     */
    public static final int pop_menu_adblock_enable = 2131689817;
    public static final int pop_menu_adblock_night = 2131689818;
    public static final int pop_menu_adblock_normal = 2131689819;
    public static final int pop_menu_adblock_selector = 2131689820;
    public static final int pop_menu_adblock_selector_night = 2131689821;
    public static final int pop_menu_adblock_unenable = 2131689822;
    public static final int pop_menu_add_enable = 2131689823;
    public static final int pop_menu_add_night = 2131689824;
    public static final int pop_menu_add_normal = 2131689825;
    public static final int pop_menu_add_selected = 2131689826;
    public static final int pop_menu_add_unable = 2131689827;
    public static final int pop_menu_add_unable_night = 2131689828;
    public static final int pop_menu_back = 2131689829;
    public static final int pop_menu_back_night = 2131689830;
    public static final int pop_menu_bilingual_night = 2131689831;
    public static final int pop_menu_bilingual_night_selected = 2131689832;
    public static final int pop_menu_bilingual_normal = 2131689833;
    public static final int pop_menu_bilingual_selected = 2131689834;
    public static final int pop_menu_bookmark_night = 2131689835;
    public static final int pop_menu_bookmark_normal = 2131689836;
    public static final int pop_menu_clear_data_night = 2131689837;
    public static final int pop_menu_clear_data_normal = 2131689838;
    public static final int pop_menu_clear_data_unable = 2131689839;
    public static final int pop_menu_close_night = 2131689840;
    public static final int pop_menu_close_normal = 2131689841;
    public static final int pop_menu_computer_enable = 2131689842;
    public static final int pop_menu_computer_enable_night = 2131689843;
    public static final int pop_menu_computer_night = 2131689844;
    public static final int pop_menu_computer_normal = 2131689845;
    public static final int pop_menu_computer_unable = 2131689846;
    public static final int pop_menu_computer_unable_night = 2131689847;
    public static final int pop_menu_download_night = 2131689848;
    public static final int pop_menu_download_normal = 2131689849;
    public static final int pop_menu_exit_night = 2131689850;
    public static final int pop_menu_exit_normal = 2131689851;
    public static final int pop_menu_faq_night = 2131689852;
    public static final int pop_menu_faq_normal = 2131689853;
    public static final int pop_menu_findinpage_night = 2131689854;
    public static final int pop_menu_findinpage_normal = 2131689855;
    public static final int pop_menu_findinpage_unable = 2131689856;
    public static final int pop_menu_findinpage_unable_night = 2131689857;
    public static final int pop_menu_full_screen_enable = 2131689858;
    public static final int pop_menu_full_screen_enable_night = 2131689859;
    public static final int pop_menu_full_screen_night = 2131689860;
    public static final int pop_menu_full_screen_normal = 2131689861;
    public static final int pop_menu_history_night = 2131689862;
    public static final int pop_menu_history_normal = 2131689863;
    public static final int pop_menu_history_unable = 2131689864;
    public static final int pop_menu_lockbar_enable = 2131689865;
    public static final int pop_menu_lockbar_normal = 2131689866;
    public static final int pop_menu_lockbar_unable = 2131689867;
    public static final int pop_menu_night_mode_enable = 2131689868;
    public static final int pop_menu_night_mode_normal = 2131689869;
    public static final int pop_menu_notrace_enable = 2131689870;
    public static final int pop_menu_notrace_enable_night = 2131689871;
    public static final int pop_menu_notrace_night = 2131689872;
    public static final int pop_menu_notrace_normal = 2131689873;
    public static final int pop_menu_picture_mode_enable = 2131689874;
    public static final int pop_menu_picture_mode_enable_night = 2131689875;
    public static final int pop_menu_picture_mode_night = 2131689876;
    public static final int pop_menu_picture_mode_normal = 2131689877;
    public static final int pop_menu_picture_mode_unable = 2131689878;
    public static final int pop_menu_privasity_enable = 2131689879;
    public static final int pop_menu_privasity_enable_night = 2131689880;
    public static final int pop_menu_privasity_night = 2131689881;
    public static final int pop_menu_privasity_normal = 2131689882;
    public static final int pop_menu_private_enable = 2131689883;
    public static final int pop_menu_private_night = 2131689884;
    public static final int pop_menu_private_normal = 2131689885;
    public static final int pop_menu_refresh_night = 2131689886;
    public static final int pop_menu_refresh_normal = 2131689887;
    public static final int pop_menu_refresh_unable = 2131689888;
    public static final int pop_menu_refresh_unable_night = 2131689889;
    public static final int pop_menu_savepage_night = 2131689890;
    public static final int pop_menu_savepage_normal = 2131689891;
    public static final int pop_menu_savepage_unable = 2131689892;
    public static final int pop_menu_savepage_unable_night = 2131689893;
    public static final int pop_menu_scan_night = 2131689894;
    public static final int pop_menu_scan_normal = 2131689895;
    public static final int pop_menu_screenshot_night = 2131689896;
    public static final int pop_menu_screenshot_normal = 2131689897;
    public static final int pop_menu_screenshot_unable = 2131689898;
    public static final int pop_menu_setting_night = 2131689899;
    public static final int pop_menu_setting_normal = 2131689900;
    public static final int pop_menu_share_night = 2131689901;
    public static final int pop_menu_share_normal = 2131689902;
    public static final int pop_menu_tools_night = 2131689903;
    public static final int pop_menu_tools_normal = 2131689904;
    public static final int pop_menu_translate_night = 2131689905;
    public static final int pop_menu_translate_normal = 2131689906;
    public static final int pop_menu_translate_unable = 2131689907;
    public static final int pop_menu_translate_unable_night = 2131689908;
    public static final int pop_menu_video_night = 2131689909;
    public static final int pop_menu_video_normal = 2131689910;
    public static final int pop_menu_vpn_enable = 2131689911;
    public static final int pop_menu_vpn_night = 2131689912;
    public static final int pop_menu_vpn_normal = 2131689913;
    /**
     * The values jump by 34 after pop_menu_vpn_normal, from 2131689913 to 2131689947.
     */
    public static final int search_back = 2131689947;
    public static final int search_back_night = 2131689948;
    public static final int search_enter = 2131689951;
    public static final int search_enter_night = 2131689952;
    /**
     * The last five fields take consecutive values 2131689955 through 2131689959, and
     * settings_item_more holds the largest value in the class.
     */
    public static final int setting_toggle_off = 2131689955;
    public static final int setting_toggle_off_night = 2131689956;
    public static final int setting_toggle_on = 2131689957;
    public static final int setting_toggle_on_night = 2131689958;
    public static final int settings_item_more = 2131689959;

    static {
        // Runs once, when the class is first initialized; reading either blank final from another
        // class triggers that initialization if it has not happened yet, so both fields always
        // hold these values by the time any reader sees them.
        bg_ad_count_view = 2131689479;
        // Neither assignment reads the other field, so their order in this block does not change
        // the result; bg_ad_count_view_night ends up one above bg_ad_count_view.
        bg_ad_count_view_night = 2131689480;
    }
}
