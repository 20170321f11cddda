/*
 * Holds fixed integer ids, one per string-named static final int field. Most are compile-time
 * constants with initializers; the last two are blank finals set in the static block. Within the
 * initialized fields the values rise in declaration order, and no two fields share a value.
 */
package beltara.sdk;

public final class StringIds {
    /**
     * Initialized fields are inlined into the classes that read them, so a changed value reaches
     * those classes only after they are recompiled. The abc_ run is contiguous: 27 ids from
     * 2131886083 to 2131886109.
     */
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
     * The common_ run takes the eighteen contiguous ids 2131886218 through 2131886235, after a gap
     * that follows abc_toolbar_collapse_description.
     */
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
    /**
     * These two stand alone, at 2131886365 and 2131886390, with unused ids before and between
     * them.
     */
    public static final int fcm_fallback_notification_channel_label = 2131886365;
    public static final int geofence_not_available = 2131886390;
    /**
     * The four beltara_nc_default_ fields take 2131886585 through 2131886588, and the static block
     * carries the run on.
     */
    public static final int beltara_nc_default_image = 2131886585;
    public static final int beltara_nc_default_text = 2131886586;
    public static final int beltara_nc_default_title = 2131886587;
    public static final int beltara_nc_default_url = 2131886588;
    /**
     * search_menu_title at 2131886734 and status_bar_notification_info_overflow at 2131886878 are
     * the two highest values in the class.
     */
    public static final int search_menu_title = 2131886734;
    public static final int status_bar_notification_info_overflow = 2131886878;
    /**
     * As blank finals these are not constant variables. They cannot serve as switch case labels,
     * and their values are read at run time rather than inlined into callers.
     */
    public static final int beltara_nc_media_next;
    public static final int beltara_nc_media_previous;

    static {
        // The values continue the beltara_nc_ run: beltara_nc_default_url is 2131886588, and these
        // take 2131886589 and 2131886590.
        beltara_nc_media_next = 2131886589;
        beltara_nc_media_previous = 2131886590;
    }
}
