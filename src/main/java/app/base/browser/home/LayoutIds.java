package app.base.browser.home;

import com.braranor.browser.northamerica.R;

/** layout resource ids, aliased to the generated R. */
public final class LayoutIds {
    public static final int item_list_home_topsies_view = R.layout.item_list_home_topsies_view;
    public static final int layout_home_topsites = R.layout.layout_home_topsites;
}
