package app.resource.homeview.values;

import com.braranor.browser.northamerica.R;

/** id resource ids, aliased to the generated R. */
public final class ViewIds {
    public static final int celltick_tab_layout = R.id.celltick_tab_layout;
    public static final int celltick_view_pager = R.id.celltick_view_pager;
    public static final int loading_error_layout = R.id.loading_error_layout;
    public static final int news_loading_view = R.id.news_loading_view;
}
