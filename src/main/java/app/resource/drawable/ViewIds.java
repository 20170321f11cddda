package app.resource.drawable;

import com.braranor.browser.northamerica.R;

/** id resource ids, aliased to the generated R. */
public final class ViewIds {
    public static final int anchor = R.id.anchor;
    public static final int anchor_title = R.id.anchor_title;
    public static final int et_title = R.id.et_title;
    public static final int et_url = R.id.et_url;
    public static final int home_code_scan = R.id.home_code_scan;
    public static final int ll_bottom = R.id.ll_bottom;
    public static final int searchBoxTitle = R.id.searchBoxTitle;
    public static final int warning = R.id.warning;
    public static final int item_celltick_origin = R.id.item_celltick_origin;
    public static final int item_celltick_thumb = R.id.item_celltick_thumb;
    public static final int item_celltick_time = R.id.item_celltick_time;
    public static final int item_celltick_title = R.id.item_celltick_title;
    public static final int rl_celltick_news_item_container = R.id.rl_celltick_news_item_container;
}
