/*
 * Holds a menu entry's title and icon resource id, which also identifies its clicks.
 */
package app.browser.popmenu;

public class PopMenuItem {
    public PopMenuItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String title;
    public int iconRes;
}
