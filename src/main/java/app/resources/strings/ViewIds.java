/*
 * Each field copies the same-named R.id value, sorted by name, for the dialog, menu and page
 * callers listed in the class comment.
 */
package app.resources.strings;

import com.braranor.browser.northamerica.R;

/**
 * Id ids the code uses, over the generated R (callers: ContextMenuHelper.java, HttpAuthDialog.java, KWebPage.java, MediaDownloadHelper.java, SslErrorDialogs.java).
 */
public final class ViewIds {
    public static final int btn_certificate_details = R.id.btn_certificate_details;
    public static final int certificate_info = R.id.certificate_info;
    /**
     * This is the app's own R.id.content, a different id from android.R.id.content; a lookup meant
     * for the window's content frame needs the framework one.
     */
    public static final int content = R.id.content;
    /**
     * The contextmenu_ ids are plain ints; matching a menu item's id against them works only if
     * the menu was built with these same ids.
     */
    public static final int contextmenu_copy_link_address = R.id.contextmenu_copy_link_address;
    public static final int contextmenu_copy_link_text = R.id.contextmenu_copy_link_text;
    public static final int contextmenu_group_anchor = R.id.contextmenu_group_anchor;
    public static final int contextmenu_group_image = R.id.contextmenu_group_image;
    public static final int contextmenu_open_image = R.id.contextmenu_open_image;
    public static final int contextmenu_open_in_background = R.id.contextmenu_open_in_background;
    public static final int contextmenu_open_in_new_tab = R.id.contextmenu_open_in_new_tab;
    public static final int contextmenu_save_image = R.id.contextmenu_save_image;
    public static final int contextmenu_share_image = R.id.contextmenu_share_image;
    public static final int et_password = R.id.et_password;
    public static final int et_username = R.id.et_username;
    public static final int fingerprint = R.id.fingerprint;
    public static final int issued_by = R.id.issued_by;
    public static final int issued_to = R.id.issued_to;
    /**
     * layout_issued_by and issued_by, like the other layout_ pairs, are two distinct ids;
     * findViewById with one never returns the view tagged with the other.
     */
    public static final int layout_fingerprint = R.id.layout_fingerprint;
    public static final int layout_issued_by = R.id.layout_issued_by;
    public static final int layout_issued_to = R.id.layout_issued_to;
    public static final int layout_valid = R.id.layout_valid;
    public static final int search_input_view_id = R.id.search_input_view_id;
    public static final int valid_to = R.id.valid_to;
    public static final int video_download = R.id.video_download;
    public static final int video_play = R.id.video_play;
}
