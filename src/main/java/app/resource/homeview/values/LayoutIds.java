package app.resource.homeview.values;

import com.braranor.browser.northamerica.R;

/**
 * Layout ids the code uses, over the generated R (callers: CellTickNewsView.java, ForYouGamesAdapter.java, ForYouWebsiteAdapter.java, HomeNewsLocalView.java).
 */
public final class LayoutIds {
    /**
     * Layout ids for the for-you items, the news tab view and the local news view, each mirroring
     * R.layout.
     */
    public static final int item_for_you_games_view = R.layout.item_for_you_games_view;
    public static final int item_for_you_website_view = R.layout.item_for_you_website_view;
    public static final int layout_celltick_tab_view = R.layout.layout_celltick_tab_view;
    public static final int layout_news_home_local_view = R.layout.layout_news_home_local_view;
}
