/*
 * Wraps one Bookmark with a selected flag, read through isSelected and changed through
 * setSelected.
 */
package app.bookmark;

import com.braranor.sumebrowser.core.db.Bookmark;

public class BookmarkSelection {
    public Bookmark bookmark;
    public boolean selected;

    public BookmarkSelection(Bookmark b, boolean s) {
        // Stores the given reference as is, with no null check.
        bookmark = b;
        selected = s;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
