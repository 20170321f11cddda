/*
 * Works directly on AppDatabaseService, taken from DataProvider, and on a DaoSession built over
 * AppOpenHelper. Search history is kept per space id and ad usage per slot number. DataStart.reset
 * clears both before the class and after each test. The upgrade test writes a version-4 file by
 * hand with plain SQLite and closes it. It then lets AppOpenHelper open that file, so the helper's
 * upgrade runs before any rows are loaded.
 */
package com.braranor.browser.dataprovider.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.braranor.browser.DataStart;
import com.braranor.browser.dataprovider.DataProvider;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "app" database behind DataProvider: search history, ad usage, schema upgrade. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseServiceTest {

    @BeforeClass
    public static void freshStart() {
        DataStart.reset();
    }

    @After
    public void clear() {
        DataStart.reset();
    }

    @Test
    public void searchHistoryIsKeptPerSpaceNewestFirstAndCleared() {
        AppDatabaseService db = DataProvider.getInstance().getAppDatabase();
        db.insertSearchKeyword("k", "0");
        db.insertSearchKeyword("j", "0");
        // A repeated keyword in the same space adds no row: three inserts for "0" leave two
        // entries, with "k" first as the newest.
        db.insertSearchKeyword("k", "0");
        db.insertSearchKeyword("x", "123456");
        List<SearchHistory> history = db.getAllSearchHistory("0");
        assertEquals(2, history.size());
        assertEquals("k", history.get(0).getKeyword());
        db.deleteAllSearchHistory("0");
        assertEquals(0, db.getAllSearchHistory("0").size());
        assertEquals(1, db.getAllSearchHistory("123456").size());
    }

    @Test
    public void todaysAdUsageIsCountedPerSlot() {
        AppDatabaseService db = DataProvider.getInstance().getAppDatabase();
        db.updateTodayAdUsage(13, false);
        db.updateTodayAdUsage(13, false);
        db.updateTodayAdSkip(13);
        db.updateTodayAdUsage(5, false);
        // Slots are counted separately: slot 13 has total 2 and skip 1, while slot 5 has only its
        // own single use.
        assertEquals(2, db.queryTodayAdUsage(13).getTotal());
        assertEquals(1, db.queryTodayAdUsage(13).getSkip());
        assertEquals(1, db.queryTodayAdUsage(5).getTotal());
        // Passing true adds one to the total (2 becomes 3) and sets the skip count back to 0.
        db.updateTodayAdUsage(13, true);
        assertEquals(3, db.queryTodayAdUsage(13).getTotal());
        assertEquals(0, db.queryTodayAdUsage(13).getSkip());
        // A slot with no use today returns null rather than a row of zeros.
        assertNull(db.queryTodayAdUsage(7));
    }

    @Test
    public void upgradeFromVersion4KeepsPrivacySpaces() {
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("app-v4", 0, null);
        old.execSQL("CREATE TABLE \"PRIVACY_SPACE_USER\" (\"_id\" INTEGER PRIMARY KEY, \"USER\" TEXT,"
                + " \"CREATED\" INTEGER NOT NULL, \"PASSWORD\" TEXT)");
        ContentValues row = new ContentValues();
        row.put("USER", "u");
        row.put("CREATED", 1L);
        row.put("PASSWORD", "123456");
        old.insert("PRIVACY_SPACE_USER", null, row);
        // Marking the file as version 4 makes AppOpenHelper treat it as an older schema when it
        // opens the file below.
        old.setVersion(4);
        old.close();

        DaoSession session = new DaoMaster(new AppOpenHelper(RuntimeEnvironment.getApplication(), "app-v4", null)
                .getWritableDatabase()).newSession();
        List<PrivacySpaceUser> users = session.getPrivacySpaceUserDao().loadAll();
        assertEquals(1, users.size());
        assertEquals("123456", users.get(0).getPassword());
        // The gesture flag, which has no column in the version-4 table, reads as false after the
        // upgrade.
        assertEquals(false, users.get(0).getUseGesture());
        // the tables added after version 4 exist
        assertEquals(0, session.getAdUsageDao().count());
        assertEquals(0, session.getGameDomainDao().count());
    }
}
