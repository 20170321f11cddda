package app.resource.drawable2;

/**
 * Holds int identifiers for string resources, one per field. The fields are listed in ascending
 * order of value, with gaps where no field is declared. Every field except two has a constant
 * initializer. Code in other classes that reads those fields gets the number copied in at compile
 * time, so changing a value here only reaches those callers once they are recompiled. Because the
 * class is final, it cannot be subclassed to shadow or extend this set.
 */
public final class StringResources {

    /**
     * The resource identifier for the string 'Continue'.
     */
    public static final int Continue = 2131886080;

    /**
     * The resource identifier for the string 'abc_action_bar_home_description'.
     */
    public static final int abc_action_bar_home_description = 2131886083;

    /**
     * The resource identifier for the string 'abc_action_bar_up_description'.
     */
    public static final int abc_action_bar_up_description = 2131886084;

    /**
     * The resource identifier for the string 'abc_action_menu_overflow_description'.
     */
    public static final int abc_action_menu_overflow_description = 2131886085;

    /**
     * The resource identifier for the string 'abc_action_mode_done'.
     */
    public static final int abc_action_mode_done = 2131886086;

    /**
     * The resource identifier for the string 'abc_activity_chooser_view_see_all'.
     */
    public static final int abc_activity_chooser_view_see_all = 2131886087;

    /**
     * The resource identifier for the string 'abc_activitychooserview_choose_application'.
     */
    public static final int abc_activitychooserview_choose_application = 2131886088;

    /**
     * The resource identifier for the string 'abc_capital_off'.
     */
    public static final int abc_capital_off = 2131886089;

    /**
     * The resource identifier for the string 'abc_capital_on'.
     */
    public static final int abc_capital_on = 2131886090;

    /**
     * The resource identifier for the string 'abc_menu_alt_shortcut_label'.
     */
    public static final int abc_menu_alt_shortcut_label = 2131886091;

    /**
     * The resource identifier for the string 'abc_menu_ctrl_shortcut_label'.
     */
    public static final int abc_menu_ctrl_shortcut_label = 2131886092;

    /**
     * The resource identifier for the string 'abc_menu_delete_shortcut_label'.
     */
    public static final int abc_menu_delete_shortcut_label = 2131886093;

    /**
     * The resource identifier for the string 'abc_menu_enter_shortcut_label'.
     */
    public static final int abc_menu_enter_shortcut_label = 2131886094;

    /**
     * The resource identifier for the string 'abc_menu_function_shortcut_label'.
     */
    public static final int abc_menu_function_shortcut_label = 2131886095;

    /**
     * The resource identifier for the string 'abc_menu_meta_shortcut_label'.
     */
    public static final int abc_menu_meta_shortcut_label = 2131886096;

    /**
     * The resource identifier for the string 'abc_menu_shift_shortcut_label'.
     */
    public static final int abc_menu_shift_shortcut_label = 2131886097;

    /**
     * The resource identifier for the string 'abc_menu_space_shortcut_label'.
     */
    public static final int abc_menu_space_shortcut_label = 2131886098;

    /**
     * The resource identifier for the string 'abc_menu_sym_shortcut_label'.
     */
    public static final int abc_menu_sym_shortcut_label = 2131886099;

    /**
     * The resource identifier for the string 'abc_prepend_shortcut_label'.
     */
    public static final int abc_prepend_shortcut_label = 2131886100;

    /**
     * The resource identifier for the string 'abc_search_hint'.
     */
    public static final int abc_search_hint = 2131886101;

    /**
     * The resource identifier for the string 'abc_searchview_description_clear'.
     */
    public static final int abc_searchview_description_clear = 2131886102;

    /**
     * The resource identifier for the string 'abc_searchview_description_query'.
     */
    public static final int abc_searchview_description_query = 2131886103;

    /**
     * The resource identifier for the string 'abc_searchview_description_search'.
     */
    public static final int abc_searchview_description_search = 2131886104;

    /**
     * The resource identifier for the string 'abc_searchview_description_submit'.
     */
    public static final int abc_searchview_description_submit = 2131886105;

    /**
     * The resource identifier for the string 'abc_searchview_description_voice'.
     */
    public static final int abc_searchview_description_voice = 2131886106;

    /**
     * The resource identifier for the string 'abc_shareactionprovider_share_with'.
     */
    public static final int abc_shareactionprovider_share_with = 2131886107;

    /**
     * The resource identifier for the string 'abc_shareactionprovider_share_with_application'.
     */
    public static final int abc_shareactionprovider_share_with_application = 2131886108;

    /**
     * The resource identifier for the string 'abc_toolbar_collapse_description'.
     */
    public static final int abc_toolbar_collapse_description = 2131886109;

    /**
     * The resource identifier for the string 'ad_count_down_show_hint'.
     */
    public static final int ad_count_down_show_hint = 2131886121;

    /**
     * The resource identifier for the string 'ad_remove_ads'.
     */
    public static final int ad_remove_ads = 2131886122;

    /**
     * The resource identifier for the string 'ad_skip'.
     */
    public static final int ad_skip = 2131886123;

    /**
     * The resource identifier for the string 'ad_ume_team'.
     */
    public static final int ad_ume_team = 2131886124;

    /**
     * The resource identifier for the string 'add'.
     */
    public static final int add = 2131886125;

    /**
     * The resource identifier for the string 'add_bookmark'.
     */
    public static final int add_bookmark = 2131886126;

    /**
     * The resource identifier for the string 'add_bookmark_content'.
     */
    public static final int add_bookmark_content = 2131886127;

    /**
     * The resource identifier for the string 'add_custom_site'.
     */
    public static final int add_custom_site = 2131886128;

    /**
     * The resource identifier for the string 'add_custom_top_site'.
     */
    public static final int add_custom_top_site = 2131886129;

    /**
     * The resource identifier for the string 'add_folder'.
     */
    public static final int add_folder = 2131886130;

    /**
     * The resource identifier for the string 'add_home_screen'.
     */
    public static final int add_home_screen = 2131886131;

    /**
     * The resource identifier for the string 'add_speed_dial'.
     */
    public static final int add_speed_dial = 2131886132;

    /**
     * The resource identifier for the string 'add_successzed'.
     */
    public static final int add_successzed = 2131886134;

    /**
     * The resource identifier for the string 'add_tag'.
     */
    public static final int add_tag = 2131886135;

    /**
     * The resource identifier for the string 'add_to'.
     */
    public static final int add_to = 2131886136;

    /**
     * The resource identifier for the string 'add_to_video_download'.
     */
    public static final int add_to_video_download = 2131886137;

    /**
     * The resource identifier for the string 'add_top_site'.
     */
    public static final int add_top_site = 2131886138;

    /**
     * The resource identifier for the string 'allow'.
     */
    public static final int allow = 2131886142;

    /**
     * The resource identifier for the string 'androidx_startup'.
     */
    public static final int androidx_startup = 2131886143;

    /**
     * The resource identifier for the string 'app_update_content'.
     */
    public static final int app_update_content = 2131886148;

    /**
     * The resource identifier for the string 'app_update_title'.
     */
    public static final int app_update_title = 2131886149;

    /**
     * The resource identifier for the string 'appbar_scrolling_view_behavior'.
     */
    public static final int appbar_scrolling_view_behavior = 2131886150;

    /**
     * The resource identifier for the string 'apps'.
     */
    public static final int apps = 2131886151;

    /**
     * The resource identifier for the string 'audio_extract_failed'.
     */
    public static final int audio_extract_failed = 2131886153;

    /**
     * The resource identifier for the string 'audio_only'.
     */
    public static final int audio_only = 2131886154;

