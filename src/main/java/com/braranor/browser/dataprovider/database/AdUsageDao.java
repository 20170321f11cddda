/*
 * Translates between AdUsage objects and rows of the AD_USAGE table for greenDAO. One column
 * order, id, date, pos, total, skip and the two reserved fields, is shared by the Properties
 * ordinals, the CREATE TABLE statement, the statement bind indexes and the cursor offsets, so
 * adding or moving a column means changing all four. The base DAO calls bindValues to fill insert
 * and update statements, readEntity to build or refill objects from query rows, and
 * updateKeyAfterInsert to copy the new row id back into the entity.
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
 * DAO for table "AD_USAGE".
*/
public class AdUsageDao extends AbstractDao<AdUsage, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "AD_USAGE";

    /**
     * Properties of entity AdUsage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary key; the column is named _id, the name Android cursor
         * adapters expect for a row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        /**
         * A primitive int, so the column is NOT NULL and the read code never checks it for null.
         */
        public final static Property Pos = new Property(2, int.class, "pos", false, "POS");
        public final static Property Total = new Property(3, int.class, "total", false, "TOTAL");
        public final static Property Skip = new Property(4, int.class, "skip", false, "SKIP");
        public final static Property Reserved1 = new Property(5, String.class, "reserved1", false, "RESERVED1");
        public final static Property Reserved2 = new Property(6, String.class, "reserved2", false, "RESERVED2");
    }


    public AdUsageDao(DaoConfig config) {
        super(config);
    }

    public AdUsageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left as it is, even if its columns differ
        // from this schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id column is INTEGER PRIMARY KEY, so SQLite assigns the row id whenever that
        // parameter is left unbound, that is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_USAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATE\" TEXT," + // 1: date
                "\"POS\" INTEGER NOT NULL ," + // 2: pos
                "\"TOTAL\" INTEGER NOT NULL ," + // 3: total
                "\"SKIP\" INTEGER NOT NULL ," + // 4: skip
                "\"RESERVED1\" TEXT," + // 5: reserved1
                "\"RESERVED2\" TEXT);"); // 6: reserved2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_USAGE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AdUsage entity) {
        // Statements are reused between entities, so clearing first is needed: without it a null
        // field would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so the column at ordinal n binds at n + 1; for example
            // date, ordinal 1, binds at index 2.
            stmt.bindLong(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        // Primitive fields are always bound, so a zero count is stored as 0, never NULL.
        stmt.bindLong(3, entity.getPos());
 
        stmt.bindLong(4, entity.getTotal());
 
        stmt.bindLong(5, entity.getSkip());
 
        String reserved1 = entity.getReserved1();
        if (reserved1 != null) {
            stmt.bindString(6, reserved1);
        }
 
        String reserved2 = entity.getReserved2();
        if (reserved2 != null) {
            stmt.bindString(7, reserved2);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, AdUsage entity) {
        // Makes the same bindings as the overload above, for the platform statement type; the two
        // overloads must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        stmt.bindLong(3, entity.getPos());
 
        stmt.bindLong(4, entity.getTotal());
 
        stmt.bindLong(5, entity.getSkip());
 
        String reserved1 = entity.getReserved1();
        if (reserved1 != null) {
            stmt.bindString(6, reserved1);
        }
 
        String reserved2 = entity.getReserved2();
        if (reserved2 != null) {
            stmt.bindString(7, reserved2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query, and
        // the id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdUsage readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which must match the column order; with offset
        // 0, for example, total comes from column 3 and skip from column 4.
        AdUsage entity = new AdUsage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.getInt(offset + 2), // pos
            cursor.getInt(offset + 3), // total
            cursor.getInt(offset + 4), // skip
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reserved1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // reserved2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdUsage entity, int offset) {
        // Refills an existing object in place instead of creating a new one, so the instance held
        // in the identity scope stays the same object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPos(cursor.getInt(offset + 2));
        entity.setTotal(cursor.getInt(offset + 3));
        entity.setSkip(cursor.getInt(offset + 4));
        entity.setReserved1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReserved2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(AdUsage entity, long rowId) {
        // Keeps the entity's id in step with the row SQLite just created, so later updates and
        // deletes through this DAO find the right row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdUsage entity) {
        // A null entity gives back null instead of throwing, while hasKey below has no such check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdUsage entity) {
        // An entity with no id is treated as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets update() write changed entities back to the table.
        return true;
    }
    
}
