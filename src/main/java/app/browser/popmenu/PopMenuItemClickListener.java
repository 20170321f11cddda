/*
 * Receives the icon resource id of a clicked menu entry, not its position.
 */
package app.browser.popmenu;

public interface PopMenuItemClickListener {
    public void onItemClick(int resId);
}
