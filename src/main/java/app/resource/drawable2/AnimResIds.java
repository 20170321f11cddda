/*
 * Declares int constants that name animation resources, one public static final field each, so
 * other code can pass an animation by name rather than by its raw number. The class holds no state
 * and has no methods. Each field is a compile-time constant, so javac copies its value into every
 * class that uses it, and a changed value only reaches callers that are recompiled. The values
 * rise in declaration order but are not contiguous.
 */
package app.resource.drawable2;

/**
 * 自动生成的 Anim 资源 id
 */
public final class AnimResIds {
  /**
   * The abc_ entries, up to abc_tooltip_exit, take twelve consecutive values, each one apart.
   */
  public static final int abc_fade_in = 2130771968;

  public static final int abc_fade_out = 2130771969;

  public static final int abc_grow_fade_in_from_bottom = 2130771970;

  public static final int abc_popup_enter = 2130771971;

  public static final int abc_popup_exit = 2130771972;

  public static final int abc_shrink_fade_out_from_bottom = 2130771973;

  public static final int abc_slide_in_bottom = 2130771974;

  public static final int abc_slide_in_top = 2130771975;

  public static final int abc_slide_out_bottom = 2130771976;

  public static final int abc_slide_out_top = 2130771977;

  public static final int abc_tooltip_enter = 2130771978;

  public static final int abc_tooltip_exit = 2130771979;

  /**
   * The value jumps by 13 from abc_tooltip_exit, so code must not derive one id by adding an
   * offset to another across groups.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771992;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771993;

  public static final int btn_checkbox_to_checked_icon_null_animation = 2130771994;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771995;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771996;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771997;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771998;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771999;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772000;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772001;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772002;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772003;

  public static final int comm_alpha_in = 2130772004;

  public static final int comm_alpha_out = 2130772005;

  public static final int comm_scale_in = 2130772006;

  public static final int comm_scale_out = 2130772007;

  public static final int comm_slide_in_from_right = 2130772008;

  public static final int comm_slide_out_to_right = 2130772009;

  public static final int decelerate_cubic = 2130772010;

  public static final int design_bottom_sheet_slide_in = 2130772011;

  public static final int design_bottom_sheet_slide_out = 2130772012;

  public static final int design_snackbar_in = 2130772013;

  public static final int design_snackbar_out = 2130772014;

  public static final int dialog_enter = 2130772015;

  public static final int dialog_exit = 2130772016;

  public static final int dialog_in_anim_in = 2130772017;

  public static final int dialog_out_anim_out = 2130772018;

  public static final int fade_in = 2130772019;

  public static final int fade_out = 2130772020;

  /**
   * The sequence skips two values after fade_out, another gap that rules out arithmetic on these
   * ids.
   */
  public static final int fragment_fast_out_extra_slow_in = 2130772023;

  public static final int mtrl_bottom_sheet_slide_in = 2130772024;

  public static final int mtrl_bottom_sheet_slide_out = 2130772025;

  public static final int mtrl_card_lowers_interpolator = 2130772026;

  public static final int permission_dialog_enter = 2130772027;

  public static final int permission_dialog_exit = 2130772028;

  /**
   * popup_enter is 9 above permission_dialog_exit; from here to the end of the class the values
   * run one apart again.
   */
  public static final int popup_enter = 2130772037;

  public static final int popup_exit = 2130772038;

  /**
   * The three back and three forward video_quick_time entries are numbered 01 to 03, and their ids
   * follow that order.
   */
  public static final int video_quick_time_back_01 = 2130772039;

  public static final int video_quick_time_back_02 = 2130772040;

  public static final int video_quick_time_back_03 = 2130772041;

  public static final int video_quick_time_forward_01 = 2130772042;

  public static final int video_quick_time_forward_02 = 2130772043;

  public static final int video_quick_time_forward_03 = 2130772044;

  /**
   * The last two entries pair an enter and an exit animation for the speed view, with ids one
   * apart.
   */
  public static final int video_speed_view_enter = 2130772045;

  public static final int video_speed_view_outer = 2130772046;
}
