/*
 * Each field copies the same-named R.id value, kept in alphabetical order. Several layouts may
 * declare one id, and findViewById returns null when the inflated layout lacks it, so each id must
 * be used with a layout that declares it.
 */
package app.resource.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Id ids the code uses, over the generated R (callers: AdBlockItemView.java, CellTickListAdapter.java, HomeNewsParentView.java, HomeSearchBoxView.java, TopSiteAddCustomActivity.java, TopSiteAddWebActivity.java, VPNHomeView.java).
 */
public final class ViewIds {
    public static final int anchor = R.id.anchor;
    public static final int anchor_title = R.id.anchor_title;
    public static final int et_title = R.id.et_title;
    public static final int et_url = R.id.et_url;
    public static final int home_adblock_data = R.id.home_adblock_data;
    public static final int home_adblock_hint = R.id.home_adblock_hint;
    public static final int home_adblock_icon = R.id.home_adblock_icon;
    public static final int home_adblock_unit = R.id.home_adblock_unit;
    public static final int home_code_scan = R.id.home_code_scan;
    public static final int home_news_tab_layout = R.id.home_news_tab_layout;
    public static final int home_news_viewpager = R.id.home_news_viewpager;
    public static final int item_celltick_origin = R.id.item_celltick_origin;
    public static final int item_celltick_thumb = R.id.item_celltick_thumb;
    public static final int item_celltick_time = R.id.item_celltick_time;
    public static final int item_celltick_title = R.id.item_celltick_title;
    /**
     * These are plain ints, so the compiler cannot catch one passed where a layout or colour id is
     * expected; a mismatch shows only at run time.
     */
    public static final int ll_bottom = R.id.ll_bottom;
    public static final int pb_progressbar = R.id.pb_progressbar;
    public static final int rl_celltick_news_item_container = R.id.rl_celltick_news_item_container;
    /**
     * searchBoxTitle keeps camel case unlike its neighbours because each field name must match its
     * resource name for the R reference to compile.
     */
    public static final int searchBoxTitle = R.id.searchBoxTitle;
    public static final int vpn_icon = R.id.vpn_icon;
    public static final int vpn_line = R.id.vpn_line;
    public static final int vpn_server = R.id.vpn_server;
    public static final int warning = R.id.warning;
    public static final int webview = R.id.webview;
}