    /**
     * The resource identifier for the string 'biligual_feature_disabled'.
     */
    public static final int biligual_feature_disabled = 2131886158;

    /**
     * The resource identifier for the string 'biligual_feature_enable'.
     */
    public static final int biligual_feature_enable = 2131886159;

    /**
     * The resource identifier for the string 'bilingual_sign_in_first'.
     */
    public static final int bilingual_sign_in_first = 2131886160;

    /**
     * The resource identifier for the string 'bookmark_already_delete'.
     */
    public static final int bookmark_already_delete = 2131886161;

    /**
     * The resource identifier for the string 'bookmark_no_exist'.
     */
    public static final int bookmark_no_exist = 2131886171;

    /**
     * The resource identifier for the string 'bookmark_no_record'.
     */
    public static final int bookmark_no_record = 2131886172;

    /**
     * The resource identifier for the string 'bookmark_root'.
     */
    public static final int bookmark_root = 2131886174;

    /**
     * The resource identifier for the string 'bookmark_undo'.
     */
    public static final int bookmark_undo = 2131886177;

    /**
     * The resource identifier for the string 'bookmarks_folder_exist'.
     */
    public static final int bookmarks_folder_exist = 2131886184;

    /**
     * The resource identifier for the string 'bottom_sheet_behavior'.
     */
    public static final int bottom_sheet_behavior = 2131886187;

    /**
     * The resource identifier for the string 'bottomsheet_action_expand_halfway'.
     */
    public static final int bottomsheet_action_expand_halfway = 2131886188;

    /**
     * The resource identifier for the string 'brvah_app_name'.
     */
    public static final int brvah_app_name = 2131886189;

    /**
     * The resource identifier for the string 'brvah_load_end'.
     */
    public static final int brvah_load_end = 2131886190;

    /**
     * The resource identifier for the string 'brvah_load_failed'.
     */
    public static final int brvah_load_failed = 2131886191;

    /**
     * The resource identifier for the string 'brvah_loading'.
     */
    public static final int brvah_loading = 2131886192;

    /**
     * The resource identifier for the string 'buy_now'.
     */
    public static final int buy_now = 2131886193;

    /**
     * The resource identifier for the string 'byteShort'.
     */
    public static final int byteShort = 2131886194;

    /**
     * The resource identifier for the string 'cancel'.
     */
    public static final int cancel = 2131886195;

    /**
     * The resource identifier for the string 'capture_mobile'.
     */
    public static final int capture_mobile = 2131886197;

    /**
     * The resource identifier for the string 'caution_notice'.
     */
    public static final int caution_notice = 2131886199;

    /**
     * The resource identifier for the string 'character_counter_content_description'.
     */
    public static final int character_counter_content_description = 2131886202;

    /**
     * The resource identifier for the string 'character_counter_overflowed_content_description'.
     */
    public static final int character_counter_overflowed_content_description = 2131886203;

    /**
     * The resource identifier for the string 'character_counter_pattern'.
     */
    public static final int character_counter_pattern = 2131886204;

    /**
     * The resource identifier for the string 'chip_text'.
     */
    public static final int chip_text = 2131886205;

    /**
     * The resource identifier for the string 'clear'.
     */
    public static final int clear = 2131886208;

    /**
     * The resource identifier for the string 'clear_text_end_icon_content_description'.
     */
    public static final int clear_text_end_icon_content_description = 2131886213;

    /**
     * The resource identifier for the string 'click_to_view'.
     */
    public static final int click_to_view = 2131886215;

    /**
     * The resource identifier for the string 'close'.
     */
    public static final int close = 2131886216;

    /**
     * The resource identifier for the string 'common_google_play_services_enable_button'.
     */
    public static final int common_google_play_services_enable_button = 2131886218;

    /**
     * The resource identifier for the string 'common_google_play_services_enable_text'.
     */
    public static final int common_google_play_services_enable_text = 2131886219;

    /**
     * The resource identifier for the string 'common_google_play_services_enable_title'.
     */
    public static final int common_google_play_services_enable_title = 2131886220;

    /**
     * The resource identifier for the string 'common_google_play_services_install_button'.
     */
    public static final int common_google_play_services_install_button = 2131886221;

    /**
     * The resource identifier for the string 'common_google_play_services_install_text'.
     */
    public static final int common_google_play_services_install_text = 2131886222;

    /**
     * The resource identifier for the string 'common_google_play_services_install_title'.
     */
    public static final int common_google_play_services_install_title = 2131886223;

    /**
     * The resource identifier for the string 'common_google_play_services_notification_channel_name'.
     */
    public static final int common_google_play_services_notification_channel_name = 2131886224;

    /**
     * The resource identifier for the string 'common_google_play_services_notification_ticker'.
     */
    public static final int common_google_play_services_notification_ticker = 2131886225;

    /**
     * The resource identifier for the string 'common_google_play_services_unknown_issue'.
     */
    public static final int common_google_play_services_unknown_issue = 2131886226;

    /**
     * The resource identifier for the string 'common_google_play_services_unsupported_text'.
     */
    public static final int common_google_play_services_unsupported_text = 2131886227;

    /**
     * The resource identifier for the string 'common_google_play_services_update_button'.
     */
    public static final int common_google_play_services_update_button = 2131886228;

    /**
     * The resource identifier for the string 'common_google_play_services_update_text'.
     */
    public static final int common_google_play_services_update_text = 2131886229;

    /**
     * The resource identifier for the string 'common_google_play_services_update_title'.
     */
    public static final int common_google_play_services_update_title = 2131886230;

    /**
     * The resource identifier for the string 'common_google_play_services_updating_text'.
     */
    public static final int common_google_play_services_updating_text = 2131886231;

    /**
     * The resource identifier for the string 'common_google_play_services_wear_update_text'.
     */
    public static final int common_google_play_services_wear_update_text = 2131886232;

    /**
     * The resource identifier for the string 'common_open_on_phone'.
     */
    public static final int common_open_on_phone = 2131886233;

    /**
     * The resource identifier for the string 'common_signin_button_text'.
     */
    public static final int common_signin_button_text = 2131886234;

    /**
     * The resource identifier for the string 'common_signin_button_text_long'.
     */
    public static final int common_signin_button_text_long = 2131886235;

    /**
     * The resource identifier for the string 'confirm'.
     */
    public static final int confirm = 2131886243;

    /**
     * The resource identifier for the string 'confirm_notice'.
     */
    public static final int confirm_notice = 2131886244;

    /**
     * The resource identifier for the string 'connected'.
     */
    public static final int connected = 2131886246;

    /**
     * The resource identifier for the string 'contect_network'.
     */
    public static final int contect_network = 2131886247;

    /**
     * The resource identifier for the string 'continue_download'.
     */
    public static final int continue_download = 2131886257;

    /**
     * The resource identifier for the string 'cover_change'.
     */
    public static final int cover_change = 2131886259;

    /**
     * The resource identifier for the string 'cover_local_hint'.
     */
    public static final int cover_local_hint = 2131886260;

    /**
     * The resource identifier for the string 'cover_local_selected'.
     */
    public static final int cover_local_selected = 2131886261;

    /**
     * The resource identifier for the string 'cover_local_title'.
     */
    public static final int cover_local_title = 2131886262;

    /**
     * The resource identifier for the string 'create_new_folder'.
     */
    public static final int create_new_folder = 2131886263;

    /**
     * The resource identifier for the string 'crop_Printscreen_text'.
     */
    public static final int crop_Printscreen_text = 2131886264;

    /**
     * The resource identifier for the string 'crop_Whole_text'.
     */
    public static final int crop_Whole_text = 2131886265;

