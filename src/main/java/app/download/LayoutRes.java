/*
 * Aliases of layout resource ids from the generated R class for the download package, so its
 * inflating code does not import R directly; each constant holds the same int as its R field.
 */
package app.download;

import com.braranor.browser.northamerica.R;

/** layout resources used under this holder name (R aliases). */
public final class LayoutRes {

    /**
     * Constant names copy the resource names exactly as they stand; only the R field on the right
     * has to exist for this to compile.
     */
    public static final int download_notify_remoteview = R.layout.download_notify_remoteview;
    public static final int download_notify_remoteview_finish = R.layout.download_notify_remoteview_finish;
    public static final int flow_item = R.layout.flow_item;
    public static final int layout_download_bottombar = R.layout.layout_download_bottombar;
    public static final int layout_download_dialog_two = R.layout.layout_download_dialog_two;
    public static final int layout_download_frament = R.layout.layout_download_frament;
    public static final int layout_download_info_view = R.layout.layout_download_info_view;
    public static final int layout_download_list_item = R.layout.layout_download_list_item;
    public static final int layout_download_sort = R.layout.layout_download_sort;
    public static final int layout_flow_view = R.layout.layout_flow_view;
    public static final int layout_offline_fragment = R.layout.layout_offline_fragment;
    public static final int layout_offline_list_item = R.layout.layout_offline_list_item;
    public static final int layout_search_list_view = R.layout.layout_search_list_view;
    public static final int layout_sort_item = R.layout.layout_sort_item;
    public static final int layout_tag_item = R.layout.layout_tag_item;
}
