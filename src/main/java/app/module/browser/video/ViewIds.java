/*
 * Aliases the view ids of the video layouts to the generated R, one static int per id, so player
 * code refers to views through this class. Each value is read from R.id when the class
 * initializes. Renaming an id in a layout means changing the matching line here.
 */
package app.module.browser.video;

import com.braranor.browser.northamerica.R;

/** id resources used under this holder name (R aliases). */
public final class ViewIds {

    /**
     * Constants are kept sorted by name, so add new ones in that order.
     */
    public static final int iv_error_back = R.id.iv_error_back;
    public static final int iv_seek_direction = R.id.iv_seek_direction;
    public static final int iv_video_download = R.id.iv_video_download;
    public static final int layout_load_failed = R.id.layout_load_failed;
    public static final int layout_no_network = R.id.layout_no_network;
    public static final int layout_non_wifi = R.id.layout_non_wifi;
    public static final int ll_speed_container = R.id.ll_speed_container;
    public static final int player_duration = R.id.player_duration;
    public static final int player_lock_screen = R.id.player_lock_screen;
    public static final int player_pause = R.id.player_pause;
    public static final int player_progress = R.id.player_progress;
    public static final int player_seek_bar = R.id.player_seek_bar;
    public static final int rl_right_controller = R.id.rl_right_controller;
    /**
     * The retry ids match the layout_ ids above by suffix: tv_retry_load_failed goes with
     * layout_load_failed, and tv_retry_no_network goes with layout_no_network. layout_non_wifi has
     * no retry id here.
     */
    public static final int tv_retry_load_failed = R.id.tv_retry_load_failed;
    public static final int tv_retry_no_network = R.id.tv_retry_no_network;
    public static final int tv_seek_current_progress = R.id.tv_seek_current_progress;
    public static final int tv_seek_duration = R.id.tv_seek_duration;
    public static final int tv_speed_0_5X = R.id.tv_speed_0_5X;
    public static final int tv_speed_1X = R.id.tv_speed_1X;
    public static final int tv_speed_1_5X = R.id.tv_speed_1_5X;
    public static final int tv_speed_2X = R.id.tv_speed_2X;
    public static final int tv_video_play = R.id.tv_video_play;
    public static final int tv_video_speed = R.id.tv_video_speed;
    public static final int video_back = R.id.video_back;
    public static final int video_controller_bottom = R.id.video_controller_bottom;
    /**
     * video_controller_error is also a name in LayoutIds. The two constants read different R
     * classes, R.id and R.layout, and are not interchangeable.
     */
    public static final int video_controller_error = R.id.video_controller_error;
    public static final int video_full_screen = R.id.video_full_screen;
    public static final int video_title = R.id.video_title;
}