    /**
     * The resource identifier for the string 'crop_zone_text'.
     */
    public static final int crop_zone_text = 2131886266;

    /**
     * The resource identifier for the string 'custom_tag'.
     */
    public static final int custom_tag = 2131886267;

    /**
     * The resource identifier for the string 'delete'.
     */
    public static final int delete = 2131886274;

    /**
     * The resource identifier for the string 'delete_all_files'.
     */
    public static final int delete_all_files = 2131886275;

    /**
     * The resource identifier for the string 'delete_local_files'.
     */
    public static final int delete_local_files = 2131886277;

    /**
     * The resource identifier for the string 'delete_record'.
     */
    public static final int delete_record = 2131886278;

    /**
     * The resource identifier for the string 'delete_selected_notice'.
     */
    public static final int delete_selected_notice = 2131886279;

    /**
     * The resource identifier for the string 'delete_selected_notice_confirm'.
     */
    public static final int delete_selected_notice_confirm = 2131886280;

    /**
     * The resource identifier for the string 'deny'.
     */
    public static final int deny = 2131886282;

    /**
     * The resource identifier for the string 'device_not_found_notice'.
     */
    public static final int device_not_found_notice = 2131886283;

    /**
     * The resource identifier for the string 'document'.
     */
    public static final int document = 2131886289;

    /**
     * The resource identifier for the string 'done'.
     */
    public static final int done = 2131886290;

    /**
     * The resource identifier for the string 'download_ask_always_ask'.
     */
    public static final int download_ask_always_ask = 2131886293;

    /**
     * The resource identifier for the string 'download_ask_download_directly'.
     */
    public static final int download_ask_download_directly = 2131886294;

    /**
     * The resource identifier for the string 'download_ask_new_task'.
     */
    public static final int download_ask_new_task = 2131886295;

    /**
     * The resource identifier for the string 'download_auto_reconnect'.
     */
    public static final int download_auto_reconnect = 2131886296;

    /**
     * The resource identifier for the string 'download_completed'.
     */
    public static final int download_completed = 2131886297;

    /**
     * The resource identifier for the string 'download_enable_video_download'.
     */
    public static final int download_enable_video_download = 2131886298;

    /**
     * The resource identifier for the string 'download_enable_video_download_hint'.
     */
    public static final int download_enable_video_download_hint = 2131886299;

    /**
     * The resource identifier for the string 'download_feature_description'.
     */
    public static final int download_feature_description = 2131886300;

    /**
     * The resource identifier for the string 'download_filedownload'.
     */
    public static final int download_filedownload = 2131886303;

    /**
     * The resource identifier for the string 'download_going'.
     */
    public static final int download_going = 2131886304;

    /**
     * The resource identifier for the string 'download_guide_got_it'.
     */
    public static final int download_guide_got_it = 2131886305;

    /**
     * The resource identifier for the string 'download_guide_next'.
     */
    public static final int download_guide_next = 2131886306;

    /**
     * The resource identifier for the string 'download_guide_title_first'.
     */
    public static final int download_guide_title_first = 2131886307;

    /**
     * The resource identifier for the string 'download_guide_title_second'.
     */
    public static final int download_guide_title_second = 2131886308;

    /**
     * The resource identifier for the string 'download_max_counts'.
     */
    public static final int download_max_counts = 2131886310;

    /**
     * The resource identifier for the string 'download_need_play_dialog_report'.
     */
    public static final int download_need_play_dialog_report = 2131886311;

    /**
     * The resource identifier for the string 'download_no_video_desc'.
     */
    public static final int download_no_video_desc = 2131886312;

    /**
     * The resource identifier for the string 'download_no_video_desc2'.
     */
    public static final int download_no_video_desc2 = 2131886313;

    /**
     * The resource identifier for the string 'download_no_video_title'.
     */
    public static final int download_no_video_title = 2131886314;

    /**
     * The resource identifier for the string 'download_notification'.
     */
    public static final int download_notification = 2131886316;

    /**
     * The resource identifier for the string 'download_path'.
     */
    public static final int download_path = 2131886317;

    /**
     * The resource identifier for the string 'download_path_save'.
     */
    public static final int download_path_save = 2131886318;

    /**
     * The resource identifier for the string 'download_percent'.
     */
    public static final int download_percent = 2131886319;

    /**
     * The resource identifier for the string 'download_queued'.
     */
    public static final int download_queued = 2131886320;

    /**
     * The resource identifier for the string 'download_report_dialog_subtitle'.
     */
    public static final int download_report_dialog_subtitle = 2131886321;

    /**
     * The resource identifier for the string 'download_report_dialog_title'.
     */
    public static final int download_report_dialog_title = 2131886322;

    /**
     * The resource identifier for the string 'download_retag'.
     */
    public static final int download_retag = 2131886323;

    /**
     * The resource identifier for the string 'download_settings'.
     */
    public static final int download_settings = 2131886325;

    /**
     * The resource identifier for the string 'download_video_notification'.
     */
    public static final int download_video_notification = 2131886330;

    /**
     * The resource identifier for the string 'download_video_sniffer'.
     */
    public static final int download_video_sniffer = 2131886331;

    /**
     * The resource identifier for the string 'downloading'.
     */
    public static final int downloading = 2131886332;

    /**
     * The resource identifier for the string 'downloading_notice'.
     */
    public static final int downloading_notice = 2131886333;

    /**
     * The resource identifier for the string 'downloading_paused'.
     */
    public static final int downloading_paused = 2131886334;

    /**
     * The resource identifier for the string 'downloaditem_details_filename'.
     */
    public static final int downloaditem_details_filename = 2131886335;

    /**
     * The resource identifier for the string 'downloaditem_details_filepath'.
     */
    public static final int downloaditem_details_filepath = 2131886336;

    /**
     * The resource identifier for the string 'edit'.
     */
    public static final int edit = 2131886337;

    /**
     * The resource identifier for the string 'edit_already_exist'.
     */
    public static final int edit_already_exist = 2131886338;

    /**
     * The resource identifier for the string 'edit_delete'.
     */
    public static final int edit_delete = 2131886339;

    /**
     * The resource identifier for the string 'edit_empty'.
     */
    public static final int edit_empty = 2131886340;

    /**
     * The resource identifier for the string 'edit_name'.
     */
    public static final int edit_name = 2131886342;

    /**
     * The resource identifier for the string 'edit_name_url'.
     */
    public static final int edit_name_url = 2131886343;

    /**
     * The resource identifier for the string 'edit_selecte_one'.
     */
    public static final int edit_selecte_one = 2131886344;

    /**
     * The resource identifier for the string 'edit_selected_all'.
     */
    public static final int edit_selected_all = 2131886345;

    /**
     * The resource identifier for the string 'edit_url'.
     */
    public static final int edit_url = 2131886346;

    /**
     * The resource identifier for the string 'enter_incognito_latest'.
     */
    public static final int enter_incognito_latest = 2131886348;

    /**
     * The resource identifier for the string 'error_icon_content_description'.
     */
    public static final int error_icon_content_description = 2131886349;

    /**
     * The resource identifier for the string 'exit'.
     */
    public static final int exit = 2131886358;

    /**
     * The resource identifier for the string 'exposed_dropdown_menu_content_description'.
     */
    public static final int exposed_dropdown_menu_content_description = 2131886359;

    /**
     * The resource identifier for the string 'fab_transformation_scrim_behavior'.
     */
    public static final int fab_transformation_scrim_behavior = 2131886360;

    /**
     * The resource identifier for the string 'fab_transformation_sheet_behavior'.
     */
    public static final int fab_transformation_sheet_behavior = 2131886361;

