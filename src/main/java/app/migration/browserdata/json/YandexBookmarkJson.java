/*
 * Models a bookmarks JSON document as plain fields with bean-style getters and setters, which form
 * the Roots and Node trees, and turns it into bookmarks through BookmarkImporter. getImporter is
 * the entry point. importAll walks the three roots in the order bookmark bar, other, synced, going
 * depth first, and saves each named url node as a new bookmark in the current privacy space.
 * Folders are flattened: a folder saves nothing itself, and only its url descendants are saved.
 */
package app.migration.browserdata.json;

import android.text.TextUtils;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.sumebrowser.core.db.Bookmark;

import app.bookmark.BookmarkManager;

import java.util.List;

/**
 * The Chromium profile's "Bookmarks" file: {"roots": {"bookmark_bar": node, "other": node,
 * "synced": node}}, where a node is {"type": "url"|"folder", "name", "url", "children": [...]}.
 * Its importer copies every url node into the bookmark root folder of the current privacy space.
 */
public class YandexBookmarkJson {

    public Roots roots;

    public Roots getRoots() {
        return roots;
    }

    public void setRoots(Roots roots) {
        this.roots = roots;
    }

    /** Null when the file has no roots or no bookmark store has been opened yet. */
    public BookmarkImporter getImporter() {
        // BookmarkManager.instance is read once here, and the importer keeps that reference, so a
        // later change to the static field does not reach an importer that already exists.
        if (roots == null || BookmarkManager.instance == null) {
            return null;
        }
        return new BookmarkImporter(roots, BookmarkManager.instance);
    }

    public static class Roots {
        public Node bookmark_bar;
        public Node other;
        public Node synced;

        public Node getBookmark_bar() {
            return bookmark_bar;
        }

        public void setBookmark_bar(Node bookmark_bar) {
            this.bookmark_bar = bookmark_bar;
        }

        public Node getOther() {
            return other;
        }

        public void setOther(Node other) {
            this.other = other;
        }

        public Node getSynced() {
            return synced;
        }

        public void setSynced(Node synced) {
            this.synced = synced;
        }
    }

    public static class Node {
        public String type;
        public String name;
        public String url;
        public List<Node> children;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<Node> getChildren() {
            return children;
        }

        public void setChildren(List<Node> children) {
            this.children = children;
        }
    }

    public static class BookmarkImporter {
        private final Roots roots;
        private final BookmarkManager bookmarkManager;

        BookmarkImporter(Roots roots, BookmarkManager bookmarkManager) {
            this.roots = roots;
            this.bookmarkManager = bookmarkManager;
        }

        public void importAll() {
            // The privacy space id is read once, so every bookmark from one import goes to the
            // same space.
            String privacyId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
            importNode(roots.bookmark_bar, privacyId);
            importNode(roots.other, privacyId);
            importNode(roots.synced, privacyId);
        }

        private void importNode(Node node, String privacyId) {
            if (node == null) {
                return;
            }
            // A node typed "url" is a leaf, and any children it has are ignored. Any other type,
            // including a null type, is treated as a folder and walked.
            if ("url".equals(node.type)) {
                // A node with a null or empty name or url is skipped without error.
                if (!TextUtils.isEmpty(node.name) && !TextUtils.isEmpty(node.url)) {
                    long now = System.currentTimeMillis();
                    // Nothing here checks for an existing bookmark with the same url before
                    // saving.
                    bookmarkManager.saveBookmark(new Bookmark(null, node.name, node.url, 0, now, now, true,
                            null, 0L, 0, 0, privacyId, null, null, null));
                }
            } else if (node.children != null) {
                // Recursion depth equals folder nesting depth. A null child returns at the null
                // check above.
                for (Node child : node.children) {
                    importNode(child, privacyId);
                }
            }
        }
    }
}
