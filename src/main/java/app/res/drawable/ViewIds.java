package app.res.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Id ids the code uses, over the generated R (callers: PopHeaderItemView.java, SearchbarView.java).
 */
public final class ViewIds {
    /**
     * View ids found inside the search bar and pop header layouts. Each mirrors its R.id entry,
     * and ids from several layouts share this class.
     */
    public static final int db_search = R.id.db_search;
    public static final int header_icon = R.id.header_icon;
    public static final int header_title = R.id.header_title;
    public static final int icon_search = R.id.icon_search;
    public static final int icon_search_back = R.id.icon_search_back;
    public static final int icon_search_clear = R.id.icon_search_clear;
}