    /**
     * The resource identifier for the string 'faq'.
     */
    public static final int faq = 2131886363;

    /**
     * The resource identifier for the string 'fcm_fallback_notification_channel_label'.
     */
    public static final int fcm_fallback_notification_channel_label = 2131886365;

    /**
     * The resource identifier for the string 'feed_news_title'.
     */
    public static final int feed_news_title = 2131886366;

    /**
     * The resource identifier for the string 'fileSizeSuffix'.
     */
    public static final int fileSizeSuffix = 2131886367;

    /**
     * The resource identifier for the string 'file_being_download_notice'.
     */
    public static final int file_being_download_notice = 2131886368;

    /**
     * The resource identifier for the string 'file_copy_error_notice'.
     */
    public static final int file_copy_error_notice = 2131886369;

    /**
     * The resource identifier for the string 'file_download_failed'.
     */
    public static final int file_download_failed = 2131886370;

    /**
     * The resource identifier for the string 'file_open_failed_notice'.
     */
    public static final int file_open_failed_notice = 2131886371;

    /**
     * The resource identifier for the string 'file_was_download_notice'.
     */
    public static final int file_was_download_notice = 2131886372;

    /**
     * The resource identifier for the string 'filename_hint'.
     */
    public static final int filename_hint = 2131886373;

    /**
     * The resource identifier for the string 'folder_path'.
     */
    public static final int folder_path = 2131886378;

    /**
     * The resource identifier for the string 'font_force_zoom'.
     */
    public static final int font_force_zoom = 2131886379;

    /**
     * The resource identifier for the string 'font_force_zoom_desc'.
     */
    public static final int font_force_zoom_desc = 2131886380;

    /**
     * The resource identifier for the string 'gigabyteShort'.
     */
    public static final int gigabyteShort = 2131886391;

    /**
     * The resource identifier for the string 'guide_bookmark'.
     */
    public static final int guide_bookmark = 2131886397;

    /**
     * The resource identifier for the string 'guide_incognito'.
     */
    public static final int guide_incognito = 2131886398;

    /**
     * The resource identifier for the string 'guide_multi_list'.
     */
    public static final int guide_multi_list = 2131886399;

    /**
     * The resource identifier for the string 'guide_news'.
     */
    public static final int guide_news = 2131886400;

    /**
     * The resource identifier for the string 'guide_personal_space'.
     */
    public static final int guide_personal_space = 2131886401;

    /**
     * The resource identifier for the string 'guide_search'.
     */
    public static final int guide_search = 2131886402;

    /**
     * The resource identifier for the string 'guide_text_content_1'.
     */
    public static final int guide_text_content_1 = 2131886403;

    /**
     * The resource identifier for the string 'guide_text_content_2'.
     */
    public static final int guide_text_content_2 = 2131886404;

    /**
     * The resource identifier for the string 'guide_text_content_3'.
     */
    public static final int guide_text_content_3 = 2131886405;

    /**
     * The resource identifier for the string 'guide_text_title_2'.
     */
    public static final int guide_text_title_2 = 2131886406;

    /**
     * The resource identifier for the string 'guide_text_title_3'.
     */
    public static final int guide_text_title_3 = 2131886407;

    /**
     * The resource identifier for the string 'guide_video_download'.
     */
    public static final int guide_video_download = 2131886408;

    /**
     * The resource identifier for the string 'guide_vpn'.
     */
    public static final int guide_vpn = 2131886409;

    /**
     * The resource identifier for the string 'guide_vpn_server'.
     */
    public static final int guide_vpn_server = 2131886410;

    /**
     * The resource identifier for the string 'hide_bottom_view_on_scroll_behavior'.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131886411;

    /**
     * The resource identifier for the string 'history_add_record'.
     */
    public static final int history_add_record = 2131886415;

    /**
     * The resource identifier for the string 'history_clearall_dlg_content'.
     */
    public static final int history_clearall_dlg_content = 2131886417;

    /**
     * The resource identifier for the string 'history_delete_all_title'.
     */
    public static final int history_delete_all_title = 2131886418;

    /**
     * The resource identifier for the string 'history_delete_record'.
     */
    public static final int history_delete_record = 2131886419;

    /**
     * The resource identifier for the string 'history_group_today'.
     */
    public static final int history_group_today = 2131886420;

    /**
     * The resource identifier for the string 'history_group_twodaysago'.
     */
    public static final int history_group_twodaysago = 2131886421;

    /**
     * The resource identifier for the string 'history_group_yesterday'.
     */
    public static final int history_group_yesterday = 2131886422;

    /**
     * The resource identifier for the string 'history_share_record'.
     */
    public static final int history_share_record = 2131886424;

    /**
     * The resource identifier for the string 'home_adblock_count'.
     */
    public static final int home_adblock_count = 2131886425;

    /**
     * The resource identifier for the string 'home_adblock_flow'.
     */
    public static final int home_adblock_flow = 2131886426;

    /**
     * The resource identifier for the string 'home_adblock_time'.
     */
    public static final int home_adblock_time = 2131886427;

    /**
     * The resource identifier for the string 'home_ebay_tips'.
     */
    public static final int home_ebay_tips = 2131886428;

    /**
     * The resource identifier for the string 'home_news_network_hint'.
     */
    public static final int home_news_network_hint = 2131886429;

    /**
     * The resource identifier for the string 'home_search_hint'.
     */
    public static final int home_search_hint = 2131886431;

    /**
     * The resource identifier for the string 'how_to_download'.
     */
    public static final int how_to_download = 2131886433;

    /**
     * The resource identifier for the string 'icon_content_description'.
     */
    public static final int icon_content_description = 2131886435;

    /**
     * The resource identifier for the string 'inernal_storage_fail'.
     */
    public static final int inernal_storage_fail = 2131886437;

    /**
     * The resource identifier for the string 'initial_download_speed'.
     */
    public static final int initial_download_speed = 2131886438;

    /**
     * The resource identifier for the string 'internal_storage'.
     */
    public static final int internal_storage = 2131886439;

    /**
     * The resource identifier for the string 'item_view_role_description'.
     */
    public static final int item_view_role_description = 2131886440;

    /**
     * The resource identifier for the string 'kilobyteShort'.
     */
    public static final int kilobyteShort = 2131886441;

    /**
     * The resource identifier for the string 'language'.
     */
    public static final int language = 2131886442;

    /**
     * The resource identifier for the string 'language_setting'.
     */
    public static final int language_setting = 2131886443;

    /**
     * The resource identifier for the string 'leave_incognito_latest'.
     */
    public static final int leave_incognito_latest = 2131886447;

    /**
     * The resource identifier for the string 'local_file_lost'.
     */
    public static final int local_file_lost = 2131886448;

    /**
     * The resource identifier for the string 'material_clock_display_divider'.
     */
    public static final int material_clock_display_divider = 2131886449;

    /**
     * The resource identifier for the string 'material_clock_toggle_content_description'.
     */
    public static final int material_clock_toggle_content_description = 2131886450;

    /**
     * The resource identifier for the string 'material_hour_selection'.
     */
    public static final int material_hour_selection = 2131886451;

    /**
     * The resource identifier for the string 'material_hour_suffix'.
     */
    public static final int material_hour_suffix = 2131886452;

    /**
     * The resource identifier for the string 'material_minute_selection'.
     */
    public static final int material_minute_selection = 2131886453;

    /**
     * The resource identifier for the string 'material_minute_suffix'.
     */
    public static final int material_minute_suffix = 2131886454;

    /**
     * The resource identifier for the string 'material_slider_range_end'.
     */
    public static final int material_slider_range_end = 2131886460;

