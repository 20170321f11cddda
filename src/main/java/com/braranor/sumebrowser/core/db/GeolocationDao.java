/*
 * Maps Geolocation objects to the GEOLOCATION table: id to _id, url to URL and allow to ALLOW
 * stored as 0 or 1. Property ordinals 0, 1 and 2 match the column order that the bind methods use
 * (1-based, as 1 to 3) and the read methods use (as offset plus 0 to 2). An insert with a null id
 * lets SQLite pick the row id, which updateKeyAfterInsert copies back into the object.
 */
package com.braranor.sumebrowser.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GeolocationDao extends AbstractDao<Geolocation, Long> {
    public static final String TABLENAME = "GEOLOCATION";

    /**
     * Each ordinal is the column position, and only Id has the primary key flag set.
     */
    public static class Properties {
        public static final Property Allow = new Property(2, Boolean.class, "allow", false, "ALLOW");
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Url = new Property(1, String.class, "url", false, "URL");
    }

    public GeolocationDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public GeolocationDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    public static void createTable(Database database, boolean ifNotExists) {
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so binding NULL for _id on insert
        // makes SQLite assign the next id; URL is NOT NULL, while ALLOW accepts NULL.
        database.execSQL(new StringBuilder()
                .append("CREATE TABLE ")
                .append(ifNotExists ? "IF NOT EXISTS " : "")
                .append("\"GEOLOCATION\" (")
                .append("\"_id\" INTEGER PRIMARY KEY ,")
                .append("\"URL\" TEXT NOT NULL ,")
                .append("\"ALLOW\" INTEGER);")
                .toString());
    }

    public static void dropTable(Database database, boolean ifExists) {
        database.execSQL(new StringBuilder()
                .append("DROP TABLE ")
                .append(ifExists ? "IF EXISTS " : "")
                .append("\"GEOLOCATION\"")
                .toString());
    }

    @Override
    public final void bindValues(DatabaseStatement databaseStatement, Geolocation geolocation) {
        // Statements are reused, so clearing first keeps a skipped null id or allow from carrying
        // over the previous entity's value and sends NULL instead.
        databaseStatement.clearBindings();
        Long id = geolocation.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        // The URL column is NOT NULL, so url must be set before an insert or update.
        databaseStatement.bindString(2, geolocation.getUrl());
        Boolean allow = geolocation.getAllow();
        if (allow != null) {
            // true is stored as 1 and false as 0.
            databaseStatement.bindLong(3, allow.booleanValue() ? 1 : 0);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement sQLiteStatement, Geolocation geolocation) {
        sQLiteStatement.clearBindings();
        Long id = geolocation.getId();
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        sQLiteStatement.bindString(2, geolocation.getUrl());
        Boolean allow = geolocation.getAllow();
        if (allow != null) {
            sQLiteStatement.bindLong(3, allow.booleanValue() ? 1 : 0);
        }
    }

    @Override
    public Long getKey(Geolocation geolocation) {
        // Returns null for a null entity as well as for one that has not been inserted yet.
        if (geolocation != null) {
            return geolocation.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(Geolocation geolocation) {
        // True once an insert has set the id.
        return geolocation.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Geolocation readEntity(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, so the same code can read
        // it from a query whose columns start at a different position.
        int index = offset + 0;
        Long id = cursor.isNull(index) ? null : Long.valueOf(cursor.getLong(index));
        String url = cursor.getString(offset + 1);
        index = offset + 2;
        // Any nonzero value reads as true, and NULL reads as null.
        Boolean allow = cursor.isNull(index) ? null : Boolean.valueOf(cursor.getShort(index) != (short) 0);
        return new Geolocation(id, url, allow);
    }

    @Override
    public void readEntity(Cursor cursor, Geolocation geolocation, int offset) {
        int index = offset + 0;
        geolocation.setId(cursor.isNull(index) ? null : Long.valueOf(cursor.getLong(index)));
        geolocation.setUrl(cursor.getString(offset + 1));
        index = offset + 2;
        Boolean allow = cursor.isNull(index) ? null : Boolean.valueOf(cursor.getShort(index) != (short) 0);
        geolocation.setAllow(allow);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public final Long updateKeyAfterInsert(Geolocation geolocation, long rowId) {
        geolocation.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
}
