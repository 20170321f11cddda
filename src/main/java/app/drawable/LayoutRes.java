package app.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Layout ids the code uses, over the generated R (callers: AddFolderDialog.java, BookmarkAdapter.java, BookmarkHistoryAdapter.java, BookmarkListAdapter.java, FolderPathAdapter.java, UmeAdTestActivity.java).
 */
public final class LayoutRes {
    /**
     * These are layout ids for the listed callers. A layout renamed in resources has to be renamed
     * here too, or the build fails.
     */
    public static final int activity_ume_ad_test = R.layout.activity_ume_ad_test;
    public static final int history_group_least = R.layout.history_group_least;
    public static final int history_item_least = R.layout.history_item_least;
    public static final int layout_add_folder = R.layout.layout_add_folder;
    public static final int layout_bookmark_item = R.layout.layout_bookmark_item;
    public static final int layout_folder_path = R.layout.layout_folder_path;
}