    /**
     * The resource identifier for the string 'material_slider_range_start'.
     */
    public static final int material_slider_range_start = 2131886461;

    /**
     * The resource identifier for the string 'material_timepicker_am'.
     */
    public static final int material_timepicker_am = 2131886462;

    /**
     * The resource identifier for the string 'material_timepicker_clock_mode_description'.
     */
    public static final int material_timepicker_clock_mode_description = 2131886463;

    /**
     * The resource identifier for the string 'material_timepicker_hour'.
     */
    public static final int material_timepicker_hour = 2131886464;

    /**
     * The resource identifier for the string 'material_timepicker_minute'.
     */
    public static final int material_timepicker_minute = 2131886465;

    /**
     * The resource identifier for the string 'material_timepicker_pm'.
     */
    public static final int material_timepicker_pm = 2131886466;

    /**
     * The resource identifier for the string 'material_timepicker_select_time'.
     */
    public static final int material_timepicker_select_time = 2131886467;

    /**
     * The resource identifier for the string 'material_timepicker_text_input_mode_description'.
     */
    public static final int material_timepicker_text_input_mode_description = 2131886468;

    /**
     * The resource identifier for the string 'md_back_label'.
     */
    public static final int md_back_label = 2131886469;

    /**
     * The resource identifier for the string 'md_cancel_label'.
     */
    public static final int md_cancel_label = 2131886470;

    /**
     * The resource identifier for the string 'md_choose_label'.
     */
    public static final int md_choose_label = 2131886471;

    /**
     * The resource identifier for the string 'md_custom_label'.
     */
    public static final int md_custom_label = 2131886472;

    /**
     * The resource identifier for the string 'md_done_label'.
     */
    public static final int md_done_label = 2131886473;

    /**
     * The resource identifier for the string 'md_error_label'.
     */
    public static final int md_error_label = 2131886474;

    /**
     * The resource identifier for the string 'md_presets_label'.
     */
    public static final int md_presets_label = 2131886475;

    /**
     * The resource identifier for the string 'md_storage_perm_error'.
     */
    public static final int md_storage_perm_error = 2131886476;

    /**
     * The resource identifier for the string 'megabyteShort'.
     */
    public static final int megabyteShort = 2131886477;

    /**
     * The resource identifier for the string 'menu_add'.
     */
    public static final int menu_add = 2131886480;

    /**
     * The resource identifier for the string 'menu_add_home'.
     */
    public static final int menu_add_home = 2131886481;

    /**
     * The resource identifier for the string 'menu_clear_data'.
     */
    public static final int menu_clear_data = 2131886486;

    /**
     * The resource identifier for the string 'menu_computer'.
     */
    public static final int menu_computer = 2131886489;

    /**
     * The resource identifier for the string 'menu_full_screen'.
     */
    public static final int menu_full_screen = 2131886492;

    /**
     * The resource identifier for the string 'menu_night_mode'.
     */
    public static final int menu_night_mode = 2131886498;

    /**
     * The resource identifier for the string 'menu_no_picture'.
     */
    public static final int menu_no_picture = 2131886499;

    /**
     * The resource identifier for the string 'menu_persional'.
     */
    public static final int menu_persional = 2131886501;

    /**
     * The resource identifier for the string 'menu_private'.
     */
    public static final int menu_private = 2131886505;

    /**
     * The resource identifier for the string 'menu_remove_ads'.
     */
    public static final int menu_remove_ads = 2131886507;

    /**
     * The resource identifier for the string 'menu_save_page'.
     */
    public static final int menu_save_page = 2131886510;

    /**
     * The resource identifier for the string 'menu_screen_shot'.
     */
    public static final int menu_screen_shot = 2131886511;

    /**
     * The resource identifier for the string 'menu_tools'.
     */
    public static final int menu_tools = 2131886514;

    /**
     * The resource identifier for the string 'menu_translate'.
     */
    public static final int menu_translate = 2131886515;

    /**
     * The resource identifier for the string 'menu_vpn'.
     */
    public static final int menu_vpn = 2131886517;

    /**
     * The resource identifier for the string 'mobile_data_connected'.
     */
    public static final int mobile_data_connected = 2131886518;

    /**
     * The resource identifier for the string 'mtrl_badge_numberless_content_description'.
     */
    public static final int mtrl_badge_numberless_content_description = 2131886522;

    /**
     * The resource identifier for the string 'mtrl_chip_close_icon_content_description'.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131886523;

    /**
     * The resource identifier for the string 'mtrl_exceed_max_badge_number_content_description'.
     */
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886524;

    /**
     * The resource identifier for the string 'mtrl_exceed_max_badge_number_suffix'.
     */
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886525;

    /**
     * The resource identifier for the string 'mtrl_picker_a11y_next_month'.
     */
    public static final int mtrl_picker_a11y_next_month = 2131886526;

    /**
     * The resource identifier for the string 'mtrl_picker_a11y_prev_month'.
     */
    public static final int mtrl_picker_a11y_prev_month = 2131886527;

    /**
     * The resource identifier for the string 'mtrl_picker_announce_current_selection'.
     */
    public static final int mtrl_picker_announce_current_selection = 2131886528;

    /**
     * The resource identifier for the string 'mtrl_picker_cancel'.
     */
    public static final int mtrl_picker_cancel = 2131886529;

    /**
     * The resource identifier for the string 'mtrl_picker_confirm'.
     */
    public static final int mtrl_picker_confirm = 2131886530;

    /**
     * The resource identifier for the string 'mtrl_picker_date_header_selected'.
     */
    public static final int mtrl_picker_date_header_selected = 2131886531;

    /**
     * The resource identifier for the string 'mtrl_picker_date_header_title'.
     */
    public static final int mtrl_picker_date_header_title = 2131886532;

    /**
     * The resource identifier for the string 'mtrl_picker_date_header_unselected'.
     */
    public static final int mtrl_picker_date_header_unselected = 2131886533;

    /**
     * The resource identifier for the string 'mtrl_picker_day_of_week_column_header'.
     */
    public static final int mtrl_picker_day_of_week_column_header = 2131886534;

    /**
     * The resource identifier for the string 'mtrl_picker_invalid_format'.
     */
    public static final int mtrl_picker_invalid_format = 2131886535;

    /**
     * The resource identifier for the string 'mtrl_picker_invalid_format_example'.
     */
    public static final int mtrl_picker_invalid_format_example = 2131886536;

    /**
     * The resource identifier for the string 'mtrl_picker_invalid_format_use'.
     */
    public static final int mtrl_picker_invalid_format_use = 2131886537;

    /**
     * The resource identifier for the string 'mtrl_picker_invalid_range'.
     */
    public static final int mtrl_picker_invalid_range = 2131886538;

    /**
     * The resource identifier for the string 'mtrl_picker_navigate_to_year_description'.
     */
    public static final int mtrl_picker_navigate_to_year_description = 2131886539;

    /**
     * The resource identifier for the string 'mtrl_picker_out_of_range'.
     */
    public static final int mtrl_picker_out_of_range = 2131886540;

    /**
     * The resource identifier for the string 'mtrl_picker_range_header_only_end_selected'.
     */
    public static final int mtrl_picker_range_header_only_end_selected = 2131886541;

    /**
     * The resource identifier for the string 'mtrl_picker_range_header_only_start_selected'.
     */
    public static final int mtrl_picker_range_header_only_start_selected = 2131886542;

    /**
     * The resource identifier for the string 'mtrl_picker_range_header_selected'.
     */
    public static final int mtrl_picker_range_header_selected = 2131886543;

    /**
     * The resource identifier for the string 'mtrl_picker_range_header_title'.
     */
    public static final int mtrl_picker_range_header_title = 2131886544;

