package com.braranor.browser.dataprovider.database;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows of a table across a schema change: generateTempTables copies each table into
 * "<TABLE>_TEMP", the caller drops and recreates the table, then restoreData copies back the
 * columns the old and new tables share and drops the copy. New columns are left NULL, or 0 / ""
 * where they are NOT NULL.
 */
public final class MigrationHelper {

    /**
     * Appended to the table name, so OFFLINE_PAGE is copied to OFFLINE_PAGE_TEMP.
     */
    private static final String TEMP_SUFFIX = "_TEMP";

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (!tableExists(db, table)) {
                continue;
            }
            // Drops a copy left by an earlier run that never reached restoreData, so the CREATE
            // TABLE below does not fail on an existing name.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
            db.execSQL("CREATE TABLE \"" + table + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + table + "\"");
        }
    }

    @SafeVarargs
    public static void restoreData(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String temp = config.tablename + TEMP_SUFFIX;
            if (!tableExists(db, temp)) {
                continue;
            }
            // These are the old layout's column names; contains below matches them against the new
            // table's names case-sensitively.
            List<String> oldColumns = columns(db, temp);
            List<String> target = new ArrayList<>();
            List<String> source = new ArrayList<>();
            // Walks the recreated table. If it has not been recreated, this yields no rows,
            // nothing is copied, and the copy is still dropped below.
            Cursor info = db.rawQuery("PRAGMA table_info(\"" + config.tablename + "\")", null);
            try {
                while (info.moveToNext()) {
                    String column = info.getString(info.getColumnIndex("name"));
                    // Example: old columns _id, FILE_NAME, URL and a new FILE_SIZE INTEGER NOT
                    // NULL with no default give target "_id","FILE_NAME","URL","FILE_SIZE" and
                    // source "_id","FILE_NAME","URL",0. New columns that allow NULL or have a
                    // default are left out, so SQLite fills them itself.
                    if (oldColumns.contains(column)) {
                        target.add("\"" + column + "\"");
                        source.add("\"" + column + "\"");
                    } else if (info.getInt(info.getColumnIndex("notnull")) != 0
                            && info.isNull(info.getColumnIndex("dflt_value"))) {
                        // a new NOT NULL column gets its type's empty value
                        target.add("\"" + column + "\"");
                        // The declared type is compared with INTEGER ignoring case; any other
                        // type, such as TEXT, gets an empty string literal.
                        source.add("INTEGER".equalsIgnoreCase(info.getString(info.getColumnIndex("type"))) ? "0" : "''");
                    }
                }
            } finally {
                info.close();
            }
            // With no column to copy, the INSERT would have an empty column list, which SQLite
            // rejects, so it is skipped; the copy is dropped either way.
            if (!target.isEmpty()) {
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + String.join(",", target) + ") SELECT "
                        + String.join(",", source) + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        // The name is bound as a parameter; an empty cursor or a count of zero gives false.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        // LIMIT 0 returns no rows, but the cursor still carries the table's column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }
}
