/*
 * Copies bookmark and history rows from a local SQLite file into the bookmark store, once per
 * table. runMigrations checks a stored flag for each table and confirms the table can be queried.
 * It then runs importBookmarks on a pool thread and importHistory on the calling thread. Each
 * import opens the file through queryDatabase, which hands the database to readBookmarks or
 * readHistory to turn cursor rows into Bookmark objects. The resulting list goes to a save method
 * that stamps it with the current privacy space id, and the readers set the table's done flag so
 * the copy is not repeated.
 */
package app.migration.browserdata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.sumebrowser.core.db.Bookmark;

import app.legacy.migration.MigrationPrefs;

import java.util.ArrayList;
import java.util.List;

public class BrowserDbMigration extends BaseMigrator {

    /**
     * Shared instance built lazily by getInstance; volatile so a thread that sees it non-null also
     * sees a fully constructed object.
     */
    public static volatile BrowserDbMigration instance;

    public BrowserDbMigration(Context context) {
        super(context);
    }

    /**
     * Double-checked locking: the class lock is taken only while no instance exists, so this
     * method creates at most one. The context from that first call is kept, and contexts passed on
     * later calls are ignored.
     */
    public static BrowserDbMigration getInstance(Context context) {
        if(instance == null) {
            synchronized (BrowserDbMigration.class) {
                if(instance == null) {
                    instance = new BrowserDbMigration(context);
                }
            }
        }
        return instance;
    }

