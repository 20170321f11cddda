/*
 * Each field copies the same-named R.id value. findViewById returns null if the inflated layout
 * does not declare the id, so each id must be used with a layout that has it.
 */
package app.resource.homeview.values;

import com.braranor.browser.northamerica.R;

/**
 * Id ids the code uses, over the generated R (callers: CellTickNewsView.java, ForYouGamesAdapter.java, ForYouWebsiteAdapter.java, HomeNewsLocalView.java).
 */
public final class ViewIds {
    public static final int celltick_tab_layout = R.id.celltick_tab_layout;
    public static final int celltick_view_pager = R.id.celltick_view_pager;
    /**
     * The forYou ids use camel case while others use underscores; each field name must equal its
     * resource name for the R reference to compile.
     */
    public static final int forYouDiv = R.id.forYouDiv;
    public static final int forYouGames = R.id.forYouGames;
    public static final int forYouGamesTitle = R.id.forYouGamesTitle;
    public static final int forYouWebsite = R.id.forYouWebsite;
    public static final int itemGamesContainer = R.id.itemGamesContainer;
    public static final int itemGamesIcon = R.id.itemGamesIcon;
    public static final int itemGamesTitle = R.id.itemGamesTitle;
    public static final int itemWebsiteIcon = R.id.itemWebsiteIcon;
    public static final int itemWebsiteTitle = R.id.itemWebsiteTitle;
    public static final int loading_error_layout = R.id.loading_error_layout;
    public static final int news_loading_view = R.id.news_loading_view;
}
