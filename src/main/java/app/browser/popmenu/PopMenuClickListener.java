package app.browser.popmenu;

/**
 * The presenter's side of the menu clicks: grid items report their icon resource and header or
 * bottom buttons their view id, both through {@link #onMenuItemClick(int)}.
 */
public interface PopMenuClickListener extends PopMenuItemClickListener {

    void onMenuItemClick(int id);

    /**
     * Forwards grid clicks, so implementers override only onMenuItemClick. Icon resources and view
     * ids share one int, and the handler cannot tell them apart.
     */
    @Override
    default void onItemClick(int resId) {
        onMenuItemClick(resId);
    }
}
