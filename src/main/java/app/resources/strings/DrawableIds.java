/*
 * Lists fixed integer ids for drawable images, one public constant per image name, with no logic
 * of its own.
 */
package app.resources.strings;

/**
 * The class is final with only static fields, so it is used just to name these values.
 */
public final class DrawableIds {
    /**
     * Each field is a static final int with a literal initializer, so javac copies the value into
     * every class that reads it; after changing a number, all users must be recompiled or they
     * keep the old value.
     */
    public final static int app_download_close = 2131689474;
    public final static int app_download_icon = 2131689475;
    public final static int app_play_icon = 2131689476;
    /**
     * The values leave gaps: 2131689477 is skipped between app_play_icon and avatar_def, so not
     * every number in the range has a name here.
     */
    public final static int avatar_def = 2131689478;
    public final static int bg_ad_count_view = 2131689479;
    /**
     * Many names come in pairs, with one plain form and one ending in _night, such as
     * bg_ad_count_view and bg_ad_count_view_night; each pair has its own value.
     */
    public final static int bg_ad_count_view_night = 2131689480;
    public final static int bg_bottombar = 2131689481;
    public final static int bg_toolbar = 2131689483;
    public final static int bookmark_modify_selected = 2131689484;
    public final static int bookmark_modify_unselected = 2131689485;
    /**
     * The values jump here from 2131689485 to 2131689533, so numbers in between have no field.
     */
    public final static int download_item_edit = 2131689533;
    public final static int download_item_edit_night = 2131689534;
    public final static int download_separator = 2131689535;
    public final static int empty_view_savedpages = 2131689540;
    public final static int empty_view_savedpages_night = 2131689541;
    public final static int file_navigation_unselected = 2131689542;
    public final static int flicker_bg = 2131689543;
    /**
     * The field order is mostly ascending by value, but not everywhere, so searching by position
     * is not reliable.
     */
    public final static int guatemala_claro_favicon = 2131689555;
    public final static int guide_bookmark = 2131689560;
    public final static int ic_ad_skip_hint = 2131689568;
    /**
     * Out of order: ic_default_earth holds 2131689583 yet sits above ic_back_blue with 2131689573,
     * and ic_delete right after the ic_back group holds 2131689584.
     */
    public final static int ic_default_earth = 2131689583;
    public final static int ic_back_blue = 2131689573;
    public final static int ic_back_dark = 2131689574;
    public final static int ic_back_night = 2131689575;
    public final static int ic_back_white = 2131689576;
    public final static int ic_delete = 2131689584;
    public final static int ic_delete_blue = 2131689585;
    public final static int ic_delete_night = 2131689586;
    public final static int ic_download_delete = 2131689587;
    public final static int ic_download_delete_night = 2131689588;
    /**
     * Names in this run differ only by suffixes such as _pause, _start and _night; each suffix has
     * its own value, so a caller must pick the exact name.
     */
    public final static int ic_download_notification_pause = 2131689589;
    public final static int ic_download_notification_start = 2131689590;
    public final static int ic_download_pause = 2131689591;
    public final static int ic_download_pause_audio = 2131689592;
    public final static int ic_download_pause_audio_turn = 2131689593;
    public final static int ic_download_pause_night = 2131689594;
    public final static int ic_download_start = 2131689595;
    public final static int ic_download_start_night = 2131689596;
    public final static int ic_download_tip = 2131689597;
    public final static int ic_download_tip_night = 2131689598;
    public final static int ic_download_video = 2131689599;
    public final static int ic_file_apk = 2131689601;
    public final static int ic_file_audio = 2131689602;
    public final static int ic_file_doc = 2131689603;
    public final static int ic_file_document = 2131689604;
    public final static int ic_file_music = 2131689605;
    public final static int ic_file_other = 2131689606;
    public final static int ic_file_picture = 2131689607;
    public final static int ic_file_retry = 2131689608;
    public final static int ic_file_video = 2131689609;
    public final static int ic_file_zip = 2131689610;
    public final static int ic_folder = 2131689611;
    public final static int ic_folder_night = 2131689612;
    public final static int ic_folder_privacy = 2131689613;
    public final static int ic_folder_privacy_night = 2131689614;
    public final static int ic_forward_dark = 2131689615;
    /**
     * From here on the values rise again in field order up to the end of the class.
     */
    public final static int ic_md_multi_normal = 2131689622;
    public final static int ic_md_multi_selected = 2131689623;
    public final static int ic_nextword = 2131689625;
    public final static int ic_no_video_title_tip = 2131689626;
    public final static int ic_recommend_close = 2131689637;
    public final static int ic_recommend_default0 = 2131689638;
    public final static int ic_recommend_default1 = 2131689639;
    public final static int ic_recommend_default2 = 2131689640;
    public final static int ic_recommend_default3 = 2131689641;
    public final static int ic_recommend_default4 = 2131689642;
    public final static int ic_report_novideo_tip = 2131689643;
    public final static int ic_report_novideo_tip_night = 2131689644;
    public final static int ic_thumbnail_app = 2131689646;
    public final static int ic_thumbnail_document = 2131689647;
    public final static int ic_thumbnail_image = 2131689648;
    public final static int ic_thumbnail_music = 2131689649;
    public final static int ic_thumbnail_other = 2131689650;
    public final static int ic_thumbnail_video = 2131689651;
    public final static int ic_video_player = 2131689660;
    /**
     * Groups ending in _night sit next to their plain form, usually with the value one higher; for
     * example, icon_add_blue is 2131689663 and icon_add_blue_night is 2131689664.
     */
    public final static int icon_add_blue = 2131689663;
    public final static int icon_add_blue_night = 2131689664;
    public final static int icon_add_close = 2131689665;
    public final static int icon_add_close_night = 2131689666;
    public final static int icon_arrow_down = 2131689668;
    /**
     * The two step constants each have a plain and a _night form, giving four values from
     * 2131689676 to 2131689679.
     */
    public final static int icon_clear_default_browser_step_1 = 2131689676;
    public final static int icon_clear_default_browser_step_1_night = 2131689677;
    public final static int icon_clear_default_browser_step_2 = 2131689678;
    public final static int icon_clear_default_browser_step_2_night = 2131689679;
    public final static int icon_close = 2131689680;
    public final static int icon_close_dark = 2131689681;
    public final static int icon_dialog_close_night = 2131689686;
    public final static int icon_download_dialog_delete = 2131689687;
    public final static int icon_download_file_right = 2131689688;
    public final static int icon_edit_enable = 2131689696;
    public final static int icon_edit_night = 2131689697;
    public final static int icon_edit_normal = 2131689698;
    public final static int icon_edit_selected = 2131689699;
    public final static int icon_edit_selected_night = 2131689700;
    public final static int icon_edit_unselected = 2131689701;
    public final static int icon_edit_unselected_night = 2131689702;
    public final static int icon_file_path = 2131689703;
    public final static int icon_folder = 2131689704;
    public final static int icon_folder_night = 2131689705;
    /**
     * The four single-item names cover normal and selected, each with a _night form, as four
     * values in a row.
     */
    public final static int icon_item_single_normal = 2131689715;
    public final static int icon_item_single_normal_night = 2131689716;
    public final static int icon_item_single_selected = 2131689717;
    public final static int icon_item_single_selected_night = 2131689718;
    public final static int icon_launcher = 2131689719;
    public final static int icon_no_records = 2131689730;
    public final static int icon_no_records_night = 2131689731;
    public final static int icon_permission_camera = 2131689732;
    public final static int icon_permission_cancel = 2131689733;
    public final static int icon_permission_location = 2131689734;
    public final static int icon_permission_stroge = 2131689735;
    public final static int icon_rating_star = 2131689739;
    public final static int icon_search_back = 2131689740;
    public final static int icon_search_back_night = 2131689741;
    public final static int icon_search_clear = 2131689743;
    public final static int icon_search_clear_night = 2131689744;
    public final static int icon_search_delete = 2131689745;
    public final static int icon_search_history_back = 2131689747;
    public final static int icon_search_history_back_night = 2131689748;
    public final static int icon_search_history_clear = 2131689749;
    public final static int icon_search_history_clear_night = 2131689750;
    public final static int icon_search_iv = 2131689751;
    public final static int icon_security_warning = 2131689752;
    public final static int icon_set_default_browser = 2131689755;
    public final static int icon_set_default_browser_night = 2131689756;
    public final static int icon_set_default_browser_pre_installed = 2131689757;
    public final static int icon_set_default_browser_pre_installed_night = 2131689758;
    /**
     * Six sort names, each with a _night form, take twelve values in a row, from 2131689759 to
     * 2131689770.
     */
    public final static int icon_sort_apps = 2131689759;
    public final static int icon_sort_apps_night = 2131689760;
    public final static int icon_sort_decements = 2131689761;
    public final static int icon_sort_decements_night = 2131689762;
    public final static int icon_sort_music = 2131689763;
    public final static int icon_sort_music_night = 2131689764;
    public final static int icon_sort_others = 2131689765;
    public final static int icon_sort_others_night = 2131689766;
    public final static int icon_sort_photo = 2131689767;
    public final static int icon_sort_photo_night = 2131689768;
    public final static int icon_sort_video = 2131689769;
    public final static int icon_sort_video_night = 2131689770;
    public final static int icon_toolbar_add_folder = 2131689778;
    public final static int icon_toolbar_add_folder_night = 2131689779;
    public final static int icon_toolbar_vpn = 2131689787;
    public final static int icon_vertical_divider = 2131689794;
    public final static int icon_voice_search = 2131689799;
    public final static int offline_page_default = 2131689813;
    public final static int offline_page_default_night = 2131689814;
    /**
     * The pop_menu names often have several forms, such as enable, normal, unable, selector,
     * selected and night. They are not all present for each item, so a caller must check that the
     * exact name exists here.
     */
    public final static int pop_menu_adblock_enable = 2131689817;
    public final static int pop_menu_adblock_night = 2131689818;
    public final static int pop_menu_adblock_normal = 2131689819;
    public final static int pop_menu_adblock_selector = 2131689820;
    public final static int pop_menu_adblock_selector_night = 2131689821;
    public final static int pop_menu_adblock_unenable = 2131689822;
    public final static int pop_menu_add_enable = 2131689823;
    public final static int pop_menu_add_night = 2131689824;
    public final static int pop_menu_add_normal = 2131689825;
    public final static int pop_menu_add_selected = 2131689826;
    public final static int pop_menu_add_unable = 2131689827;
    public final static int pop_menu_add_unable_night = 2131689828;
    public final static int pop_menu_back = 2131689829;
    public final static int pop_menu_back_night = 2131689830;
    public final static int pop_menu_bilingual_night = 2131689831;
    public final static int pop_menu_bilingual_night_selected = 2131689832;
    public final static int pop_menu_bilingual_normal = 2131689833;
    public final static int pop_menu_bilingual_selected = 2131689834;
    public final static int pop_menu_bookmark_night = 2131689835;
    public final static int pop_menu_bookmark_normal = 2131689836;
    public final static int pop_menu_clear_data_night = 2131689837;
    public final static int pop_menu_clear_data_normal = 2131689838;
    public final static int pop_menu_clear_data_unable = 2131689839;
    public final static int pop_menu_close_night = 2131689840;
    public final static int pop_menu_close_normal = 2131689841;
    /**
     * This item has six forms with six values, from 2131689842 to 2131689847.
     */
    public final static int pop_menu_computer_enable = 2131689842;
    public final static int pop_menu_computer_enable_night = 2131689843;
    public final static int pop_menu_computer_night = 2131689844;
    public final static int pop_menu_computer_normal = 2131689845;
    public final static int pop_menu_computer_unable = 2131689846;
    public final static int pop_menu_computer_unable_night = 2131689847;
    public final static int pop_menu_download_night = 2131689848;
    public final static int pop_menu_download_normal = 2131689849;
    public final static int pop_menu_exit_night = 2131689850;
    public final static int pop_menu_exit_normal = 2131689851;
    public final static int pop_menu_faq_night = 2131689852;
    public final static int pop_menu_faq_normal = 2131689853;
    public final static int pop_menu_findinpage_night = 2131689854;
    public final static int pop_menu_findinpage_normal = 2131689855;
    public final static int pop_menu_findinpage_unable = 2131689856;
    public final static int pop_menu_findinpage_unable_night = 2131689857;
    public final static int pop_menu_full_screen_enable = 2131689858;
    public final static int pop_menu_full_screen_enable_night = 2131689859;
    public final static int pop_menu_full_screen_night = 2131689860;
    public final static int pop_menu_full_screen_normal = 2131689861;
    public final static int pop_menu_history_night = 2131689862;
    public final static int pop_menu_history_normal = 2131689863;
    public final static int pop_menu_history_unable = 2131689864;
    public final static int pop_menu_lockbar_enable = 2131689865;
    public final static int pop_menu_lockbar_normal = 2131689866;
    public final static int pop_menu_lockbar_unable = 2131689867;
    /**
     * Not every pop_menu item has a _night form; this item has only enable and normal.
     */
    public final static int pop_menu_night_mode_enable = 2131689868;
    public final static int pop_menu_night_mode_normal = 2131689869;
    public final static int pop_menu_notrace_enable = 2131689870;
    public final static int pop_menu_notrace_enable_night = 2131689871;
    public final static int pop_menu_notrace_night = 2131689872;
    public final static int pop_menu_notrace_normal = 2131689873;
    public final static int pop_menu_picture_mode_enable = 2131689874;
    public final static int pop_menu_picture_mode_enable_night = 2131689875;
    public final static int pop_menu_picture_mode_night = 2131689876;
    public final static int pop_menu_picture_mode_normal = 2131689877;
    public final static int pop_menu_picture_mode_unable = 2131689878;
    public final static int pop_menu_privasity_enable = 2131689879;
    public final static int pop_menu_privasity_enable_night = 2131689880;
    public final static int pop_menu_privasity_night = 2131689881;
    public final static int pop_menu_privasity_normal = 2131689882;
    public final static int pop_menu_private_enable = 2131689883;
    public final static int pop_menu_private_night = 2131689884;
    public final static int pop_menu_private_normal = 2131689885;
    public final static int pop_menu_refresh_night = 2131689886;
    public final static int pop_menu_refresh_normal = 2131689887;
    public final static int pop_menu_refresh_unable = 2131689888;
    public final static int pop_menu_refresh_unable_night = 2131689889;
    public final static int pop_menu_savepage_night = 2131689890;
    public final static int pop_menu_savepage_normal = 2131689891;
    public final static int pop_menu_savepage_unable = 2131689892;
    public final static int pop_menu_savepage_unable_night = 2131689893;
    public final static int pop_menu_scan_night = 2131689894;
    public final static int pop_menu_scan_normal = 2131689895;
    public final static int pop_menu_screenshot_night = 2131689896;
    public final static int pop_menu_screenshot_normal = 2131689897;
    public final static int pop_menu_screenshot_unable = 2131689898;
    public final static int pop_menu_setting_night = 2131689899;
    public final static int pop_menu_setting_normal = 2131689900;
    public final static int pop_menu_share_night = 2131689901;
    public final static int pop_menu_share_normal = 2131689902;
    public final static int pop_menu_tools_night = 2131689903;
    public final static int pop_menu_tools_normal = 2131689904;
    public final static int pop_menu_translate_night = 2131689905;
    public final static int pop_menu_translate_normal = 2131689906;
    public final static int pop_menu_translate_unable = 2131689907;
    public final static int pop_menu_translate_unable_night = 2131689908;
    public final static int pop_menu_video_night = 2131689909;
    public final static int pop_menu_video_normal = 2131689910;
    public final static int pop_menu_vpn_enable = 2131689911;
    public final static int pop_menu_vpn_night = 2131689912;
    public final static int pop_menu_vpn_normal = 2131689913;
    /**
     * After the pop_menu group ends at 2131689913, the values jump to 2131689947.
     */
    public final static int search_back = 2131689947;
    public final static int search_back_night = 2131689948;
    public final static int search_enter = 2131689951;
    public final static int search_enter_night = 2131689952;
    public final static int setting_toggle_off = 2131689955;
    public final static int setting_toggle_off_night = 2131689956;
    public final static int setting_toggle_on = 2131689957;
    public final static int setting_toggle_on_night = 2131689958;
    /**
     * This is the last field and holds the highest value in the class, 2131689959.
     */
    public final static int settings_item_more = 2131689959;
}
