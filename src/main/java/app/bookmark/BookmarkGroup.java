/*
 * Holds a title with its list of Bookmark entries.
 */
package app.bookmark;

import com.braranor.sumebrowser.core.db.Bookmark;

import java.util.ArrayList;

public class BookmarkGroup {
    public String title;
    public ArrayList<Bookmark> bookmarks;
    public BookmarkGroup(String s, ArrayList<Bookmark> bookmarks) {
        title = s;
        // Keeps the caller's list itself, so changes to it show through getBookmarks.
        this.bookmarks = bookmarks;
    }

    public ArrayList<Bookmark> getBookmarks() {
        return bookmarks;
    }

    public String getTitle() {
        return title;
    }
}
