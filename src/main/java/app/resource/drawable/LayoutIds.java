package app.resource.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Layout ids the code uses, over the generated R (callers: AdBlockItemView.java, CellTickListAdapter.java, HomeSearchBoxView.java, TopSiteAddCustomActivity.java, TopSiteAddWebActivity.java, VPNHomeView.java).
 */
public final class LayoutIds {
    /**
     * Layout ids for inflating the add-top-site pages and the home items. Each mirrors the
     * R.layout entry of that name, so renaming a layout file breaks compilation here.
     */
    public static final int activity_add_custom_topsite = R.layout.activity_add_custom_topsite;
    public static final int activity_add_web_topsite = R.layout.activity_add_web_topsite;
    public static final int item_home_adblock_view = R.layout.item_home_adblock_view;
    public static final int item_list_celltick_01 = R.layout.item_list_celltick_01;
    public static final int layout_home_search_view = R.layout.layout_home_search_view;
    public static final int layout_vpn_home = R.layout.layout_vpn_home;
}