    /**
     * The resource identifier for the string 'mtrl_picker_range_header_unselected'.
     */
    public static final int mtrl_picker_range_header_unselected = 2131886545;

    /**
     * The resource identifier for the string 'mtrl_picker_save'.
     */
    public static final int mtrl_picker_save = 2131886546;

    /**
     * The resource identifier for the string 'mtrl_picker_text_input_date_hint'.
     */
    public static final int mtrl_picker_text_input_date_hint = 2131886547;

    /**
     * The resource identifier for the string 'mtrl_picker_text_input_date_range_end_hint'.
     */
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886548;

    /**
     * The resource identifier for the string 'mtrl_picker_text_input_date_range_start_hint'.
     */
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886549;

    /**
     * The resource identifier for the string 'mtrl_picker_text_input_day_abbr'.
     */
    public static final int mtrl_picker_text_input_day_abbr = 2131886550;

    /**
     * The resource identifier for the string 'mtrl_picker_text_input_month_abbr'.
     */
    public static final int mtrl_picker_text_input_month_abbr = 2131886551;

    /**
     * The resource identifier for the string 'mtrl_picker_text_input_year_abbr'.
     */
    public static final int mtrl_picker_text_input_year_abbr = 2131886552;

    /**
     * The resource identifier for the string 'mtrl_picker_toggle_to_calendar_input_mode'.
     */
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886553;

    /**
     * The resource identifier for the string 'mtrl_picker_toggle_to_day_selection'.
     */
    public static final int mtrl_picker_toggle_to_day_selection = 2131886554;

    /**
     * The resource identifier for the string 'mtrl_picker_toggle_to_text_input_mode'.
     */
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886555;

    /**
     * The resource identifier for the string 'mtrl_picker_toggle_to_year_selection'.
     */
    public static final int mtrl_picker_toggle_to_year_selection = 2131886556;

    /**
     * The resource identifier for the string 'multi_incognito_enter'.
     */
    public static final int multi_incognito_enter = 2131886558;

    /**
     * The resource identifier for the string 'multi_incognito_exit'.
     */
    public static final int multi_incognito_exit = 2131886559;

    /**
     * The resource identifier for the string 'multi_window_guide_doc'.
     */
    public static final int multi_window_guide_doc = 2131886561;

    /**
     * The resource identifier for the string 'music'.
     */
    public static final int music = 2131886562;

    /**
     * The resource identifier for the string 'network_mobile'.
     */
    public static final int network_mobile = 2131886564;

    /**
     * The resource identifier for the string 'network_unavailable'.
     */
    public static final int network_unavailable;

    /**
     * The resource identifier for the string 'network_wifi'.
     */
    public static final int network_wifi = 2131886566;

    /**
     * The resource identifier for the string 'new_folder'.
     */
    public static final int new_folder = 2131886567;

    /**
     * The resource identifier for the string 'next'.
     */
    public static final int next = 2131886571;

    /**
     * The resource identifier for the string 'next_start'.
     */
    public static final int next_start = 2131886572;

    /**
     * The resource identifier for the string 'no_wifi'.
     */
    public static final int no_wifi = 2131886577;

    /**
     * The resource identifier for the string 'not_connected'.
     */
    public static final int not_connected = 2131886578;

    /**
     * The resource identifier for the string 'notification_download_complete'.
     */
    public static final int notification_download_complete = 2131886580;

    /**
     * The resource identifier for the string 'notification_download_failure'.
     */
    public static final int notification_download_failure = 2131886581;

    /**
     * The resource identifier for the string 'notification_push'.
     */
    public static final int notification_push = 2131886582;

    /**
     * The resource identifier for the string 'notification_ticker'.
     */
    public static final int notification_ticker = 2131886584;

    /**
     * The resource identifier for the string 'offline_notification_text'.
     */
    public static final int offline_notification_text = 2131886593;

    /**
     * The resource identifier for the string 'offline_notification_title'.
     */
    public static final int offline_notification_title = 2131886594;

    /**
     * The resource identifier for the string 'offline_opt_in_confirm'.
     */
    public static final int offline_opt_in_confirm = 2131886595;

    /**
     * The resource identifier for the string 'offline_opt_in_confirmation'.
     */
    public static final int offline_opt_in_confirmation = 2131886596;

    /**
     * The resource identifier for the string 'offline_opt_in_decline'.
     */
    public static final int offline_opt_in_decline = 2131886597;

    /**
     * The resource identifier for the string 'offline_opt_in_message'.
     */
    public static final int offline_opt_in_message = 2131886598;

    /**
     * The resource identifier for the string 'offline_opt_in_title'.
     */
    public static final int offline_opt_in_title = 2131886599;

    /**
     * The resource identifier for the string 'offline_view'.
     */
    public static final int offline_view = 2131886602;

    /**
     * The resource identifier for the string 'ok'.
     */
    public static final int ok = 2131886603;

    /**
     * The resource identifier for the string 'open'.
     */
    public static final int open = 2131886604;

    /**
     * The resource identifier for the string 'other'.
     */
    public static final int other = 2131886605;

    /**
     * The resource identifier for the string 'page_add'.
     */
    public static final int page_add = 2131886606;

    /**
     * The resource identifier for the string 'page_delete'.
     */
    public static final int page_delete = 2131886607;

    /**
     * The resource identifier for the string 'password_toggle_content_description'.
     */
    public static final int password_toggle_content_description = 2131886610;

    /**
     * The resource identifier for the string 'path_password_eye'.
     */
    public static final int path_password_eye = 2131886611;

    /**
     * The resource identifier for the string 'path_password_eye_mask_strike_through'.
     */
    public static final int path_password_eye_mask_strike_through = 2131886612;

    /**
     * The resource identifier for the string 'path_password_eye_mask_visible'.
     */
    public static final int path_password_eye_mask_visible = 2131886613;

    /**
     * The resource identifier for the string 'path_password_strike_through'.
     */
    public static final int path_password_strike_through = 2131886614;

    /**
     * The resource identifier for the string 'permission_allow'.
     */
    public static final int permission_allow = 2131886616;

    /**
     * The resource identifier for the string 'permission_camera_title'.
     */
    public static final int permission_camera_title = 2131886617;

    /**
     * The resource identifier for the string 'permission_location_title'.
     */
    public static final int permission_location_title = 2131886619;

    /**
     * The resource identifier for the string 'permission_policy'.
     */
    public static final int permission_policy = 2131886620;

    /**
     * The resource identifier for the string 'permission_storage_title'.
     */
    public static final int permission_storage_title = 2131886623;

    /**
     * The resource identifier for the string 'petabyteShort'.
     */
    public static final int petabyteShort = 2131886626;

    /**
     * The resource identifier for the string 'photo'.
     */
    public static final int photo = 2131886627;

    /**
     * The resource identifier for the string 'picture_dispaly'.
     */
    public static final int picture_dispaly = 2131886636;

    /**
     * The resource identifier for the string 'picture_hide'.
     */
    public static final int picture_hide = 2131886637;

    /**
     * The resource identifier for the string 'play'.
     */
    public static final int play = 2131886638;

    /**
     * The resource identifier for the string 'please_input_something'.
     */
    public static final int please_input_something = 2131886639;

    /**
     * The resource identifier for the string 'policy_accept'.
     */
    public static final int policy_accept = 2131886640;

    /**
     * The resource identifier for the string 'policy_end'.
     */
    public static final int policy_end = 2131886641;

    /**
     * The resource identifier for the string 'policy_policy'.
     */
    public static final int policy_policy = 2131886642;

    /**
     * The resource identifier for the string 'policy_start'.
     */
    public static final int policy_start = 2131886643;