    /**
     * Bookmarks and history are handled independently, each guarded by its own flag. Bookmarks go
     * to a pool thread while history runs here, so this method can return before the bookmark copy
     * has finished. An exception thrown while scheduling or while copying history is caught and
     * dropped.
     */
    public void runMigrations() {
        try {
            // 在线程池中执行书签表迁移（如果已迁移过则跳过）
            if (!MigrationPrefs.getFlag(context, "migration_bookmark_chendu", false)) {
                ThreadPoolManager.getInstance().executor(new Runnable() {
                    @Override
                    public void run() {
                        // The table check runs inside the task, so it also stays off the calling
                        // thread. When the query cannot run, the import is skipped and the flag
                        // stays unset, so the check repeats on the next call.
                        boolean isTableExist = MigrationPrefs.isTableExist(context, "browser2.db","select * from bookmarks");
                        UmeLogger.i("orva isTableExist %s", isTableExist);
                        if (isTableExist) {
                            UmeLogger.i("orva Velto migration Bookmark start %s", System.currentTimeMillis());
                            importBookmarks("browser2.db","select * from bookmarks");
                        }
                    }
                });
            }

            // 直接执行指定的历史表迁移（如果已迁移过则跳过）
            if (!MigrationPrefs.getFlag(context, "migration_history_chendu", false)) {
                // Runs synchronously on the caller's thread; as with bookmarks, a missing table
                // leaves the history flag unset.
                boolean isTableExist = MigrationPrefs.isTableExist(context, "browser2.db","select * from history");
                UmeLogger.i("orva History isTableExist %s", isTableExist);
                if (isTableExist) {
                    UmeLogger.i("orva Velto migration History start %s", System.currentTimeMillis());
                    importHistory("browser2.db","select * from history");
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * When the read fails, queryDatabase returns null, and saveBookmarks then does nothing with
     * it.
     */
    public final void importBookmarks(String path, String importCommand) {
        List<Bookmark> bookmarkList = queryDatabase(path, importCommand, true);
        saveBookmarks(bookmarkList);
    }

    public final void importHistory(String path, String sqlStr) {
        List<Bookmark> historyList = queryDatabase(path, sqlStr, false);
        saveHistory(historyList);
    }

    /**
     * Null or empty lists are skipped. Otherwise every entry gets the current privacy space id
     * through setBookmarksPrivacyId. Failures are printed and not rethrown, and the flag the
     * reader already set stays set.
     */
    public void saveBookmarks(List<Bookmark> bookmarkList) {
        try {
            if (bookmarkList != null && !bookmarkList.isEmpty()) {
                bookmarkStore.setBookmarksPrivacyId(bookmarkList, privacySpaceProvider.getCurrentPrivacySpaceId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as saveBookmarks; history entries are told apart only by the isBookmark false
     * that readHistory set on each one.
     */
    public final void saveHistory(List<Bookmark> bookmarkList) {
        try {
            if (bookmarkList != null && !bookmarkList.isEmpty()) {
                bookmarkStore.setBookmarksPrivacyId(bookmarkList, privacySpaceProvider.getCurrentPrivacySpaceId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * openOrCreateDatabase creates an empty file if none exists at path. The boolean picks the
     * reader: true for bookmarks, false for history. The result is the reader's list, or null when
     * the reader returned null or threw; the database is closed in finally in every case.
     */
    public final List<Bookmark> queryDatabase(String path, String importCommand, boolean isBookmark) {
        SQLiteDatabase db = context.openOrCreateDatabase(path, Context.MODE_PRIVATE, null);
        try {
            List<Bookmark> bookmarkList;
            if (isBookmark) {
                bookmarkList = readBookmarks(db, importCommand);
            } else {
                bookmarkList = readHistory(db, importCommand);
            }
            if (bookmarkList != null) {
                return bookmarkList;
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return null;
    }

    /**
     * Maps query rows to Bookmark objects marked as bookmarks. Returns null when db is null, when
     * rawQuery gives no cursor, or when reading throws; a result with no rows yields an empty
     * list. Once past the null check, the finally block closes the database and cursor and sets
     * the bookmark flag whether or not reading succeeded, so a failed read is not retried.
     */
    public final List<Bookmark> readBookmarks(SQLiteDatabase db, String importCommand) {
        if (db == null) {
            return null;
        }
        Cursor bookmarkCursor = null;
        try {
            bookmarkCursor = db.rawQuery(importCommand, null);
            if (bookmarkCursor == null) {
                UmeLogger.i("error = %s", "cursor == null");
            } else {
                List<Bookmark> bookmarkList = new ArrayList<>();
                // Indexes are looked up once by column name, so the column order of the query
                // result does not matter.
                int columnId = bookmarkCursor.getColumnIndex("_id");
                int columnTitle = bookmarkCursor.getColumnIndex("title");
                int columnUrl = bookmarkCursor.getColumnIndex("url");
                int columnFolder = bookmarkCursor.getColumnIndex("folder");
                int columnParent = bookmarkCursor.getColumnIndex("parent");
                bookmarkCursor.getColumnIndex("version");
                int columnCreated = bookmarkCursor.getColumnIndex("created");
                int columnModified = bookmarkCursor.getColumnIndex("modified");
                bookmarkCursor.getColumnIndex("position");
                if (bookmarkCursor.moveToFirst()) {
                    // moveToFirst 之后直接 moveToNext，首行不会被导入
                    while (bookmarkCursor.moveToNext()) {
                        long id = bookmarkCursor.getInt(columnId);
                        int folder = bookmarkCursor.getInt(columnFolder);

                        String title = bookmarkCursor.getString(columnTitle);
                        UmeLogger.i("orva Bookmark title = %s", title);
                        String url = bookmarkCursor.getString(columnUrl);

                        long parent = bookmarkCursor.getInt(columnParent);
                        long created = bookmarkCursor.getLong(columnCreated);
                        long modified = bookmarkCursor.getLong(columnModified);
                        Bookmark mark = new Bookmark();
                        // An empty title leaves the title unset. An empty or null url becomes an
                        // empty string, so every imported bookmark has a non-null url.
                        if (!TextUtils.isEmpty(title)) {
                            mark.setTitle(title);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            mark.setUrl(url);
                        } else {
                            mark.setUrl("");
                        }

                        mark.setId(id);
                        // The row's modified time becomes the entry's date, and its created time
                        // is kept separately.
                        mark.setDate(modified);
                        mark.setCreated(created);
                        mark.setBookmark(true);
                        // A parent of 1 becomes folder id 0, the same folder id every history
                        // entry gets. For example, parent 1 is stored as 0, while parent 7 stays
                        // 7.
                        if (parent == 1L) {
                            parent = 0L;
                        }
                        mark.setFolderId(parent);
                        // The folder column value is stored unchanged as the entry's type.
                        mark.setType(folder);
                        bookmarkList.add(mark);
                    }
                }
                return bookmarkList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (bookmarkCursor != null) {
                bookmarkCursor.close();
            }
            // 标记书签迁移已完成
            MigrationPrefs.setFlag(context, "migration_bookmark_chendu", true);
        }
        return null;
    }

    /**
     * Maps every history row to a Bookmark with isBookmark false and folder id 0. The null and
     * failure cases and the finally block mirror readBookmarks, except that the history flag is
     * set. The loop starts from before the first row with moveToNext, so the first row is included
     * here.
     */
    public final List<Bookmark> readHistory(SQLiteDatabase db, String importCommand) {
        if (db == null) {
            return null;
        }
        Cursor historyCursor = null;
        try {
            historyCursor = db.rawQuery(importCommand, null);
            if (historyCursor == null) {
                UmeLogger.i("error = %s", "cursor == null");
            } else {
                List<Bookmark> bookmarkList = new ArrayList<>();
                int columnTitle = historyCursor.getColumnIndex("title");
                int columnUrl = historyCursor.getColumnIndex("url");
                historyCursor.getColumnIndex("url_hostname");
                int columnCreated = historyCursor.getColumnIndex("created");
                int columnDate = historyCursor.getColumnIndex("date");
                int columnVisits = historyCursor.getColumnIndex("visits");
                historyCursor.getColumnIndex("user_entered");
                while (historyCursor.moveToNext()) {
                    String title = historyCursor.getString(columnTitle);
                    UmeLogger.i("orva History title = %s", title);
                    String url = historyCursor.getString(columnUrl);
                    long created = historyCursor.getLong(columnCreated);
                    long date = historyCursor.getLong(columnDate);
                    int visits = historyCursor.getInt(columnVisits);
                    Bookmark mark = new Bookmark();
                    if (!TextUtils.isEmpty(title)) {
                        mark.setTitle(title);
                    }
                    // An empty or null url leaves the url unset here, while readBookmarks stores
                    // an empty string instead.
                    if (!TextUtils.isEmpty(url)) {
                        mark.setUrl(url);
                    }

                    // date carries the row's date column and visits its count unchanged; for
                    // example, a row with visits 3 keeps 3.
                    mark.setDate(date);
                    mark.setCreated(created);
                    mark.setBookmark(false);
                    mark.setVisits(visits);
                    mark.setFolderId(0L);
                    bookmarkList.add(mark);
                }
                return bookmarkList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (historyCursor != null) {
                historyCursor.close();
            }
            // 标记历史迁移已完成
            MigrationPrefs.setFlag(context, "migration_history_chendu", true);
        }
        return null;
    }
}
