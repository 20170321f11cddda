/*
 * Registers the nine entity DAOs against one schema version and builds sessions over them, with
 * helpers that create or drop every table in one pass. OpenHelper creates all tables when a
 * database is first made, and DevOpenHelper handles any version change by dropping and recreating
 * everything, which discards stored rows; AppOpenHelper overrides that upgrade with stepwise
 * migrations. A DaoMaster is built from an open database and registers each DAO class, then
 * newSession hands the shared config map to each session, whose identity scope decides whether
 * loaded entities are cached.
 */
package com.braranor.browser.dataprovider.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Stored in the database by the open helpers; raising it makes the next open call onUpgrade
     * with the old number, which AppOpenHelper's steps compare against values up to 9.
     */
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AdUsageDao.createTable(db, ifNotExists);
        AdblockWhitelistDao.createTable(db, ifNotExists);
        GameDomainDao.createTable(db, ifNotExists);
        OfflinePageDao.createTable(db, ifNotExists);
        PrivacySpaceUserDao.createTable(db, ifNotExists);
        SearchEngineDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        VideoPlayerDao.createTable(db, ifNotExists);
        WebsiteDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AdUsageDao.dropTable(db, ifExists);
        AdblockWhitelistDao.dropTable(db, ifExists);
        GameDomainDao.dropTable(db, ifExists);
        OfflinePageDao.dropTable(db, ifExists);
        PrivacySpaceUserDao.dropTable(db, ifExists);
        SearchEngineDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        VideoPlayerDao.dropTable(db, ifExists);
        WebsiteDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's StandardDatabase so both constructors
        // share the Database path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The schema version passed here is the one the open helpers compare with the version
        // stored in the database file.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AdUsageDao.class);
        registerDaoClass(AdblockWhitelistDao.class);
        registerDaoClass(GameDomainDao.class);
        registerDaoClass(OfflinePageDao.class);
        registerDaoClass(PrivacySpaceUserDao.class);
        registerDaoClass(SearchEngineDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(VideoPlayerDao.class);
        registerDaoClass(WebsiteDao.class);
    }
    
    public DaoSession newSession() {
        // Session identity scope: loading the same key twice in one session returns the same
        // entity object until it is detached or the session is cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means plain CREATE TABLE, since onCreate runs only on a fresh database that
            // has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
}
