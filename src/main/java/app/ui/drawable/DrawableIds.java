/*
 * Holds named int constants, all falling between 0x7f080000 and 0x7f08ffff, so other code can use
 * names instead of literals. Most are initialized inline. That makes them compile-time constants,
 * which the Java compiler copies into every class that reads them. Ten are blank finals that get
 * their values in the static initializer at the end. Readers fetch those from this class at run
 * time, which first initializes it. Every field is final, so the class keeps no state beyond these
 * fixed values.
 */
package app.ui.drawable;

/**
 * Declared final so it cannot be subclassed; all members are static and are read through the class
 * name, as in DrawableIds.ic_time.
 */
public final class DrawableIds {

    // @formatter:off
    public static final int thumbnail_read_more_expanded_default;
    public static final int thumbnail_read_more_collapsed_default;

    /**
     * These four are also blank finals set in the static block, while ic_time after them is a
     * compile-time constant, so the first four are read at run time and ic_time is baked into
     * callers.
     */
    public static final int ic_sponsored;
    public static final int ic_sponsored_spanish;
    public static final int ic_breaking;
    public static final int ic_breaking_spanish;
    /**
     * Because this is inlined, changing 0x7f080136 here leaves classes already compiled against it
     * holding the old literal until they are recompiled.
     */
    public static final int ic_time = 0x7f080136;

    /**
     * placeholder (0x7f0801ab) and placeholder_round (0x7f0801ac) are one apart, yet only
     * placeholder_round is a compile-time constant; placeholder and push_img_placeholder are
     * assigned in the static block.
     */
    public static final int placeholder;
    public static final int placeholder_round = 0x7f0801ac;
    public static final int push_img_placeholder;

    /**
     * Both round_corners fields are blank finals that receive the adjacent values 0x7f0801db and
     * 0x7f0801dc in the static block.
     */
    public static final int round_corners_blue;
	public static final int round_corners_transparent;

    /**
     * From here to the end of the declarations every field has an inline initializer, so each is a
     * compile-time constant.
     */
    public static final int ic_chevron_right_blue = 0x7f08011c;
    public static final int ic_breaking_news_tag_bottom = 0x7f080118;
    public static final int ic_breaking_news_tag_top = 0x7f080119;
    public static final int ic_circle_framed_background = 0x7f08011d;
    public static final int ic_icon_attribution = 0x7f080121;

    public static final int ic_refresh_no_background = 0x7f08012a;
    /**
     * Declaration order does not follow value order: ic_arrow_previous (0x7f080114) is listed
     * before ic_arrow_next (0x7f080113) and ic_arrow_forward (0x7f080112).
     */
    public static final int ic_arrow_previous = 0x7f080114;
    public static final int ic_arrow_next = 0x7f080113;
    /**
     * The three beltara_multimessage values are contiguous, 0x7f08018d to 0x7f08018f, with
     * previous holding the middle one.
     */
    public static final int beltara_multimessage_arrow_previous = 0x7f08018e;
    public static final int beltara_multimessage_arrow_next = 0x7f08018d;
    public static final int beltara_multimessage_indicator = 0x7f08018f;
    public static final int ic_arrow_forward = 0x7f080112;
    public static final int ic_hot_icon = 0x7f080120;
    public static final int ic_widget_icon = 0x7f08013a;
    public static final int ic_mtrl_chip_checked_black = 0x7f080125;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080126;
    public static final int ic_mtrl_chip_close_circle = 0x7f080127;
    public static final int ic_notification_small = 0x7f080129;
    /**
     * The seven ic_sponsored_content values fill 0x7f08012e to 0x7f080134 without a gap, though
     * the first two listed hold the top two of that range.
     */
    public static final int ic_sponsored_content_transparent_grey = 0x7f080133;
    public static final int ic_sponsored_content_white_tag_top = 0x7f080134;
    public static final int ic_sponsored_content_blue_tag_top = 0x7f08012e;
    public static final int ic_sponsored_content_blue_tag_top_round_corners = 0x7f08012f;
    public static final int ic_sponsored_content_grey_background_top = 0x7f080130;
    public static final int ic_sponsored_content_grey_tag_top = 0x7f080131;
    public static final int ic_sponsored_content_grey_tag_top_round_corners = 0x7f080132;

    public static final int navigation_empty_icon = 0x7f080180;

