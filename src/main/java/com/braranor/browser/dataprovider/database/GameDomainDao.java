/*
 * Translates between GameDomain objects and GAME_DOMAIN rows for greenDAO, with the three columns
 * id, domain and time in the same order in the Properties ordinals, the DDL, the bind indexes and
 * the cursor offsets. The base DAO binds entities for writes, builds or refills them from cursor
 * rows for reads, and writes the SQLite row id back after an insert.
 */
package com.braranor.browser.dataprovider.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GAME_DOMAIN".
*/
public class GameDomainDao extends AbstractDao<GameDomain, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "GAME_DOMAIN";

    /**
     * Properties of entity GameDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key, kept in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Domain = new Property(1, String.class, "domain", false, "DOMAIN");
        /**
         * A primitive long, so the column is NOT NULL and reads never check it for null.
         */
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }


    public GameDomainDao(DaoConfig config) {
        super(config);
    }

    public GameDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DOMAIN has no unique constraint, so storing the same domain twice gives two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_DOMAIN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DOMAIN\" TEXT," + // 1: domain
                "\"TIME\" INTEGER NOT NULL );"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_DOMAIN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GameDomain entity) {
        // Clearing first makes a null domain bind NULL instead of the value left over from the
        // previous entity on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(2, domain);
        }
 
        // Bind index 3 is the time column at ordinal 2, following the 1-based rule ordinal plus
        // one.
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GameDomain entity) {
        // Makes the same bindings as the overload above, for the platform statement type; the two
        // overloads must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(2, domain);
        }
 
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GameDomain readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; with offset 0, for example, the domain comes from
        // column 1 and the time from column 2.
        GameDomain entity = new GameDomain( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // domain
            cursor.getLong(offset + 2) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GameDomain entity, int offset) {
        // Refills an existing object in place, keeping the same instance that the identity scope
        // holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDomain(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(GameDomain entity, long rowId) {
        // Keeps the entity's id equal to the new row id, so later updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GameDomain entity) {
        // A null entity gives back null rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameDomain entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true allows update() on stored entities.
        return true;
    }
    
}
