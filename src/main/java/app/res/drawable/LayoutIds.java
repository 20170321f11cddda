package app.res.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Layout ids the code uses, over the generated R (callers: PopHeaderItemView.java, SearchbarView.java).
 */
public final class LayoutIds {
    /**
     * Ids to pass to an inflater; each mirrors the R.layout entry of that name.
     */
    public static final int layout_search_bar = R.layout.layout_search_bar;
    public static final int pop_header_view = R.layout.pop_header_view;
}
