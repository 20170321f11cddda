/*
 * greenDAO entry point for schema version 1, which ties five DAO classes to one database. The
 * constructor registers each DAO class, and newSession builds a DaoSession from the resulting
 * config map. createAllTables and dropAllTables call each DAO's static DDL in the same order.
 * OpenHelper creates every table when the database is first opened, while DevOpenHelper handles a
 * version change by dropping every table and creating it again, which loses all stored rows.
 */
package com.braranor.sumebrowser.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The literal 1 equals SCHEMA_VERSION; the helper compares it with the version stored
            // in the database file to decide whether onUpgrade runs.
            super(context, name, 1);
        }

        @Override
        public void onCreate(Database database) {
            // With ifNotExists false, plain CREATE TABLE statements are issued, which works on the
            // empty database for which onCreate is called.
            DaoMaster.createAllTables(database, false);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory, 1);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database database, int oldVersion, int newVersion) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Upgrading schema from version ");
            stringBuilder.append(oldVersion);
            stringBuilder.append(" to ");
            stringBuilder.append(newVersion);
            stringBuilder.append(" by dropping all tables");
            // With ifExists true, a table that is already missing does not fail the drop, and
            // onCreate then rebuilds every table empty.
            DaoMaster.dropAllTables(database, true);
            onCreate(database);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory);
        }
    }

    public DaoMaster(SQLiteDatabase sqLiteDatabase) {
        this(new StandardDatabase(sqLiteDatabase));
    }

    public DaoMaster(Database db) {
        // Each registered DAO class gets its config in daoConfigMap, and DaoSession looks these
        // configs up by class.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AdblockMarkAdDao.class);
        registerDaoClass(BookmarkDao.class);
        registerDaoClass(GeolocationDao.class);
        registerDaoClass(SslExceptionDao.class);
        registerDaoClass(UserAgentDao.class);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        AdblockMarkAdDao.createTable(db, ifNotExists);
        BookmarkDao.createTable(db, ifNotExists);
        GeolocationDao.createTable(db, ifNotExists);
        SslExceptionDao.createTable(db, ifNotExists);
        UserAgentDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AdblockMarkAdDao.dropTable(db, ifExists);
        BookmarkDao.dropTable(db, ifExists);
        GeolocationDao.dropTable(db, ifExists);
        SslExceptionDao.dropTable(db, ifExists);
        UserAgentDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        Database database = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(database).newSession();
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope caches entities loaded by key within the session, so loading
        // the same key again returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
