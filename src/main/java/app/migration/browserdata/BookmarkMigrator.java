/*
 * Copies bookmark rows from a legacy "browser" database into the current bookmark store, guarded
 * by a preference flag. startMigration checks the flag. On a pool thread it then confirms that the
 * BOOKMARK query yields a row and calls migrateFromDatabase, which reads every row into Bookmark
 * objects and hands them to the bookmark manager with the current privacy-space id. queryBookmarks
 * sets the flag in its finally block, so once a query runs, whether it succeeds or fails, later
 * starts skip the migration.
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

public class BookmarkMigrator extends BaseMigrator {

    /**
     * Volatile, so the double-checked lock in getInstance never hands out a partly constructed
     * migrator.
     */
    public static volatile BookmarkMigrator instance;

    private static final String KEY_MIGRATION_BOOKMARK = "migration_bookmark_base";

    public BookmarkMigrator(Context context) {
        super(context);
    }

    /**
     * The context from the first call is kept for the singleton's lifetime. Contexts passed later
     * are ignored.
     */
    public static BookmarkMigrator getInstance(Context context) {
        if (instance == null) {
            synchronized (BookmarkMigrator.class) {
                if (instance == null) {
                    instance = new BookmarkMigrator(context);
                }
            }
        }
        return instance;
    }

    public void startMigration() {
        try {
            // The flag is read on the calling thread, while the existence check and the copy run
            // on the pool. A check that returns false leaves the flag unset, so the next start
            // tries again.
            if (!MigrationPrefs.getFlag(context, KEY_MIGRATION_BOOKMARK, false)) {
                ThreadPoolManager.getInstance().executor(new Runnable() {
                    @Override
                    public void run() {
                        boolean exist = MigrationPrefs.isTableExist(context, "browser",
                                "select * from BOOKMARK");
                        UmeLogger.i("ume_base isTableExist %s", exist);
                        if (exist) {
                            UmeLogger.i("ume_base Base migration Bookmark start %s",
                                    System.currentTimeMillis());
                            migrateFromDatabase("browser", "select * from BOOKMARK");
                        }
                    }
                });
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * readBookmarks returns null on any failure, and saveBookmarks skips null or empty lists, so
     * nothing is written in that case.
     */
    public final void migrateFromDatabase(String dbName, String sql) {
        List<Bookmark> bookmarks = readBookmarks(dbName, sql);
        saveBookmarks(bookmarks);
    }

    public final List<Bookmark> readBookmarks(String dbName, String sql) {
        // queryBookmarks also closes this database in its own finally block, before this method's
        // finally runs.
        SQLiteDatabase db = context.openOrCreateDatabase(dbName,
                Context.MODE_PRIVATE, null);
        try {
            return queryBookmarks(db, sql);
        } catch (Exception e) {
            UmeLogger.i("ume_base readFromDb error = %s", e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return null;
    }

    public void saveBookmarks(List<Bookmark> bookmarks) {
        try {
            if (bookmarks != null && !bookmarks.isEmpty()) {
                // The whole list goes to the manager in one call, tagged with whichever privacy
                // space is current at that moment.
                bookmarkStore.setBookmarksPrivacyId(bookmarks,
                        privacySpaceProvider.getCurrentPrivacySpaceId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each row to a Bookmark by column name. It returns an empty list for no rows and null
     * when the cursor is null or any read throws.
     */
    public final List<Bookmark> queryBookmarks(SQLiteDatabase db, String sql) {
        if (db == null) {
            return null;
        }

        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            if (c == null) {
                UmeLogger.i("ume_base error = %s", "cursor == null");
                return null;
            }
            final List<Bookmark> bookmarks = new ArrayList<>();
            // getColumnIndex gives -1 for a column the table lacks. Reading with that index fails,
            // and the catch below then returns null instead of a partial list.
            int colID = c.getColumnIndex("_id");
            int colTitle = c.getColumnIndex("TITLE");
            int colUrl = c.getColumnIndex("URL");
            int colVisits = c.getColumnIndex("VISITS");
            int colDate = c.getColumnIndex("DATE");
            int colCreated = c.getColumnIndex("CREATED");
            int colBookmark = c.getColumnIndex("BOOKMARK");
            int colFavicon = c.getColumnIndex("FAVICON");
            int colFolderId = c.getColumnIndex("FOLDER_ID");
            int colPostion = c.getColumnIndex("POSTION");
            int colType = c.getColumnIndex("TYPE");

            if (c.moveToFirst()) {
                do {
                    long id = c.getInt(colID);
                    String title = c.getString(colTitle);
                    String url = c.getString(colUrl);
                    int visits = c.getInt(colVisits);
                    long date = c.getLong(colDate);
                    long created = c.getLong(colCreated);
                    // Only a stored value of exactly 1 marks the row as a bookmark. Values such as
                    // 0 or 2 become false.
                    boolean bookmark = c.getInt(colBookmark) == 1;
                    byte[] favicon = c.getBlob(colFavicon);
                    long folderId = c.getLong(colFolderId);
                    int type = c.getInt(colType);

                    Bookmark info = new Bookmark();
                    // Null or empty titles and URLs are stored as empty strings, so the Bookmark
                    // never holds null text.
                    if (TextUtils.isEmpty(title)) {
                        title = "";
                    }
                    info.setTitle(title);
                    if (TextUtils.isEmpty(url)) {
                        url = "";
                    }
                    info.setUrl(url);
                    info.setId(id);
                    info.setDate(date);
                    info.setCreated(created);
                    info.setBookmark(bookmark);
                    info.setVisits(visits);
                    info.setFavicon(favicon);
                    info.setFolderId(folderId);
                    info.setType(type);
                    bookmarks.add(info);
                } while (c.moveToNext());
            }

            return bookmarks;
        } catch (Exception e) {
            UmeLogger.i("ume_base data error=%s", e.getMessage());
            e.printStackTrace();
        } finally {
            db.close();
            if (c != null) {
                c.close();
            }
            // The flag is set even after an exception or a null cursor. A failed read is therefore
            // never retried by startMigration.
            MigrationPrefs.setFlag(context, KEY_MIGRATION_BOOKMARK, true);
        }
        return null;
    }

}
