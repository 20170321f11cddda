/*
 * Copies search keywords once from the legacy SEARCH_HOT_BEAN table in the browser_website SQLite
 * database. migrate checks a MigrationPrefs flag, then a ThreadPoolManager task confirms the table
 * exists. readSearchHistory and readRows build SearchHistory objects, and transferData passes a
 * non-empty list to transferSearchKeyword. The flag is set inside readRows after a complete read,
 * so a null cursor or an exception leaves it unset for a retry.
 */
package app.legacy.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.SearchHistory;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.logger.UmeLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史迁移 — 从遗留 SQLite 读取搜索记录并迁移到新版。
 */
public class SearchHistoryMigrator {

    /**
     * Double-checked singleton that keeps the Context from the first getInstance call.
     */
    public static volatile SearchHistoryMigrator instance;
    public Context context;

    public SearchHistoryMigrator(Context context) { this.context = context; }

    public static SearchHistoryMigrator getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchHistoryMigrator.class) {
                if (instance == null) instance = new SearchHistoryMigrator(context);
            }
        }
        return instance;
    }

    public void migrate() {
        // Once the flag is set this returns at once, so the keywords are not imported a second
        // time.
        if (!MigrationPrefs.getFlag(context, "migration_search_history_base", false)) {
            ThreadPoolManager.getInstance().executor(new Runnable() {
                @Override public void run() {
                    String tableName = "SEARCH_HOT_BEAN";
                    boolean tableExist = MigrationPrefs.isTableExist(context, "browser_website",
                        "select * from " + tableName);
                    UmeLogger.i("ume isTableExist %s", tableExist);
                    if (tableExist) {
                        UmeLogger.i("ume base migration search history start %s", System.currentTimeMillis());
                        migrateQuery("browser_website", "select * from " + tableName);
                    }
                }
            });
        }
    }

    public final void migrateQuery(String databaseName, String sql) {
        List<SearchHistory> items = readSearchHistory(databaseName, sql);
        transferData(items);
    }

    public final void transferData(List<SearchHistory> items) {
        try {
            // A null list from a failed read and an empty list from an empty table both skip the
            // transfer.
            if (items != null && !items.isEmpty()) {
                DataProvider.getInstance().getAppDatabase().transferSearchKeyword(items);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public final List<SearchHistory> readSearchHistory(String databaseName, String sql) {
        // The database file is created if it is missing. Exceptions here or in readRows give null.
        SQLiteDatabase db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
        try {
            return readRows(db, sql);
        } catch (Exception e) { e.printStackTrace(); return null; }
        finally { if (db != null) db.close(); }
    }

    public final List<SearchHistory> readRows(SQLiteDatabase db, String sql) {
        if (db == null) return null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor == null) { UmeLogger.i("error = %s", "cursor == null"); return null; }
            List<SearchHistory> items = new ArrayList<SearchHistory>();
            int idIdx = cursor.getColumnIndex("_id");
            int titleIdx = cursor.getColumnIndex("TITLE");
            if (cursor.moveToFirst()) {
                // Read once, so all imported keywords share the privacy space current at migration
                // time.
                String privacyId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
                do {
                    int id = cursor.getInt(idIdx);
                    String title = cursor.getString(titleIdx);
                    SearchHistory item = new SearchHistory();
                    // The legacy _id is widened to long and kept as the id.
                    item.setId((long) id);
                    // TITLE goes in as the keyword with no null check, unlike the empty-string
                    // fallback the offline-page migrator uses.
                    item.setKeyword(title);
                    item.setPrivacyId(privacyId);
                    // Only _id and TITLE are read, so the creation time is the migration moment.
                    // Rows read within the same millisecond share the same value.
                    item.setCreated(System.currentTimeMillis());
                    items.add(item);
                } while (cursor.moveToNext());
            }
            // Marked done only after a full read, so a failed read is tried again at the next start.
            MigrationPrefs.setFlag(context, "migration_search_history_base", true);
            return items;
        } catch (Exception e) { e.printStackTrace(); return null; }
        finally {
            if (db != null) db.close();
            if (cursor != null) cursor.close();
        }
    }
}
