/*
 * Keeps boolean migration flags in a private shared-preferences file and checks whether a legacy
 * SQLite database yields a row for a given query. Both flag methods create the preferences handle
 * lazily and reuse it afterwards. isTableExist opens the database only when its file is already on
 * disk, so a missing database reports false.
 */
package app.legacy.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braranor.commontools.logger.UmeLogger;

import java.io.File;

public class MigrationPrefs {

    /**
     * Shared by both flag methods; it stays null until the first getFlag or setFlag call, which
     * supplies the context.
     */
    public static SharedPreferences prefs;


    public static boolean getFlag(Context context, String key, Boolean defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("ume_transfer", Context.MODE_PRIVATE);
        }

        return prefs.getBoolean(key, defValue);
    }

    public static void setFlag(Context context, String key, Boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("ume_transfer", Context.MODE_PRIVATE);
        }

        // apply updates the in-memory preferences at once, so a getFlag right after sees the new
        // value while the disk write finishes in the background.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static boolean isTableExist(Context context, String db, String sql) {
        boolean isSuccess = false;

        File dbFile = context.getDatabasePath(db);

        UmeLogger.i("ume file %s", db + " exist " + dbFile.exists());

        if (dbFile.exists()) {
            Cursor cursor = null;
            SQLiteDatabase database = context.openOrCreateDatabase(db,
                    Context.MODE_PRIVATE, null);
            if (database != null) {
                // A failing query, such as one naming a table that does not exist, is caught here
                // and leaves the result false.
                try {
                    String command = sql;
                    cursor = database.rawQuery(command, null);
                    // Only the first row is examined, and any non-negative integer in its first
                    // column counts as success. For "select * from BOOKMARK" that column is the
                    // first column of the table's first row. An empty result stays false.
                    while (cursor.moveToNext()) {
                        int a = cursor.getInt(0);
                        if (a >= 0) {
                            isSuccess = true;
                        }

                        break;
                    }
                } catch (Exception e) {
                    // leave everything as it is
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                isSuccess = false;
            }
        }

        return isSuccess;
    }


}
