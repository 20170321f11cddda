/*
 * Copies bookmarks and browsing history from the app's app_chromium/Default profile directory into
 * the app's bookmark store, each at most once. migrateAll checks two persisted flags and queues an
 * independent pool task for each flag that is unset. The bookmark task reads the Bookmarks JSON
 * file and hands its parsed importer the work. The history task checks that the History database
 * answers a query on urls, then runs importTable. importTable passes the result of readDatabase to
 * saveBookmarks, and readDatabase reaches readHistory. saveBookmarks writes each row into the
 * current privacy space unless the store already reports that title there.
 */
package app.migration.browserdata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.FileUtils;
import com.braranor.sumebrowser.core.db.Bookmark;

import app.legacy.migration.MigrationPrefs;
import app.migration.browserdata.json.YandexBookmarkJson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YandexMigrator extends BaseMigrator {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static YandexMigrator instance;

    /**
     * Only the first caller's context is passed to the constructor; contexts given in later calls
     * are ignored.
     */
    public static YandexMigrator getInstance(Context context) {
        if (instance == null) {
            synchronized (YandexMigrator.class) {
                if (instance == null) {
                    instance = new YandexMigrator(context);
                }
            }
        }
        return instance;
    }

    private YandexMigrator(Context context) {
        super(context);
    }

    /**
     * The two tasks run concurrently on the pool with no ordering between them. The outer catch
     * covers only queuing them.
     */
    public void migrateAll() {
        try {
            if (!MigrationPrefs.getFlag(context, "migration_bookmark_yandex",
                    Boolean.valueOf(false))) {
                ThreadPoolManager.getInstance().executor(new Runnable() {
                    @Override
                    public void run() {
                        String folderPath = "/data/data/" + context.getPackageName() + File.separator +
                                "app_chromium" + File.separator + "Default" + File.separator;
                        String bookmarkPath = folderPath + "Bookmarks";
                        String bookMarkJSON = FileUtils.readFileData(context, bookmarkPath);
                        // A missing or empty Bookmarks file skips the import entirely.
                        if (!TextUtils.isEmpty(bookMarkJSON)) {
                            UmeLogger.i("ume Yandex Bookmark start %s", System.currentTimeMillis());
                            importBookmarkJson(bookMarkJSON);
                        }
                    }
                });
            }

            if (!MigrationPrefs.getFlag(context, "migration_history_yandex",
                    Boolean.valueOf(false))) {
                ThreadPoolManager.getInstance().executor(new Runnable() {
                    @Override
                    public void run() {
                        String tableName = "History";
                        // isTableExist is given the database path and the same query that
                        // importTable runs. When it reports false, the history flag stays unset,
                        // so the check repeats on the next migrateAll.
                        boolean tableExist = MigrationPrefs.isTableExist(context, "/data/data/" + context.getPackageName()
                                + File.separator + "app_chromium" + File.separator + "Default" + File.separator + tableName,
                                "select * from urls");
                        UmeLogger.i("ume Yandex History isTableExist = %s", tableExist);
                        if(tableExist) {
                            UmeLogger.i("ume Yandex History start %s", System.currentTimeMillis());
                            importTable(tableName, "select * from urls");
                        }
                    }
                });
            }
        } catch (Exception e) {}
    }

    private void importTable(String tableName, String sql) {
        // Passing false routes readDatabase to readHistory.
        List<Bookmark> historyList = readDatabase(tableName, sql, false);
        saveBookmarks(historyList);
    }

    private void saveBookmarks(List<Bookmark> bookmarks) {
        try {
            // A null list means the database open or the query failed upstream.
            if (bookmarks == null || bookmarks.isEmpty()) {
                return;
            }
            // The privacy space id is read once, so every row of one import lands in the same
            // space.
            String current = privacySpaceProvider.getCurrentPrivacySpaceId();
            for (int i = 0; i < bookmarks.size(); i++) {
                Bookmark bookmark = bookmarks.get(i);
                // The duplicate check uses only the title and privacy id, so a row whose title
                // already exists is skipped even if its url differs.
                if(!bookmarkStore.hasBookmarkTitle(bookmark.getTitle(), current)) {
                    bookmark.setPrivacyId(current);
                    bookmarkStore.saveBookmark(bookmark);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop; rows saved before it stay saved.
            e.printStackTrace();
        }
    }

    private void importBookmarkJson(String json) {
        UmeLogger.i("ume Yandex Bookmark Json = %s", json);
        try {
            // A parse error is caught by the outer catch, and a null result ends the import
            // quietly.
            YandexBookmarkJson bookmarkJson = JSON.parseObject(json, YandexBookmarkJson.class);
            if (bookmarkJson == null) {
                return;
            }
            try {
                // The inner catch logs importer failures under a separate message from parse
                // failures.
                YandexBookmarkJson.BookmarkImporter bookmarkImporter = bookmarkJson.getImporter();
                if (bookmarkImporter == null) {
                    return;
                }
                bookmarkImporter.importAll();
            }catch (Exception e){
                UmeLogger.i("error = %s", e.getMessage());
                return;
            }

        } catch (Exception e) {
            UmeLogger.i("migration yandex error = %s",e.getMessage());
            return;
        }
    }

    /**
     * openDatabase sits outside the try, so a failure to open propagates to the caller instead of
     * returning null.
     */
    private List<Bookmark> readDatabase(String tableName, String sql, boolean isBookmarkTable) {
        String path = "/data/data/" + context.getPackageName() + File.separator + "app_chromium" +
                File.separator + "Default" + File.separator + tableName;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);

        List<Bookmark> bookmarks = null;
        try {
            if (isBookmarkTable) {
                bookmarks = readBookmarks(db, sql);
            } else {
                bookmarks = readHistory(db, sql);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        // The result is null when the helper failed or returned null.
        return bookmarks;
    }

    private List<Bookmark> readHistory(SQLiteDatabase db, String sql) {
        if (db == null) return null;

        Cursor cursor = null;
        List<Bookmark> historyList = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                UmeLogger.i("error = %s","cursor == null");
                return null;
            }
            historyList = new ArrayList<>();
            // getColumnIndex returns -1 for a missing column. Reading index -1 then throws, which
            // the catch turns into a null result.
            int titleIndex = cursor.getColumnIndex("title");
            int urlIndex = cursor.getColumnIndex("url");
            int lastVisitTimeIndex = cursor.getColumnIndex("last_visit_time");
            while (cursor.moveToNext()) {
                String title = cursor.getString(titleIndex);
                UmeLogger.i("ume yandex History title = " + title);
                String url = cursor.getString(urlIndex);
                // Example of the conversion below: a stored value of 13,000,000,000,000,000
                // becomes 13,000,000,000,000 after dividing by 1000. Subtracting
                // 11,644,473,600,000 then gives 1,355,526,400,000 Unix milliseconds.
                long lastVisitTime = cursor.getLong(lastVisitTimeIndex);

                Bookmark bookmark = new Bookmark();
                // Rows with an empty title are dropped. Rows with an empty url are kept without a
                // url.
                if (!TextUtils.isEmpty(title)) {
                    bookmark.setTitle(title);
                } else {
                    continue;
                }
                if (!TextUtils.isEmpty(url)) {
                    bookmark.setUrl(url);
                }
                // last_visit_time counts microseconds since 1601-01-01; convert to Unix milliseconds.
                bookmark.setDate(lastVisitTime / 1000L - 11644473600000L);
                // History rows are stored as non-bookmarks in folder 0, the same folder id that
                // readBookmarks assigns when parent is 1.
                bookmark.setBookmark(false);
                bookmark.setFolderId(0L);
                historyList.add(bookmark);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
            // The finally block runs even after the catch returns null, so the flag is set once
            // the query was attempted. A failing History database is therefore not read again.
            MigrationPrefs.setFlag(context, "migration_history_yandex", true);
        }

        return historyList;
    }

    private List<Bookmark> readBookmarks(SQLiteDatabase db, String sql) {
        if (db == null) return null;

        Cursor cursor = null;
        List<Bookmark> bookmarks = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                UmeLogger.i("error = %s","cursor == null");
                return null;
            }
            bookmarks = new ArrayList<>();
            int idIndex = cursor.getColumnIndex("_id");
            int titleIndex = cursor.getColumnIndex("title");
            int urlIndex = cursor.getColumnIndex("url");
            int folderIndex = cursor.getColumnIndex("folder");
            int parentIndex = cursor.getColumnIndex("parent");
            int versionIndex = cursor.getColumnIndex("version");
            int createdIndex = cursor.getColumnIndex("created");
            int modifiedIndex = cursor.getColumnIndex("modified");
            int positionIndex = cursor.getColumnIndex("position");
            String title = null;
            String url = null;
            // moveToFirst followed by moveToNext skips the first row
            if (cursor.moveToFirst()) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idIndex);
                    title = cursor.getString(titleIndex);
                    url = cursor.getString(urlIndex);
                    int folder = cursor.getInt(folderIndex);
                    // parent is read with getInt and widened to long for setFolderId.
                    long parent = cursor.getInt(parentIndex);
                    long created = cursor.getLong(createdIndex);
                    long modified = cursor.getLong(modifiedIndex);

                    Bookmark bookmark = new Bookmark();
                    bookmark.setTitle(title);
                    bookmark.setUrl(url);
                    bookmark.setDate(modified);
                    bookmark.setCreated(created);
                    bookmark.setBookmark(true);
                    // A parent id of 1 is mapped to folder 0; every other parent id is kept
                    // unchanged.
                    if (parent == 1) {
                        bookmark.setFolderId(0L);
                    } else {
                        bookmark.setFolderId(parent);
                    }
                    // The source folder column is stored as the bookmark's type.
                    bookmark.setType(folder);
                    bookmarks.add(bookmark);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
            // As in readHistory, the flag is set even when the query throws.
            MigrationPrefs.setFlag(context, "migration_bookmark_yandex", true);
        }

        return bookmarks;
    }

}
