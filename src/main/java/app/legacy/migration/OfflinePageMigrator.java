/*
 * Copies offline-page records once from the OFFLINE_PAGE table of the legacy browser_website
 * SQLite database into the app's current database. migrate checks a MigrationPrefs flag and, if it
 * is unset, hands ThreadPoolManager a task that confirms the table exists and then calls
 * migrateQuery. migrateQuery builds OfflinePage objects through readOfflinePages and readRows,
 * then transferData passes a non-empty list to transferOfflineData. The done flag is written
 * inside readRows.
 */
package app.legacy.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.OfflinePage;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.logger.UmeLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线页面迁移 — 从遗留 SQLite 读取离线页面并迁移到新版。
 */
public class OfflinePageMigrator {

    /**
     * Double-checked locking with volatile gives one shared instance across threads. The Context
     * from the first getInstance call is kept, and later arguments are ignored.
     */
    public static volatile OfflinePageMigrator instance;
    public Context context;

    public OfflinePageMigrator(Context context) { this.context = context; }

    public static OfflinePageMigrator getInstance(Context context) {
        if (instance == null) {
            synchronized (OfflinePageMigrator.class) {
                if (instance == null) instance = new OfflinePageMigrator(context);
            }
        }
        return instance;
    }

    public void migrate() {
        // Once the flag is set, all work is skipped, including the table check.
        if (!MigrationPrefs.getFlag(context, "migration_offline_base", false)) {
            ThreadPoolManager.getInstance().executor(new Runnable() {
                @Override public void run() {
                    String tableName = "OFFLINE_PAGE";
                    boolean tableExist = MigrationPrefs.isTableExist(context, "browser_website",
                        "select * from " + tableName);
                    UmeLogger.i("ume isTableExist %s", tableExist);
                    if (tableExist) {
                        UmeLogger.i("ume Base migration offline start %s", System.currentTimeMillis());
                        migrateQuery("browser_website", "select * from " + tableName);
                    }
                }
            });
        }
    }

    /**
     * 查询离线页面数据并迁移
     */
    public final void migrateQuery(String databaseName, String sql) {
        List<OfflinePage> items = readOfflinePages(databaseName, sql);
        transferData(items);
    }

    /**
     * 迁移到新版数据库
     */
    public final void transferData(List<OfflinePage> items) {
        try {
            if (items != null && !items.isEmpty()) {
                DataProvider.getInstance().getAppDatabase().transferOfflineData(items);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * 从 SQLite 读取离线页面数据
     */
    public final List<OfflinePage> readOfflinePages(String databaseName, String sql) {
        // openOrCreateDatabase creates an empty file if none exists. This point is reached only
        // after the table check passed.
        SQLiteDatabase db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
        try {
            // Any exception during the read gives null, and transferData skips null just as it
            // skips an empty list.
            return readRows(db, sql);
        } catch (Exception e) { e.printStackTrace(); return null; }
        finally { if (db != null) db.close(); }
    }

    /**
     * 读取离线页面记录
     */
    public final List<OfflinePage> readRows(SQLiteDatabase db, String sql) {
        if (db == null) return null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            // Returning here leaves the flag unset, so the next migrate call tries again.
            if (cursor == null) { UmeLogger.i("error = %s", "cursor == null"); return null; }
            List<OfflinePage> items = new ArrayList<OfflinePage>();

            int idIdx = cursor.getColumnIndex("_id");
            int titleIdx = cursor.getColumnIndex("TITLE");
            int pathIdx = cursor.getColumnIndex("URL");
            int dateIdx = cursor.getColumnIndex("CREATED");
            int sizeIdx = cursor.getColumnIndex("SIZE");

            if (cursor.moveToFirst()) {
                // Fetched once before the loop, so every page is tagged with the privacy space
                // current at migration time.
                String privacyId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
                do {
                    int id = cursor.getInt(idIdx);
                    String title = cursor.getString(titleIdx);
                    String url = cursor.getString(pathIdx);
                    long date = cursor.getLong(dateIdx);
                    long size = cursor.getLong(sizeIdx);

                    OfflinePage page = new OfflinePage();
                    // A null TITLE or URL becomes an empty string. CREATED and SIZE go straight
                    // into the matching setters.
                    page.setFileName(title != null ? title : "");
                    page.setFilePath(url != null ? url : "");
                    page.setCreated(date);
                    page.setFileSize(size);
                    page.setPrivacyId(privacyId);
                    items.add(page);
                } while (cursor.moveToNext());
            }
            // The done flag is set only after a full read, so a failed read is tried again at the
            // next start.
            MigrationPrefs.setFlag(context, "migration_offline_base", true);
            // An empty table still reaches this point, which gives an empty list and sets the
            // flag.
            return items;
        } catch (Exception e) { e.printStackTrace(); return null; }
        finally {
            if (db != null) db.close();
            if (cursor != null) cursor.close();
        }
    }
}
