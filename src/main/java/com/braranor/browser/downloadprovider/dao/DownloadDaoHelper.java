/*
 * Opens the download database and upgrades an older schema in place rather than dropping it. The
 * info table is rebuilt and keeps its rows, and the tag table is added if it is missing.
 */
package com.braranor.browser.downloadprovider.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.braranor.browser.dataprovider.database.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class DownloadDaoHelper extends DaoMaster.OpenHelper {

    public DownloadDaoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(final Database db, final int oldVersion, final int newVersion) {

        // The checks are cumulative rather than else-if, so from oldVersion 3 both blocks run,
        // from 4 only the second runs, and from 5 neither runs.
        if (oldVersion < 4) {
            migrateInfoTable(db);
            EDownloadTagDao.createTable(db, true);
        }
        if (oldVersion < 5) {
            migrateInfoTable(db);
        }

    }

    /** Rebuilds EDOWNLOAD_INFO with the current columns, keeping its rows (as AppOpenHelper does). */
    private static void migrateInfoTable(Database db) {
        // Order matters here: the temp copy is taken while the old table still exists, and
        // restoreData runs only after the new table has been created.
        MigrationHelper.generateTempTables(db, EDownloadInfoDao.class);
        EDownloadInfoDao.dropTable(db, true);
        EDownloadInfoDao.createTable(db, false);
        MigrationHelper.restoreData(db, EDownloadInfoDao.class);
    }
}
