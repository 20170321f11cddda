/*
 * Copies rows from the WEB_SITE_BEAN table of the old "browser_website" database into the app
 * database, guarded by the "migration_website_base" flag in MigrationPrefs. migrateIfNeeded checks
 * the flag. Inside a Runnable handed to ThreadPoolManager, it runs migrateTable only when
 * MigrationPrefs.isTableExist reports true. queryWebsites opens the old database, readWebsites
 * converts each row to a Website and sets the flag after a complete read, and saveWebsites inserts
 * a non-empty list in one insertWebsiteInTx call. A failed read returns null and leaves the flag
 * unset, so a later call retries.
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

public class WebsiteBaseMigration {

    /**
     * Lazily created shared instance. The context kept is the one from the first getInstance call.
     */
    public volatile static WebsiteBaseMigration instance;
    public Context appContext;

    public WebsiteBaseMigration(Context context) {
        appContext = context;
    }

    /**
     * Same double-checked locking as DownloadMigration.getInstance. The volatile field lets the
     * unlocked first check see a fully built instance.
     */
    public static WebsiteBaseMigration getInstance(Context context) {
        if (instance == null) {
            synchronized (WebsiteBaseMigration.class) {
                if (instance == null) {
                    instance = new WebsiteBaseMigration(context);
                }
            }
        }
        return instance;
    }

    public void migrateIfNeeded() {
        // A flag that was never stored counts as not migrated.
        boolean migrated = MigrationPrefs.getFlag(appContext, "migration_website_base", false);
        if (!migrated) {
            ThreadPoolManager.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    String dbOldName = "browser_website";
                    String dataSQL = "select * from WEB_SITE_BEAN";
                    boolean isTableExist = MigrationPrefs.isTableExist(appContext, dbOldName, dataSQL);
                    UmeLogger.i("ume isTableExist %s", isTableExist);
                    if (isTableExist) {
                        UmeLogger.i("ume Base migration websites start %s", System.currentTimeMillis());
                        migrateTable(dbOldName, dataSQL);
                    }
                }
            });
        }
    }

    /**
     * The flag is set inside readWebsites, so a failure in saveWebsites does not cause the copy to
     * run again.
     */
    public final void migrateTable(String dbOldName, String dataSQL) {
        List<Website> list = queryWebsites(dbOldName, dataSQL);
        saveWebsites(list);
    }

    public final void saveWebsites(List<Website> websites) {
        try {
            if (websites != null && !websites.isEmpty()) {
                // Every row goes in under the privacy space that is current at save time, not at
                // read time, inside a single transaction call.
                DataProvider.getInstance().getAppDatabase().insertWebsiteInTx(websites, DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<Website> queryWebsites(String dbOldName, String dataSQL) {
        // The open call sits outside the try, so a failure to open reaches the Runnable uncaught
        // and the flag stays unset.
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
     * Returns the converted rows, or an empty list for an empty table. It returns null when db or
     * the cursor is null or when a read throws. The old id, sort order, icon and background colour
     * are carried over as stored.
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
                int title = cursor.getColumnIndex("TITLE");
                int url = cursor.getColumnIndex("URL");
                int icon = cursor.getColumnIndex("ICON");
                int sort = cursor.getColumnIndex("SORT");
                int isSelfAdded = cursor.getColumnIndex("IS_SELF_ADDED");
                int bg_color = cursor.getColumnIndex("BG_COLOR");

                // An empty result skips the loop but still reaches the flag update, so an empty
                // old table is recorded as migrated.
                if (cursor.moveToFirst()) {
                    do {
                        long _id = cursor.getInt(id);
                        String _title = cursor.getString(title);
                        String _url = cursor.getString(url);
                        String _icon = cursor.getString(icon);
                        int _sort = cursor.getInt(sort);
                        // Only 1 counts as added by the user; 0, 2 or NULL all give false.
                        boolean _isSelfAdded = cursor.getInt(isSelfAdded) == 1;
                        int _bg_color = cursor.getInt(bg_color);

                        Website website = new Website();
                        website.setId(_id);
                        // A TITLE or URL that is NULL or empty becomes "", so Website never
                        // receives null for them. ICON is checked only for null, since an empty
                        // icon is already "".
                        if (TextUtils.isEmpty(_title)) {
                            _title = "";
                        }
                        website.setTitle(_title);
                        if (TextUtils.isEmpty(_url)) {
                            _url = "";
                        }
                        website.setUrl(_url);
                        if (_icon  == null) {
                            _icon = "";
                        }
                        website.setIcon(_icon);
                        website.setSort(_sort);
                        website.setAddByUser(_isSelfAdded);
                        website.setBgColor(_bg_color);
                        list.add(website);
                    } while (cursor.moveToNext());
                }

                // The migration is marked as done only after a full read
                MigrationPrefs.setFlag(appContext, "migration_website_base", true);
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
