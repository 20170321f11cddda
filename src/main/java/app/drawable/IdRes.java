/*
 * Holds view ids as static int constants, each read from the generated R.id field of the same name
 * when the class initializes, so callers look views up through this class instead of R. Each
 * constant only aliases R. Adding or renaming a view id in a layout therefore means changing the
 * matching line here, or the code stops compiling.
 */
package app.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Id ids the code uses, over the generated R (callers: AddFolderDialog.java, BookmarkAdapter.java, BookmarkHistoryAdapter.java, BookmarkListAdapter.java, FolderPathAdapter.java, UmeAdTestActivity.java).
 */
public final class IdRes {
    /**
     * Constants are kept sorted by name, so keep new ones in that order.
     */
    public static final int bannerBtn = R.id.bannerBtn;
    public static final int bannerContainer = R.id.bannerContainer;
    /**
     * The three bm_choose_folder_ ids share one prefix but are separate ids, and each aliases its
     * own R.id field.
     */
    public static final int bm_choose_folder_icon = R.id.bm_choose_folder_icon;
    public static final int bm_choose_folder_icon_title = R.id.bm_choose_folder_icon_title;
    public static final int bm_choose_folder_openorclose = R.id.bm_choose_folder_openorclose;
    public static final int dialog_cancel = R.id.dialog_cancel;
    public static final int dialog_ok = R.id.dialog_ok;
    public static final int favicon = R.id.favicon;
    public static final int file_name_title = R.id.file_name_title;
    public static final int file_name_value = R.id.file_name_value;
    public static final int file_path_container = R.id.file_path_container;
    public static final int file_path_forward = R.id.file_path_forward;
    public static final int file_path_title = R.id.file_path_title;
    public static final int file_path_value = R.id.file_path_value;
    public static final int file_title = R.id.file_title;
    public static final int folder_add_root = R.id.folder_add_root;
    public static final int history_group_content = R.id.history_group_content;
    public static final int history_item = R.id.history_item;
    public static final int history_item_delete = R.id.history_item_delete;
    public static final int innerWrapper = R.id.innerWrapper;
    public static final int intlBtn = R.id.intlBtn;
    public static final int item_icon = R.id.item_icon;
    public static final int item_selected = R.id.item_selected;
    public static final int item_title = R.id.item_title;
    public static final int item_url = R.id.item_url;
    public static final int nativeBtn = R.id.nativeBtn;
    public static final int nativeContainer = R.id.nativeContainer;
    public static final int root = R.id.root;
    /**
     * title also appears in app.res.drawable.ToastIds; both read R.id.title and so hold the same
     * value.
     */
    public static final int title = R.id.title;
    public static final int url = R.id.url;
    public static final int visits = R.id.visits;
}
