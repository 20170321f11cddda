package app.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Color ids the code uses, over the generated R (callers: AddFolderDialog.java, BookmarkAdapter.java, BookmarkHistoryAdapter.java, FolderPathAdapter.java).
 */
public final class ColorRes {
    /**
     * Each alias keeps the R.color name unchanged. A color dropped from resources fails the build
     * here before it reaches the listed callers.
     */
    public static final int black_202020 = R.color.black_202020;
    public static final int dark_333333 = R.color.dark_333333;
    public static final int dark_414141 = R.color.dark_414141;
    public static final int gray_757575 = R.color.gray_757575;
    public static final int gray_888888 = R.color.gray_888888;
    public static final int gray_999999 = R.color.gray_999999;
    public static final int gray_dedede = R.color.gray_dedede;
    public static final int white = R.color.white;
}
