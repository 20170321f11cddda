/*
 * Copies the non-deleted rows of the "homeitems" table in the old "browser2.db" database into the
 * app database as Website entries marked as added by the user. The run is guarded by the
 * "migration_website_chendu" flag in MigrationPrefs. The flow matches the other migrations:
 * migrateIfNeeded checks the flag and, inside a ThreadPoolManager Runnable, calls migrateTable
 * when MigrationPrefs.isTableExist reports true. queryWebsites then opens the database for
 * readWebsites. Here, though, the flag is set in saveWebsites after the insert, so a failed read
 * and a failed insert both leave it unset.
 */
package app.legacy.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.Website;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.logger.UmeLogger;

import java.util.ArrayList;
import java.util.List;

public class WebsiteChenduMigration {

    /**
     * Lazily created shared instance. Later getInstance calls reuse it and ignore their context.
     */
    public volatile static WebsiteChenduMigration instance;
    public Context appContext;

    public WebsiteChenduMigration(Context context) {
        appContext = context;
    }

    public static WebsiteChenduMigration getInstance(Context context) {
        if (instance == null) {
            synchronized (WebsiteChenduMigration.class) {
                if (instance == null) {
                    instance = new WebsiteChenduMigration(context);
                }
            }
        }
        return instance;
    }

    public void migrateIfNeeded() {
        // A flag that was never stored counts as not migrated.
        boolean migrated = MigrationPrefs.getFlag(appContext, "migration_website_chendu", false);
        if (!migrated) {
            ThreadPoolManager.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    String dbOldName = "browser2.db";
                    String dataSQL = "select * from homeitems";
                    boolean isTableExist = MigrationPrefs.isTableExist(appContext, dbOldName, dataSQL);
                    UmeLogger.i("ume isTableExist %s", isTableExist);
                    if (isTableExist) {
                        UmeLogger.i("ume ChenDu migration websites start %s", System.currentTimeMillis());
                        migrateTable(dbOldName, dataSQL);
                    }
                }
            });
        }
    }

    public final void migrateTable(String dbOldName, String dataSQL) {
        // queryWebsites returns null on a read failure, and saveWebsites takes null as a reason
        // not to mark the migration done.
        List<Website> list = queryWebsites(dbOldName, dataSQL);
        saveWebsites(list);
    }

    /**
     * All rows are inserted in one transaction under the privacy space current at save time; a
     * failure is printed and the migration is tried again on a later run.
     */
    public final void saveWebsites(List<Website> websites) {
        try {
            if (websites != null && !websites.isEmpty()) {
                DataProvider.getInstance().getAppDatabase().insertWebsiteInTx(websites, DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId());
            }
            // An empty list skips the insert but still marks the migration done. Only null, which
            // comes from a failed read, leaves the flag unset.
            if (websites != null) {
                MigrationPrefs.setFlag(appContext, "migration_website_chendu", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<Website> queryWebsites(String dbOldName, String dataSQL) {
        // The open call sits outside the try, so its exception propagates to the Runnable and the
        // flag stays unset.
        SQLiteDatabase db = appContext.openOrCreateDatabase(dbOldName, Context.MODE_PRIVATE, null);
        try {
            List<Website> list = readWebsites(db, dataSQL);
            if (list != null) {
                return list;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    /**
     * Returns the converted non-deleted rows, which may be an empty list. It returns null when db
     * or the cursor is null or when a read throws. Unlike the other migrations, it never touches
     * the flag.
     */
    public final List<Website> readWebsites(SQLiteDatabase db, String dataSQL) {
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(dataSQL, null);
            if (cursor != null) {
                ArrayList<Website> list = new ArrayList<>();

                int id = cursor.getColumnIndex("_id");
                int title = cursor.getColumnIndex("title");
                int url = cursor.getColumnIndex("url");
                int icon = cursor.getColumnIndex("thumb_path");
                int preset = cursor.getColumnIndex("preset");
                int deleted = cursor.getColumnIndex("deleted");

                if (cursor.moveToFirst()) {
                    do {
                        int _id = cursor.getInt(id);
                        // Any non-zero deleted value, such as 1 or 2, skips the row. A NULL value
                        // reads as 0, so that row is kept.
                        boolean _deleted = cursor.getInt(deleted) != 0;
                        if (_deleted) {
                            // In a do-while, continue jumps to the moveToNext condition, so a
                            // skipped row does not end the loop.
                            continue;
                        }
                        String _title = cursor.getString(title);
                        UmeLogger.i("ume website title = %s", _title);
                        String _url = cursor.getString(url);
                        String _icon = cursor.getString(icon);
                        int _preset = cursor.getInt(preset);
                        Website website = new Website();
                        // An empty or NULL title leaves the title of the Website unset, while an
                        // empty or NULL URL becomes "".
                        if (!TextUtils.isEmpty(_title)) {
                            website.setTitle(_title);
                        }
                        if (!TextUtils.isEmpty(_url)) {
                            website.setUrl(_url);
                        } else {
                            website.setUrl("");
                        }
                        if (_icon != null) {
                            // For example, "home_quick_news1" becomes "news1" and then "news". A
                            // null icon skips this step and is stored as null, and values without
                            // the marker pass through unchanged.
                            if (_icon.contains("home_quick_")) {
                                // Drops the first 11 characters (the length of "home_quick_") and a trailing "1"
                                _icon = _icon.substring(11);
                                if (_icon.endsWith("1")) {
                                    _icon = _icon.substring(0, _icon.length() - 1);
                                }
                            }
                        }
                        website.setIcon(_icon);
                        // Every migrated row is marked as added by the user.
                        website.setAddByUser(true);
                        list.add(website);
                    } while (cursor.moveToNext());

                }

                // Returned without setting the flag; saveWebsites makes that decision after the
                // insert.
                return list;
            } else {
                UmeLogger.i("error = %s", "cursor == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


}