    /**
     * The resource identifier for the string 'purchased_tips'.
     */
    public static final int purchased_tips = 2131886680;

    /**
     * The resource identifier for the string 'qr_code_error'.
     */
    public static final int qr_code_error = 2131886681;

    /**
     * The resource identifier for the string 'qr_code_hint'.
     */
    public static final int qr_code_hint = 2131886682;

    /**
     * The resource identifier for the string 'qr_code_result'.
     */
    public static final int qr_code_result = 2131886683;

    /**
     * The resource identifier for the string 'qr_code_scan'.
     */
    public static final int qr_code_scan = 2131886684;

    /**
     * The resource identifier for the string 'queue4_downlaod'.
     */
    public static final int queue4_downlaod = 2131886685;

    /**
     * The resource identifier for the string 'queue4_download_ticker'.
     */
    public static final int queue4_download_ticker = 2131886686;

    /**
     * The resource identifier for the string 'ra_block_ads'.
     */
    public static final int ra_block_ads = 2131886689;

    /**
     * The resource identifier for the string 'ra_no_ads'.
     */
    public static final int ra_no_ads = 2131886690;

    /**
     * The resource identifier for the string 'ra_reduce_data'.
     */
    public static final int ra_reduce_data = 2131886691;

    /**
     * The resource identifier for the string 'ra_speed'.
     */
    public static final int ra_speed = 2131886692;

    /**
     * The resource identifier for the string 'rating_description'.
     */
    public static final int rating_description = 2131886693;

    /**
     * The resource identifier for the string 'rating_suggestion'.
     */
    public static final int rating_suggestion = 2131886694;

    /**
     * The resource identifier for the string 'rating_us'.
     */
    public static final int rating_us = 2131886695;

    /**
     * The resource identifier for the string 'remove'.
     */
    public static final int remove = 2131886707;

    /**
     * The resource identifier for the string 'remove_ads'.
     */
    public static final int remove_ads = 2131886708;

    /**
     * The resource identifier for the string 'retag'.
     */
    public static final int retag = 2131886713;

    /**
     * The resource identifier for the string 'retry'.
     */
    public static final int retry = 2131886714;

    /**
     * The resource identifier for the string 'retry_download'.
     */
    public static final int retry_download = 2131886715;

    /**
     * The resource identifier for the string 's1'.
     */
    public static final int s1 = 2131886716;

    /**
     * The resource identifier for the string 's2'.
     */
    public static final int s2 = 2131886717;

    /**
     * The resource identifier for the string 's3'.
     */
    public static final int s3 = 2131886718;

    /**
     * The resource identifier for the string 's4'.
     */
    public static final int s4 = 2131886719;

    /**
     * The resource identifier for the string 's5'.
     */
    public static final int s5 = 2131886720;

    /**
     * The resource identifier for the string 's6'.
     */
    public static final int s6 = 2131886721;

    /**
     * The resource identifier for the string 's7'.
     */
    public static final int s7 = 2131886722;

    /**
     * The resource identifier for the string 'scrawl_exit'.
     */
    public static final int scrawl_exit = 2131886723;

    /**
     * The resource identifier for the string 'scrawl_exit_nosave'.
     */
    public static final int scrawl_exit_nosave = 2131886724;

    /**
     * The resource identifier for the string 'scrawl_exit_save'.
     */
    public static final int scrawl_exit_save = 2131886725;

    /**
     * The resource identifier for the string 'scrawl_save_toast'.
     */
    public static final int scrawl_save_toast = 2131886726;

    /**
     * The resource identifier for the string 'scrawl_save_toast_view'.
     */
    public static final int scrawl_save_toast_view = 2131886727;

    /**
     * The resource identifier for the string 'screen_shot'.
     */
    public static final int screen_shot = 2131886728;

    /**
     * The resource identifier for the string 'screenshot_save_failed'.
     */
    public static final int screenshot_save_failed = 2131886729;

    /**
     * The resource identifier for the string 'search_clip_board_hint'.
     */
    public static final int search_clip_board_hint = 2131886730;

    /**
     * The resource identifier for the string 'search_hint'.
     */
    public static final int search_hint = 2131886732;

    /**
     * The resource identifier for the string 'search_menu_title'.
     */
    public static final int search_menu_title = 2131886734;

    /**
     * The resource identifier for the string 'setting_contact'.
     */
    public static final int setting_contact = 2131886782;

    /**
     * The resource identifier for the string 'setting_custom_homepage'.
     */
    public static final int setting_custom_homepage = 2131886783;

    /**
     * The resource identifier for the string 'setting_default_homepage'.
     */
    public static final int setting_default_homepage = 2131886785;

    /**
     * The resource identifier for the string 'setting_incognito_search'.
     */
    public static final int setting_incognito_search = 2131886791;

    /**
     * The resource identifier for the string 'setting_rate'.
     */
    public static final int setting_rate = 2131886800;

    /**
     * The resource identifier for the string 'setting_reset_password'.
     */
    public static final int setting_reset_password = 2131886801;

    /**
     * The resource identifier for the string 'setting_set_homepage'.
     */
    public static final int setting_set_homepage = 2131886811;

    /**
     * The resource identifier for the string 'setting_show_startup_url'.
     */
    public static final int setting_show_startup_url = 2131886813;

    /**
     * The resource identifier for the string 'settings'.
     */
    public static final int settings = 2131886820;

    /**
     * The resource identifier for the string 'share'.
     */
    public static final int share = 2131886823;

    /**
     * The resource identifier for the string 'show_more'.
     */
    public static final int show_more = 2131886829;

    /**
     * The resource identifier for the string 'sign_in'.
     */
    public static final int sign_in = 2131886830;

    /**
     * The resource identifier for the string 'sign_in_sync_bookmarks'.
     */
    public static final int sign_in_sync_bookmarks = 2131886831;

    /**
     * The resource identifier for the string 'sign_out'.
     */
    public static final int sign_out = 2131886832;

    /**
     * The resource identifier for the string 'signed_in_with_google'.
     */
    public static final int signed_in_with_google = 2131886833;

    /**
     * The resource identifier for the string 'skip_start'.
     */
    public static final int skip_start = 2131886834;

    /**
     * The resource identifier for the string 'speed_add_toast'.
     */
    public static final int speed_add_toast = 2131886837;

    /**
     * The resource identifier for the string 'speed_b'.
     */
    public static final int speed_b = 2131886838;

    /**
     * The resource identifier for the string 'speed_gb'.
     */
    public static final int speed_gb = 2131886839;

    /**
     * The resource identifier for the string 'speed_kb'.
     */
    public static final int speed_kb = 2131886840;

    /**
     * The resource identifier for the string 'speed_mb'.
     */
    public static final int speed_mb = 2131886841;

    /**
     * The resource identifier for the string 'splash_desc1'.
     */
    public static final int splash_desc1 = 2131886842;

    /**
     * The resource identifier for the string 'splash_desc2'.
     */
    public static final int splash_desc2 = 2131886843;

    /**
     * The resource identifier for the string 'splash_desc3'.
     */
    public static final int splash_desc3 = 2131886844;

    /**
     * The resource identifier for the string 'splash_desc4'.
     */
    public static final int splash_desc4 = 2131886845;

    /**
     * The resource identifier for the string 'splash_title1'.
     */
    public static final int splash_title1 = 2131886846;

    /**
     * The resource identifier for the string 'splash_title2'.
     */
    public static final int splash_title2 = 2131886847;

    /**
     * The resource identifier for the string 'splash_title3'.
     */
    public static final int splash_title3 = 2131886848;

