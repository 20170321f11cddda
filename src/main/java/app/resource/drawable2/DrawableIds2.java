/*
 * Holds a fixed table of named int ids, one public static final field per name, with no methods or
 * behaviour of its own. Callers read the fields directly by name; nothing here maps an id back to
 * a name or checks that a value is in range. Most fields get their value where they are declared,
 * which makes them compile-time constants that the Java compiler copies into every caller.
 * Thirteen are blank finals that the static initializer fills once at class initialization, so
 * callers read them at run time. Across all fields the values are distinct and rise strictly in
 * declaration order, with gaps where numbers are skipped.
 */
package app.resource.drawable2;

/**
 * The class is final and holds only static int fields, so it is used purely through its static
 * members. The two kinds of field behave differently for callers: those with an initializer are
 * constant variables, and the blank ones are ordinary static finals. Any new field should keep the
 * ascending, duplicate-free order of values so that the table stays easy to check by eye.
 */
public final class DrawableIds2 {
    /**
     * Because this field has an initializer, reading it does not trigger class initialization. The
     * compiler writes 2131689474 straight into each caller's bytecode. If this number is changed
     * here, callers that are not recompiled keep using 2131689474. The same holds for every field
     * declared with an initializer.
     */
    public static final int app_download_close = 2131689474;
    public static final int app_download_icon = 2131689475;
    public static final int app_play_icon = 2131689476;
    /**
     * The value 2131689477 is skipped between app_play_icon (2131689476) and avatar_def
     * (2131689478), and no field in this class holds it. Values are not contiguous, so computing
     * one id from another by adding an offset can land on a number that has no field.
     */
    public static final int avatar_def = 2131689478;
    public static final int bg_ad_count_view = 2131689479;
    public static final int bg_ad_count_view_night = 2131689480;
    public static final int bg_bottombar = 2131689481;
    public static final int bg_toolbar = 2131689483;
    public static final int bookmark_modify_selected = 2131689484;
    public static final int bookmark_modify_unselected = 2131689485;
    /**
     * The values jump here from 2131689485 to 2131689533, so the 47 numbers in between have no
     * field in this class.
     */
    public static final int download_item_edit = 2131689533;
    /**
     * Here the _night field takes the next number after its partner: download_item_edit is
     * 2131689533 and download_item_edit_night is 2131689534. That is not a rule of the table, as
     * the download pause fields below show.
     */
    public static final int download_item_edit_night = 2131689534;
    public static final int download_separator = 2131689535;
    public static final int empty_view_savedpages = 2131689540;
    public static final int empty_view_savedpages_night = 2131689541;
    public static final int file_navigation_unselected = 2131689542;
    public static final int flicker_bg = 2131689543;
    public static final int guatemala_claro_favicon = 2131689555;
    public static final int guide_bookmark = 2131689560;
    public static final int ic_ad_skip_hint = 2131689568;
    public static final int ic_back_blue = 2131689573;
    public static final int ic_back_dark = 2131689574;
    public static final int ic_back_night = 2131689575;
    public static final int ic_back_white = 2131689576;
    public static final int ic_default_earth = 2131689583;
    public static final int ic_delete = 2131689584;
    public static final int ic_delete_blue = 2131689585;
    public static final int ic_delete_night = 2131689586;
    public static final int ic_download_delete = 2131689587;
    public static final int ic_download_delete_night = 2131689588;
    public static final int ic_download_notification_pause = 2131689589;
    public static final int ic_download_notification_start = 2131689590;
    /**
     * ic_download_pause is 2131689591, but ic_download_pause_night is 2131689594, because
     * ic_download_pause_audio (2131689592) and ic_download_pause_audio_turn (2131689593) sit
     * between them. A _night value therefore cannot be found by adding 1 to its partner's value.
     */
    public static final int ic_download_pause = 2131689591;
    public static final int ic_download_pause_audio = 2131689592;
    public static final int ic_download_pause_audio_turn = 2131689593;
    public static final int ic_download_pause_night = 2131689594;
    public static final int ic_download_start = 2131689595;
    public static final int ic_download_start_night = 2131689596;
    public static final int ic_download_tip = 2131689597;
    public static final int ic_download_tip_night = 2131689598;
    public static final int ic_download_video = 2131689599;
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
    public static final int ic_md_multi_normal = 2131689622;
    public static final int ic_md_multi_selected = 2131689623;
    public static final int ic_no_video_title_tip = 2131689626;
    public static final int ic_quick_back_01 = 2131689631;
    public static final int ic_quick_back_02 = 2131689632;
    public static final int ic_quick_back_03 = 2131689633;
    public static final int ic_quick_forward_01 = 2131689634;
    public static final int ic_quick_forward_02 = 2131689635;
    public static final int ic_quick_forward_03 = 2131689636;
    public static final int ic_report_novideo_tip = 2131689643;
    public static final int ic_report_novideo_tip_night = 2131689644;
    public static final int ic_thumbnail_app = 2131689646;
    public static final int ic_thumbnail_document = 2131689647;
    public static final int ic_thumbnail_image = 2131689648;
    public static final int ic_thumbnail_music = 2131689649;
    public static final int ic_thumbnail_other = 2131689650;
    public static final int ic_thumbnail_video = 2131689651;
    /**
     * This field has no initializer and gets 2131689652 in the static block, so it is not a
     * constant variable. Its value is read at run time rather than inlined, and the first read
     * triggers class initialization. It cannot serve as a switch case label or as an annotation
     * element value, where a compile-time constant is required. The same applies to the other
     * twelve blank finals.
     */
    public static final int ic_video_back;
    public static final int ic_video_fullscreen;
    /**
     * ic_video_load_failed (2131689657) keeps an initializer even though its neighbours
     * ic_video_fullscreen (2131689656) and ic_video_pause (2131689658) are blank finals. Whether a
     * field is a compile-time constant therefore follows the field and not its range of values.
     * Numbers 2131689653 to 2131689655 have no field.
     */
    public static final int ic_video_load_failed = 2131689657;
    public static final int ic_video_pause;
    public static final int ic_video_play;
    /**
     * ic_video_player (2131689660) is a constant placed between two blank finals, ic_video_play
     * (2131689659) and ic_video_speed (2131689661). A switch may use ic_video_player as a case
     * label but not its neighbours.
     */
    public static final int ic_video_player = 2131689660;
    public static final int ic_video_speed;
    public static final int ic_video_unfullscreen;
    public static final int icon_add_blue = 2131689663;
    public static final int icon_add_blue_night = 2131689664;
    public static final int icon_add_close = 2131689665;
    public static final int icon_add_close_night = 2131689666;
    public static final int icon_arrow_down = 2131689668;
    public static final int icon_clear_default_browser_step_1 = 2131689676;
    public static final int icon_clear_default_browser_step_1_night = 2131689677;
    public static final int icon_clear_default_browser_step_2 = 2131689678;
    public static final int icon_clear_default_browser_step_2_night = 2131689679;
    public static final int icon_close = 2131689680;
    public static final int icon_close_dark = 2131689681;
    public static final int icon_dialog_close_night = 2131689686;
    public static final int icon_download_dialog_delete = 2131689687;
    public static final int icon_download_file_right = 2131689688;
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
    /**
     * These four fields take the consecutive values 2131689715 to 2131689718, alternating between
     * a plain name and its _night partner.
     */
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
    public static final int icon_set_default_browser = 2131689755;
    public static final int icon_set_default_browser_night = 2131689756;
    public static final int icon_set_default_browser_pre_installed = 2131689757;
    public static final int icon_set_default_browser_pre_installed_night = 2131689758;
    /**
     * From 2131689759 to 2131689770 the icon_sort fields form six base and _night pairs with no
     * gaps. Each _night field is its partner's value plus one, for example icon_sort_photo at
     * 2131689767 and icon_sort_photo_night at 2131689768.
     */
    public static final int icon_sort_apps = 2131689759;
    public static final int icon_sort_apps_night = 2131689760;
    public static final int icon_sort_decements = 2131689761;
    public static final int icon_sort_decements_night = 2131689762;
    public static final int icon_sort_music = 2131689763;
    public static final int icon_sort_music_night = 2131689764;
    public static final int icon_sort_others = 2131689765;
    public static final int icon_sort_others_night = 2131689766;
    public static final int icon_sort_photo = 2131689767;
    public static final int icon_sort_photo_night = 2131689768;
    public static final int icon_sort_video = 2131689769;
    public static final int icon_sort_video_night = 2131689770;
    public static final int icon_toolbar_add_folder = 2131689778;
    public static final int icon_toolbar_add_folder_night = 2131689779;
    public static final int icon_toolbar_vpn = 2131689787;
    public static final int icon_vertical_divider = 2131689794;
    public static final int icon_voice_search = 2131689799;
    public static final int offline_page_default = 2131689813;
    public static final int offline_page_default_night = 2131689814;
    /**
     * The six adblock fields run without a gap from 2131689817 to 2131689822. The pop_menu block
     * that begins here continues with no skipped number up to pop_menu_vpn_normal at 2131689913,
     * so every value in that span has exactly one field.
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
     * The values jump here from 2131689913 to 2131689947, so 33 numbers have no field.
     */
    public static final int search_back = 2131689947;
    public static final int search_back_night = 2131689948;
    public static final int search_enter = 2131689951;
    public static final int search_enter_night = 2131689952;
    /**
     * The four toggle fields hold 2131689955 to 2131689958 in the order off, off_night, on,
     * on_night.
     */
    public static final int setting_toggle_off = 2131689955;
    public static final int setting_toggle_off_night = 2131689956;
    public static final int setting_toggle_on = 2131689957;
    public static final int setting_toggle_on_night = 2131689958;
    public static final int settings_item_more = 2131689959;
    /**
     * The five system_ui fields are blank finals. The static block gives them the unbroken run
     * 2131689973 to 2131689977 in the same order as they are declared here.
     */
    public static final int system_ui_brightness_add;
    public static final int system_ui_brightness_sub;
    public static final int system_ui_scroll_no_volume;
    public static final int system_ui_volume_add;
    public static final int system_ui_volume_sub;
    /**
     * video_download (2131689997) is a constant. The two blank finals that follow it get the next
     * two numbers, 2131689998 and 2131689999, in the static block.
     */
    public static final int video_download = 2131689997;
    public static final int video_locked;
    public static final int video_unlock;
    
    static {
        // The static block runs once when the class is initialized, and it assigns each of the 13
        // blank finals exactly once. The compiler rejects the class if a blank final is left
        // unassigned or is assigned twice. All 13 assignments come before any read inside this
        // class, so no caller can see a default 0. The values given here fit the ascending order
        // of the declarations above, for example 2131689652 between 2131689651 and 2131689657.
        ic_video_back = 2131689652;
        ic_video_fullscreen = 2131689656;
        ic_video_pause = 2131689658;
        ic_video_play = 2131689659;
        ic_video_speed = 2131689661;
        ic_video_unfullscreen = 2131689662;
        // These five assignments hold the consecutive values 2131689973 to 2131689977, with no
        // constant field between them.
        system_ui_brightness_add = 2131689973;
        system_ui_brightness_sub = 2131689974;
        system_ui_scroll_no_volume = 2131689975;
        system_ui_volume_add = 2131689976;
        system_ui_volume_sub = 2131689977;
        // These last two values, 2131689998 and 2131689999, are the highest in the table and
        // directly follow video_download at 2131689997.
        video_locked = 2131689998;
        video_unlock = 2131689999;
    }
}
