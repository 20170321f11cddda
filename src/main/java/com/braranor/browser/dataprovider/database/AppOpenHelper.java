package com.braranor.browser.dataprovider.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * Overrides DevOpenHelper's drop-everything upgrade with incremental steps, so user data survives
 * version bumps. Each step runs for every older version, so a jump from 3 to 9 applies all of them
 * in order.
 */
public class AppOpenHelper extends DaoMaster.DevOpenHelper {

    public AppOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        if (oldVersion < 4) {
            VideoPlayerDao.createTable(db, true);
        }
        // Rebuilds the privacy user table via temp copies so new columns appear while existing
        // rows are kept. A failure is rethrown so the upgrade rolls back and is retried on the
        // next open.
        if (oldVersion <= 4) {
            try {
                MigrationHelper.generateTempTables(db, PrivacySpaceUserDao.class);
                PrivacySpaceUserDao.dropTable(db, true);
                PrivacySpaceUserDao.createTable(db, false);
                MigrationHelper.restoreData(db, PrivacySpaceUserDao.class);
            } catch (Exception e) {
              e.printStackTrace();
              throw new RuntimeException(e);
            }
        }

        if (oldVersion < 6) {
            AdUsageDao.createTable(db, true);
        }
        if (oldVersion < 7) {
            GameDomainDao.createTable(db, true);
        }
        // The ad usage table is dropped and recreated, discarding stored counts, which only
        // reflect the current day anyway.
        if (oldVersion < 9) {
            AdUsageDao.dropTable(db, true);
            AdUsageDao.createTable(db, false);
        }
    }
}
