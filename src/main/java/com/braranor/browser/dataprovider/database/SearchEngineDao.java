/*
 * Persists SearchEngine objects in a five-column table through greenDAO. One position sequence
 * ties it together: a property's ordinal is its column's place in createTable, its cursor offset
 * past the base offset, and its bind index minus one. Every field is an object, so each is
 * null-checked on write and on read, and a null value round-trips as SQL NULL. Inserting with _id
 * unset lets SQLite assign it, and updateKeyAfterInsert stores that value in the entity.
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
 * DAO for table "SEARCH_ENGINE".
*/
public class SearchEngineDao extends AbstractDao<SearchEngine, Long> {

    public static final String TABLENAME = "SEARCH_ENGINE";

    /**
     * Properties of entity SearchEngine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to "_id"; the other four map each underscore field
         * name to its upper-case column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Search_engine_name = new Property(1, String.class, "search_engine_name", false, "SEARCH_ENGINE_NAME");
        public final static Property Search_uri = new Property(2, String.class, "search_uri", false, "SEARCH_URI");
        public final static Property Suggest_uri = new Property(3, String.class, "suggest_uri", false, "SUGGEST_URI");
        public final static Property Favicon_uri = new Property(4, String.class, "favicon_uri", false, "FAVICON_URI");
    }


    public SearchEngineDao(DaoConfig config) {
        super(config);
    }

    public SearchEngineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When requested, IF NOT EXISTS turns a repeat create into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases the SQLite rowid; the other four columns are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ENGINE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEARCH_ENGINE_NAME\" TEXT," + // 1: search_engine_name
                "\"SEARCH_URI\" TEXT," + // 2: search_uri
                "\"SUGGEST_URI\" TEXT," + // 3: suggest_uri
                "\"FAVICON_URI\" TEXT);"); // 4: favicon_uri
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // A plain DROP TABLE fails if the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ENGINE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SearchEngine entity) {
        // Clears old parameters so that fields skipped as null are bound as NULL rather than
        // carried over from a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Positions are 1-based: ordinal 0 binds at 1, and ordinal 4 at 5.
            stmt.bindLong(1, id);
        }
 
        String search_engine_name = entity.getSearch_engine_name();
        if (search_engine_name != null) {
            stmt.bindString(2, search_engine_name);
        }
 
        String search_uri = entity.getSearch_uri();
        if (search_uri != null) {
            stmt.bindString(3, search_uri);
        }
 
        String suggest_uri = entity.getSuggest_uri();
        if (suggest_uri != null) {
            stmt.bindString(4, suggest_uri);
        }
 
        String favicon_uri = entity.getFavicon_uri();
        if (favicon_uri != null) {
            stmt.bindString(5, favicon_uri);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SearchEngine entity) {
        // Same binding sequence for the platform SQLiteStatement; the two overloads must agree.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String search_engine_name = entity.getSearch_engine_name();
        if (search_engine_name != null) {
            stmt.bindString(2, search_engine_name);
        }
 
        String search_uri = entity.getSearch_uri();
        if (search_uri != null) {
            stmt.bindString(3, search_uri);
        }
 
        String suggest_uri = entity.getSuggest_uri();
        if (suggest_uri != null) {
            stmt.bindString(4, suggest_uri);
        }
 
        String favicon_uri = entity.getFavicon_uri();
        if (favicon_uri != null) {
            stmt.bindString(5, favicon_uri);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id sits at the entity's base offset, so a joined row can hold other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchEngine readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL before reading, since none of the five is NOT NULL.
        SearchEngine entity = new SearchEngine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // search_engine_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // search_uri
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // suggest_uri
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // favicon_uri
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchEngine entity, int offset) {
        // Overwrites all five fields of the passed entity, setting null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearch_engine_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearch_uri(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSuggest_uri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFavicon_uri(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(SearchEngine entity, long rowId) {
        // The insert's row id is the _id value; it is stored in the entity and returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchEngine entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchEngine entity) {
        // Only an entity with an id counts as having a key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update entities in place.
        return true;
    }
    
}