    public static final int ic_trending = 0x7f080138;
    /**
     * arrow_up is listed first but holds the higher value, 0x7f08005e against 0x7f08005d for
     * arrow_down.
     */
    public static final int arrow_up = 0x7f08005e;
    public static final int arrow_down = 0x7f08005d;

    public static final int ic_round_corners = 0x7f08012b;
    public static final int ic_cancel = 0x7f08011b;

    /**
     * The abc_ run starting here goes without gaps from 0x7f080007 to 0x7f080055, one value per
     * field in declaration order, 79 fields in all.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

    public static final int abc_action_bar_item_background_material = 0x7f080008;

    public static final int abc_btn_borderless_material = 0x7f080009;

    public static final int abc_btn_check_material = 0x7f08000a;

    public static final int abc_btn_check_material_anim = 0x7f08000b;

    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

    public static final int abc_btn_colored_material = 0x7f08000e;

    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

    public static final int abc_btn_radio_material = 0x7f080010;

    public static final int abc_btn_radio_material_anim = 0x7f080011;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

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
     * abc_vector_test ends the abc_ run at 0x7f080055; the next field jumps to 0x7f08005f, just
     * past the arrow values 0x7f08005d and 0x7f08005e declared earlier.
     */
    public static final int abc_vector_test = 0x7f080055;

    public static final int avd_hide_password = 0x7f08005f;

    public static final int avd_show_password = 0x7f080060;

    /**
     * The eight btn_ fields run contiguously from 0x7f080098 to 0x7f08009f, four checkbox values
     * followed by four radio values.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080098;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080099;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f08009a;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08009b;

    public static final int btn_radio_off_mtrl = 0x7f08009c;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08009d;

    public static final int btn_radio_on_mtrl = 0x7f08009e;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08009f;

    /**
     * The nineteen common_ fields run contiguously from 0x7f0800ae to 0x7f0800c0, in declaration
     * order.
     */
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

    public static final int design_fab_background = 0x7f0800d0;

    public static final int design_ic_visibility = 0x7f0800d1;

    public static final int design_ic_visibility_off = 0x7f0800d2;

    public static final int design_password_eye = 0x7f0800d3;

    public static final int design_snackbar_background = 0x7f0800d4;

    public static final int example_appwidget_preview = 0x7f080100;

    /**
     * googleg_disabled_color_18, googleg_standard_color_18 and gradient take 0x7f08010b,
     * 0x7f08010c and 0x7f08010d in turn.
     */
    public static final int googleg_disabled_color_18 = 0x7f08010b;

    public static final int googleg_standard_color_18 = 0x7f08010c;

    public static final int gradient = 0x7f08010d;

    public static final int mtrl_tabs_default_indicator = 0x7f08016d;

    /**
     * The twelve notification_ and notify_ fields hold 0x7f080181 to 0x7f08018c with no gap,
     * ending just below the beltara_multimessage values that start at 0x7f08018d.
     */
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
     * tooltip_frame_dark and tooltip_frame_light form one consecutive pair (0x7f08024b,
     * 0x7f08024c), and the two widget_ fields form another (0x7f080256, 0x7f080257);
     * widget_button_background holds the highest value in the class.
     */
    public static final int tooltip_frame_dark = 0x7f08024b;

    public static final int tooltip_frame_light = 0x7f08024c;

    public static final int widget_background = 0x7f080256;

    public static final int widget_button_background = 0x7f080257;

    // Assigned here rather than inline so they are not compile-time constants.
    static {
        // The block runs once, when the class is initialized, which happens on the first read of
        // one of these blank finals; reading an inlined constant does not trigger it. No
        // assignment reads another field, so their order here does not affect the result.
        ic_breaking = 0x7f080117;
        ic_breaking_spanish = 0x7f08011a;
        // The breaking and sponsored values are not adjacent: 0x7f080117 and 0x7f08011a for
        // breaking, 0x7f08012d and 0x7f080135 for sponsored.
        ic_sponsored = 0x7f08012d;
        ic_sponsored_spanish = 0x7f080135;
        placeholder = 0x7f0801ab;
        push_img_placeholder = 0x7f0801c8;
        round_corners_blue = 0x7f0801db;
        round_corners_transparent = 0x7f0801dc;
        // The collapsed variant gets 0x7f08023e, one below the expanded variant, although the
        // declarations list expanded first.
        thumbnail_read_more_collapsed_default = 0x7f08023e;
        thumbnail_read_more_expanded_default = 0x7f08023f;
    }

    // @formatter:on

}
