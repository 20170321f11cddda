/*
 * Tests that the data layer's start copies rows from earlier-format SQLite databases
 * (browser_website, browser, download_db) into the current website, search history, offline page,
 * bookmark and download stores. Each test writes old tables with raw SQL, runs the start again
 * with DataStart.restart(), and polls with DataStart.await for up to 15 s until every store shows
 * its row. The second test first gives each table a missing column so its read fails, then adds
 * the column and expects the next start to read the rows. DataStart.reset runs before the class
 * and after each test, so each test starts from a reset data layer.
 */
package app.legacy.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.braranor.browser.DataStart;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.AppDatabaseService;
import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;

import app.bookmark.BookmarkManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app start carries an older version's databases into the current ones. */
@RunWith(RobolectricTestRunner.class)
public class LegacyMigrationTest {

    @BeforeClass
    public static void freshStart() {
        DataStart.reset();
    }

    @After
    public void clear() {
        DataStart.reset();
    }

    /** Looked up by link: workers of an earlier test's downloads may still write to the store. */
    private static boolean hasDownload(String link) {
        // Scans every stored download; the store may hold other rows, so only the link is
        // compared.
        for (EDownloadInfo info : DownloadManager.getInstance().listAll()) {
            // Calling equals on the caller's link means a stored row with a null link just fails
            // to match.
            if (link.equals(info.getLink_url())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void oldDatabasesAreCarriedIntoTheNewOnes() {
        Application app = RuntimeEnvironment.getApplication();
        // Mode 0 opens a private database under the name the migration reads.
        SQLiteDatabase old = app.openOrCreateDatabase("browser_website", 0, null);
        // BG_COLOR is the last column; the second test leaves it out to make the read fail.
        old.execSQL("CREATE TABLE WEB_SITE_BEAN (_id INTEGER PRIMARY KEY, TITLE TEXT, URL TEXT, ICON TEXT,"
                + " SORT INTEGER, IS_SELF_ADDED INTEGER, BG_COLOR INTEGER)");
        old.execSQL("INSERT INTO WEB_SITE_BEAN VALUES (1, 'Old site', 'https://old.example/', '', 0, 1, 0)");
        old.execSQL("CREATE TABLE SEARCH_HOT_BEAN (_id INTEGER PRIMARY KEY, TITLE TEXT)");
        old.execSQL("INSERT INTO SEARCH_HOT_BEAN VALUES (1, 'old words')");
        old.execSQL("CREATE TABLE OFFLINE_PAGE (_id INTEGER PRIMARY KEY, TITLE TEXT, URL TEXT, CREATED INTEGER, SIZE INTEGER)");
        // SIZE 1234 is checked later through getFileSize.
        old.execSQL("INSERT INTO OFFLINE_PAGE VALUES (1, 'Saved page', '/sdcard/saved.mht', 5, 1234)");
        old.close();
        SQLiteDatabase browser = app.openOrCreateDatabase("browser", 0, null);
        browser.execSQL("CREATE TABLE BOOKMARK (_id INTEGER PRIMARY KEY, TITLE TEXT, URL TEXT, VISITS INTEGER,"
                + " DATE INTEGER, CREATED INTEGER, BOOKMARK INTEGER, FAVICON BLOB, FOLDER_ID INTEGER,"
                + " POSTION INTEGER, TYPE INTEGER)");
        browser.execSQL("INSERT INTO BOOKMARK VALUES (7, 'Old mark', 'https://mark.example/', 0, 1, 1, 1, NULL, 0, 0, 0)");
        browser.close();
        SQLiteDatabase downloads = app.openOrCreateDatabase("download_db", 0, null);
        downloads.execSQL("CREATE TABLE EDOWNLOAD_INFO (_id INTEGER PRIMARY KEY, LINK_URL TEXT, FILE_NAME TEXT,"
                + " CACHE_PATH TEXT, SAVE_PATH TEXT, COOKIE_DATA TEXT, USER_AGENT TEXT, REFERER TEXT, MIME_TYPE TEXT,"
                + " TOTAL_BYTES INTEGER, SPEED_BYTES INTEGER, LAST_SAMPLE_TIME INTEGER, LAST_SAMPLE_BYTES INTEGER,"
                + " THREAD_COUNT INTEGER, THREAD_NO1 INTEGER, THREAD_NO2 INTEGER, THREAD_NO3 INTEGER,"
                + " IS_SHOW_NOTIFY INTEGER, IS_NOTIFICATION_SHOWN INTEGER, IS_HIDE_FROM_LIST INTEGER,"
                + " CURRENT_STATUS INTEGER, ALLOWED_NETWORK INTEGER, RETRY_COUNT INTEGER, IS_RETRY_ON INTEGER,"
                + " CREATION_TIME INTEGER, LAST_MODIFICATION_TIME INTEGER, IS_GOT_TOKEN INTEGER, IS_DELETED INTEGER)");
        // Only the listed columns are filled; all the other columns of the row are NULL.
        downloads.execSQL("INSERT INTO EDOWNLOAD_INFO (_id, LINK_URL, FILE_NAME, SAVE_PATH, MIME_TYPE, TOTAL_BYTES,"
                + " CURRENT_STATUS) VALUES (3, 'https://files.example/a.pdf', 'a.pdf', '/sdcard/Download/',"
                + " 'application/pdf', 2048, 8)");
        downloads.close();

        // the next start of the app (the data layer's start, run again) finds them
        DataStart.restart();
        // The database service is fetched after the restart, so it is the one used by the new
        // start.
        AppDatabaseService db = DataProvider.getInstance().getAppDatabase();
        BookmarkManager bookmarks = BookmarkManager.getInstance(app);
        // Each store is polled under space id "0"; await returns once every condition holds, or
        // fails after 15000 ms.
        DataStart.await(() -> db.queryWebsiteExist("https://old.example/", "0")
                && db.getAllSearchHistory("0").size() == 1
                && db.getAllOfflineData("0").size() == 1
                && bookmarks.hasBookmarkUrl("https://mark.example/", "0")
                && hasDownload("https://files.example/a.pdf"), 15000);
        // These checks run only after await and confirm the column mapping: TITLE becomes the
        // keyword and SIZE becomes the file size.
        assertEquals("old words", db.getAllSearchHistory("0").get(0).getKeyword());
        assertEquals(1234, db.getAllOfflineData("0").get(0).getFileSize());
        // Other sites, such as first-run top sites, are skipped; only the migrated one must have
        // IS_SELF_ADDED 1 carried over as added by the user.
        for (com.braranor.browser.dataprovider.database.Website site : db.getAllWebsite("0")) {
            if (site.getUrl().equals("https://old.example/")) {
                assertTrue(site.getAddByUser());
            }
        }
    }

    @Test
    public void anOldTableThatFailsToReadIsReadAgainAtTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        // each old table lacks its last column, so each read fails
        SQLiteDatabase old = app.openOrCreateDatabase("browser_website", 0, null);
        old.execSQL("CREATE TABLE WEB_SITE_BEAN (_id INTEGER PRIMARY KEY, TITLE TEXT, URL TEXT, ICON TEXT,"
                + " SORT INTEGER, IS_SELF_ADDED INTEGER)");
        old.execSQL("INSERT INTO WEB_SITE_BEAN VALUES (1, 'Old site', 'https://old.example/', '', 0, 1)");
        // This table has only _id, so reading the row fails.
        old.execSQL("CREATE TABLE SEARCH_HOT_BEAN (_id INTEGER PRIMARY KEY)");
        old.execSQL("INSERT INTO SEARCH_HOT_BEAN VALUES (1)");
        old.execSQL("CREATE TABLE OFFLINE_PAGE (_id INTEGER PRIMARY KEY, TITLE TEXT, URL TEXT, CREATED INTEGER)");
        old.execSQL("INSERT INTO OFFLINE_PAGE VALUES (1, 'Saved page', '/sdcard/saved.mht', 5)");
        old.close();
        SQLiteDatabase downloads = app.openOrCreateDatabase("download_db", 0, null);
        downloads.execSQL("CREATE TABLE EDOWNLOAD_INFO (_id INTEGER PRIMARY KEY, LINK_URL TEXT, FILE_NAME TEXT,"
                + " CACHE_PATH TEXT, SAVE_PATH TEXT, COOKIE_DATA TEXT, USER_AGENT TEXT, REFERER TEXT, MIME_TYPE TEXT,"
                + " TOTAL_BYTES INTEGER, SPEED_BYTES INTEGER, LAST_SAMPLE_TIME INTEGER, LAST_SAMPLE_BYTES INTEGER,"
                + " THREAD_COUNT INTEGER, THREAD_NO1 INTEGER, THREAD_NO2 INTEGER, THREAD_NO3 INTEGER,"
                + " IS_SHOW_NOTIFY INTEGER, IS_NOTIFICATION_SHOWN INTEGER, IS_HIDE_FROM_LIST INTEGER,"
                + " CURRENT_STATUS INTEGER, ALLOWED_NETWORK INTEGER, RETRY_COUNT INTEGER, IS_RETRY_ON INTEGER,"
                + " CREATION_TIME INTEGER, LAST_MODIFICATION_TIME INTEGER, IS_GOT_TOKEN INTEGER)");
        downloads.execSQL("INSERT INTO EDOWNLOAD_INFO (_id, LINK_URL, FILE_NAME, SAVE_PATH, MIME_TYPE, TOTAL_BYTES,"
                + " CURRENT_STATUS) VALUES (3, 'https://files.example/b.pdf', 'b.pdf', '/sdcard/Download/',"
                + " 'application/pdf', 2048, 8)");
        downloads.close();
        // Each migrator runs directly against the broken tables, so every read fails before the
        // restart.
        WebsiteBaseMigration.getInstance(app).migrateTable("browser_website", "select * from WEB_SITE_BEAN");
        SearchHistoryMigrator.getInstance(app).migrateQuery("browser_website", "select * from SEARCH_HOT_BEAN");
        OfflinePageMigrator.getInstance(app).migrateQuery("browser_website", "select * from OFFLINE_PAGE");
        DownloadMigration.getInstance(app).migrateTable("download_db", "select * from EDOWNLOAD_INFO");
        old = app.openOrCreateDatabase("browser_website", 0, null);
        // ADD COLUMN with a DEFAULT fills the existing row, so the rows now match the first test's
        // data, for example TITLE 'old words' and SIZE 1234.
        old.execSQL("ALTER TABLE WEB_SITE_BEAN ADD COLUMN BG_COLOR INTEGER DEFAULT 0");
        old.execSQL("ALTER TABLE SEARCH_HOT_BEAN ADD COLUMN TITLE TEXT DEFAULT 'old words'");
        old.execSQL("ALTER TABLE OFFLINE_PAGE ADD COLUMN SIZE INTEGER DEFAULT 1234");
        old.close();
        downloads = app.openOrCreateDatabase("download_db", 0, null);
        downloads.execSQL("ALTER TABLE EDOWNLOAD_INFO ADD COLUMN IS_DELETED INTEGER DEFAULT 0");
        downloads.close();

        // the next start reads them again
        DataStart.restart();
        AppDatabaseService db = DataProvider.getInstance().getAppDatabase();
        // Passing needs every row to appear after the restart, which shows the failed reads did
        // not mark these tables as done.
        DataStart.await(() -> db.queryWebsiteExist("https://old.example/", "0")
                && db.getAllSearchHistory("0").size() == 1
                && db.getAllOfflineData("0").size() == 1
                && hasDownload("https://files.example/b.pdf"), 15000);
    }
}
