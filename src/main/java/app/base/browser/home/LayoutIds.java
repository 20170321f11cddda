package app.base.browser.home;

import com.braranor.browser.northamerica.R;

/**
 * Layout ids the code uses, over the generated R (callers: HomeTopsitesAdapter.java, HomeTopsitesView.java).
 */
public final class LayoutIds {
    /**
     * Ids come straight from R. A renamed layout file fails to compile here, not in the adapter or
     * view.
     */
    public static final int item_list_home_topsies_view = R.layout.item_list_home_topsies_view;
    public static final int layout_home_topsites = R.layout.layout_home_topsites;
}
