package app.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Id ids the code uses, over the generated R (callers: AddFolderDialog.java, BookmarkAdapter.java, BookmarkHistoryAdapter.java, BookmarkListAdapter.java, FolderPathAdapter.java, UmeAdTestActivity.java).
 */
public final class IdRes {
    public static final int title = R.id.title;
}