    /**
     * The resource identifier for the string 'splash_title4'.
     */
    public static final int splash_title4 = 2131886849;

    /**
     * The resource identifier for the string 'srl_footer_failed'.
     */
    public static final int srl_footer_failed = 2131886854;

    /**
     * The resource identifier for the string 'srl_footer_finish'.
     */
    public static final int srl_footer_finish = 2131886855;

    /**
     * The resource identifier for the string 'srl_footer_loading'.
     */
    public static final int srl_footer_loading = 2131886856;

    /**
     * The resource identifier for the string 'srl_footer_nothing'.
     */
    public static final int srl_footer_nothing = 2131886857;

    /**
     * The resource identifier for the string 'srl_footer_pulling'.
     */
    public static final int srl_footer_pulling = 2131886858;

    /**
     * The resource identifier for the string 'srl_footer_refreshing'.
     */
    public static final int srl_footer_refreshing = 2131886859;

    /**
     * The resource identifier for the string 'srl_footer_release'.
     */
    public static final int srl_footer_release = 2131886860;

    /**
     * The resource identifier for the string 'srl_header_failed'.
     */
    public static final int srl_header_failed = 2131886861;

    /**
     * The resource identifier for the string 'srl_header_finish'.
     */
    public static final int srl_header_finish = 2131886862;

    /**
     * The resource identifier for the string 'srl_header_loading'.
     */
    public static final int srl_header_loading = 2131886863;

    /**
     * The resource identifier for the string 'srl_header_pulling'.
     */
    public static final int srl_header_pulling = 2131886864;

    /**
     * The resource identifier for the string 'srl_header_refreshing'.
     */
    public static final int srl_header_refreshing = 2131886865;

    /**
     * The resource identifier for the string 'srl_header_release'.
     */
    public static final int srl_header_release = 2131886866;

    /**
     * The resource identifier for the string 'srl_header_secondary'.
     */
    public static final int srl_header_secondary = 2131886867;

    /**
     * The resource identifier for the string 'srl_header_update'.
     */
    public static final int srl_header_update = 2131886868;

    /**
     * The resource identifier for the string 'starting_download_ticker'.
     */
    public static final int starting_download_ticker = 2131886877;

    /**
     * The resource identifier for the string 'status_bar_notification_info_overflow'.
     */
    public static final int status_bar_notification_info_overflow = 2131886878;

    /**
     * The resource identifier for the string 'storage_insufficient_notice'.
     */
    public static final int storage_insufficient_notice = 2131886879;

    /**
     * The resource identifier for the string 'tab_bookmarks'.
     */
    public static final int tab_bookmarks = 2131886880;

    /**
     * The resource identifier for the string 'tab_download'.
     */
    public static final int tab_download = 2131886881;

    /**
     * The resource identifier for the string 'tab_history'.
     */
    public static final int tab_history = 2131886882;

    /**
     * The resource identifier for the string 'tab_offline'.
     */
    public static final int tab_offline = 2131886883;

    /**
     * The resource identifier for the string 'terabyteShort'.
     */
    public static final int terabyteShort = 2131886884;

    /**
     * The resource identifier for the string 'text_scale_tips'.
     */
    public static final int text_scale_tips = 2131886887;

    /**
     * The resource identifier for the string 'text_scaling'.
     */
    public static final int text_scaling = 2131886888;

    /**
     * The resource identifier for the string 'time_days_ago'.
     */
    public static final int time_days_ago = 2131886890;

    /**
     * The resource identifier for the string 'time_hours_ago'.
     */
    public static final int time_hours_ago = 2131886891;

    /**
     * The resource identifier for the string 'time_just_now'.
     */
    public static final int time_just_now = 2131886892;

    /**
     * The resource identifier for the string 'title'.
     */
    public static final int title = 2131886893;

    /**
     * The resource identifier for the string 'title_is_request'.
     */
    public static final int title_is_request = 2131886895;

    /**
     * The resource identifier for the string 'toast_collection_success'.
     */
    public static final int toast_collection_success = 2131886896;

    /**
     * The resource identifier for the string 'too_large_capture_pic'.
     */
    public static final int too_large_capture_pic = 2131886897;

    /**
     * The resource identifier for the string 'toolbar_confirm'.
     */
    public static final int toolbar_confirm = 2131886899;

    /**
     * The resource identifier for the string 'url'.
     */
    public static final int url = 2131886913;

    /**
     * The resource identifier for the string 'url_address'.
     */
    public static final int url_address = 2131886914;

    /**
     * The resource identifier for the string 'url_duplicate'.
     */
    public static final int url_duplicate = 2131886915;

    /**
     * The resource identifier for the string 'url_is_request'.
     */
    public static final int url_is_request = 2131886916;

    /**
     * The resource identifier for the string 'video'.
     */
    public static final int video = 2131886925;

    /**
     * The resource identifier for the string 'video_download_hint'.
     */
    public static final int video_download_hint = 2131886927;

    /**
     * The resource identifier for the string 'video_load_failure'.
     */
    public static final int video_load_failure = 2131886928;

    /**
     * The resource identifier for the string 'video_no_volume'.
     */
    public static final int video_no_volume;

    /**
     * The resource identifier for the string 'vip_coming_soon'.
     */
    public static final int vip_coming_soon = 2131886931;

    /**
     * The resource identifier for the string 'vip_restore_purchase'.
     */
    public static final int vip_restore_purchase = 2131886932;

    /**
     * The resource identifier for the string 'vpn_desc_1'.
     */
    public static final int vpn_desc_1 = 2131886934;

    /**
     * The resource identifier for the string 'vpn_desc_2'.
     */
    public static final int vpn_desc_2 = 2131886935;

    /**
     * The resource identifier for the string 'vpn_desc_3'.
     */
    public static final int vpn_desc_3 = 2131886936;

    /**
     * The resource identifier for the string 'vpn_desc_4'.
     */
    public static final int vpn_desc_4 = 2131886937;

    /**
     * The resource identifier for the string 'vpn_home_content'.
     */
    public static final int vpn_home_content = 2131886938;

    /**
     * The resource identifier for the string 'vpn_premium_access'.
     */
    public static final int vpn_premium_access = 2131886943;

    /**
     * The resource identifier for the string 'vpn_vip_privileges'.
     */
    public static final int vpn_vip_privileges = 2131886948;

    /**
     * The resource identifier for the string 'waiting2_retry'.
     */
    public static final int waiting2_retry = 2131886950;

    /**
     * The resource identifier for the string 'waiting4_wifi'.
     */
    public static final int waiting4_wifi = 2131886951;

    /**
     * The resource identifier for the string 'web_download_download'.
     */
    public static final int web_download_download = 2131886952;

    /**
     * The resource identifier for the string 'wrong_password'.
     */
    public static final int wrong_password = 2131886957;

    /**
     * The resource identifier for the string 'you_must_provide_url'.
     */
    public static final int you_must_provide_url = 2131886959;

    // Assigned at class initialization, so these two are not compile-time constants.
    static {
        // As a blank final, this field must be assigned exactly once, here in the static
        // initializer, or the class will not compile. Because it is not a constant expression, it
        // cannot appear as a switch case label. Any read of it runs this class's initializer
        // first. Its value, 2131886565, sits between network_mobile at 2131886564 and network_wifi
        // at 2131886566, which keeps the ascending order.
        network_unavailable = 2131886565;
        // This follows the same single-assignment rule as the line above. Its value, 2131886929,
        // comes after video_load_failure at 2131886928 and before vip_coming_soon at 2131886931.
        // Changing it here reaches every reader without recompiling them, unlike the constant
        // fields.
        video_no_volume = 2131886929;
    }
}
