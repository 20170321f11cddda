/*
 * Subclasses greenDAO's generated DevOpenHelper through the constructor that takes a cursor
 * factory, which BrowserDatabaseService uses to open its database, and overrides the
 * drop-and-recreate upgrade.
 */
package com.braranor.sumebrowser.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class BrowserOpenHelper extends DaoMaster.DevOpenHelper
{
    public BrowserOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
        super(context, name, cursorFactory);
    }

    // Keeps existing data on upgrade instead of dropping all tables
    @Override
    public void onUpgrade(Database database, int oldVersion, int newVersion) {
    }
}
