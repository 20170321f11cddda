/*
 * Checks that, after a data reset, the default operator's preset bookmarks and top sites are
 * written into space "0". DataStart.await polls until both preset bookmarks exist and three top
 * sites are stored, failing after 15 s. Only then are counts, order and the fixed count asserted.
 * A second import of the same operator must then add no bookmarks.
 */
package com.braranor.browser.dataprovider.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.braranor.browser.DataStart;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.Website;
import com.braranor.sumebrowser.core.db.Bookmark;

import app.bookmark.BookmarkManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The default operator's presets (assets/operator_config/ume.json) reach bookmarks and top sites. */
@RunWith(RobolectricTestRunner.class)
public class OperatorPresetsTest {

    @BeforeClass
    public static void freshStart() {
        DataStart.reset();
    }

    @After
    public void clear() {
        DataStart.reset();
    }

    @Test
    public void defaultOperatorsBookmarksAndTopSitesArrive() {
        Application app = RuntimeEnvironment.getApplication();
        BookmarkManager bookmarks = BookmarkManager.getInstance(app);
        DataStart.await(() -> bookmarks.hasBookmarkUrl("https://www.wikipedia.org/", "0")
                && bookmarks.hasBookmarkUrl("https://weather.com/", "0")
                && DataProvider.getInstance().getAppDatabase().getAllWebsite("0").size() == 3, 15000);
        // Folder id 0 is the root of space "0", and both preset bookmarks sit directly in it.
        List<Bookmark> root = bookmarks.getBookmarksInFolder(0, "0");
        assertEquals(2, root.size());

        List<String> urls = new ArrayList<>();
        for (Website site : DataProvider.getInstance().getAppDatabase().getAllWebsite("0")) {
            urls.add(site.getUrl());
        }
        // The top sites are read back in stored order; getFixedCount then reports 2 of these three
        // as fixed.
        assertEquals(List.of("https://www.google.com/", "https://m.youtube.com/", "https://www.wikipedia.org/"), urls);
        assertEquals(2, DataProvider.getInstance().getWebsiteProvider().getFixedCount());

        // the preset bookmarks are imported once: a later start with the same timestamp adds none
        bookmarks.importOperatorBookmarks(OperatorDataManager.DEFAULT_OPERATOR);
        // The condition already holds, so this only gives work queued by the second import a pass
        // on the looper before the bookmark count is read again.
        DataStart.await(() -> true, 300);
        assertEquals(2, bookmarks.getBookmarksInFolder(0, "0").size());
        // The add-site protocol URL is stored as no top site in space "0".
        assertFalse(DataProvider.getInstance().getWebsiteProvider().isWebsiteExist("http://addtopsite_protocol", "0"));
    }
}
