/*
 * Aliases of view id resources from the generated R class for the home-page code; each constant
 * holds the same int as its R field.
 */
package app.base.browser.home;

import com.braranor.browser.northamerica.R;

/**
 * Id ids the code uses, over the generated R (callers: FeedNewsView.java, HomeTopsitesAdapter.java, HomeTopsitesView.java).
 */
public final class ViewIds {
    /**
     * The video package has its own class named ViewIds with a different id set; the two are
     * distinct types despite the shared simple name.
     */
    public static final int back = R.id.back;
    public static final int homeTopsitesRecyclerView = R.id.homeTopsitesRecyclerView;
    public static final int home_news_tab_layout = R.id.home_news_tab_layout;
    public static final int home_news_view_pager = R.id.home_news_view_pager;
    public static final int home_tab_line = R.id.home_tab_line;
    public static final int title = R.id.title;
    public static final int toolbar_line = R.id.toolbar_line;
    public static final int topsitesItemImage = R.id.topsitesItemImage;
    public static final int topsitesItemTitle = R.id.topsitesItemTitle;
}
