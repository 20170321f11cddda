package app.resource.homeview.values;

import com.braranor.browser.northamerica.R;

/** layout resource ids, aliased to the generated R. */
public final class LayoutIds {
    public static final int layout_celltick_tab_view = R.layout.layout_celltick_tab_view;
}
