/*
 * Maps Website objects to rows of the WEBSITE table for the greenDAO base class, which calls these
 * hooks when it inserts, loads, refreshes or updates entries. bindValues puts each field in the
 * statement slot one past its property ordinal, leaving null wrappers unbound. readKey and
 * readEntity read the same fields from the cursor at offset plus the ordinal, testing isNull first
 * for the nullable ones. The column order in createTable, the Properties ordinals, the bind
 * indices and the cursor offsets have to stay in step, so any new column must be placed at the
 * same position in all four.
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
 * DAO for table "WEBSITE".
*/
public class WebsiteDao extends AbstractDao<Website, Long> {

    public static final String TABLENAME = "WEBSITE";

    /**
     * Properties of entity Website.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table and in a loaded row; id maps to _id
         * and is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Sort = new Property(4, Integer.class, "sort", false, "SORT");
        public final static Property Editable = new Property(5, Boolean.class, "editable", false, "EDITABLE");
        public final static Property Deleteable = new Property(6, Boolean.class, "deleteable", false, "DELETEABLE");
        public final static Property BgColor = new Property(7, Integer.class, "bgColor", false, "BG_COLOR");
        public final static Property Visit = new Property(8, Integer.class, "visit", false, "VISIT");
        public final static Property AddByUser = new Property(9, boolean.class, "addByUser", false, "ADD_BY_USER");
        public final static Property PrivacyId = new Property(10, String.class, "privacyId", false, "PRIVACY_ID");
        public final static Property IsNew = new Property(11, boolean.class, "isNew", false, "IS_NEW");
        public final static Property Reserved = new Property(12, String.class, "reserved", false, "RESERVED");
    }


    public WebsiteDao(DaoConfig config) {
        super(config);
    }
    
    public WebsiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullable Integer and Boolean fields get plain INTEGER columns, while primitive booleans
        // and the three required strings are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WEBSITE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT NOT NULL ," + // 1: title
                "\"URL\" TEXT NOT NULL ," + // 2: url
                "\"ICON\" TEXT NOT NULL ," + // 3: icon
                "\"SORT\" INTEGER," + // 4: sort
                "\"EDITABLE\" INTEGER," + // 5: editable
                "\"DELETEABLE\" INTEGER," + // 6: deleteable
                "\"BG_COLOR\" INTEGER," + // 7: bgColor
                "\"VISIT\" INTEGER," + // 8: visit
                "\"ADD_BY_USER\" INTEGER NOT NULL ," + // 9: addByUser
                "\"PRIVACY_ID\" TEXT," + // 10: privacyId
                "\"IS_NEW\" INTEGER NOT NULL ," + // 11: isNew
                "\"RESERVED\" TEXT);"); // 12: reserved
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEBSITE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Website entity) {
        // The statement may be reused for several entities, so bindings are cleared first. A
        // nullable field skipped below then reads as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Title, url and icon are bound with no null check, so each entity saved must have all
        // three set, matching their NOT NULL columns.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getUrl());
        stmt.bindString(4, entity.getIcon());
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(5, sort);
        }
 
        Boolean editable = entity.getEditable();
        if (editable != null) {
            // A null Boolean leaves slot 6 unbound and so stored as NULL. True and false become 1
            // and 0, so all three states survive a save and reload.
            stmt.bindLong(6, editable ? 1L: 0L);
        }
 
        Boolean deleteable = entity.getDeleteable();
        if (deleteable != null) {
            stmt.bindLong(7, deleteable ? 1L: 0L);
        }
 
        Integer bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindLong(8, bgColor);
        }
 
        Integer visit = entity.getVisit();
        if (visit != null) {
            stmt.bindLong(9, visit);
        }
        // Primitive booleans are always bound, as 1 or 0.
        stmt.bindLong(10, entity.getAddByUser() ? 1L: 0L);
 
        String privacyId = entity.getPrivacyId();
        if (privacyId != null) {
            stmt.bindString(11, privacyId);
        }
        stmt.bindLong(12, entity.getIsNew() ? 1L: 0L);
 
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(13, reserved);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Website entity) {
        // Same bindings as the DatabaseStatement version but for the Android statement type; any
        // change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getUrl());
        stmt.bindString(4, entity.getIcon());
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(5, sort);
        }
 
        Boolean editable = entity.getEditable();
        if (editable != null) {
            stmt.bindLong(6, editable ? 1L: 0L);
        }
 
        Boolean deleteable = entity.getDeleteable();
        if (deleteable != null) {
            stmt.bindLong(7, deleteable ? 1L: 0L);
        }
 
        Integer bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindLong(8, bgColor);
        }
 
        Integer visit = entity.getVisit();
        if (visit != null) {
            stmt.bindLong(9, visit);
        }
        stmt.bindLong(10, entity.getAddByUser() ? 1L: 0L);
 
        String privacyId = entity.getPrivacyId();
        if (privacyId != null) {
            stmt.bindString(11, privacyId);
        }
        stmt.bindLong(12, entity.getIsNew() ? 1L: 0L);
 
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(13, reserved);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Website readEntity(Cursor cursor, int offset) {
        // Offset lets this entity's columns start anywhere in a wider cursor. For example, with
        // offset 0, reserved (ordinal 12) is read from column 12 after bindValues wrote it to slot
        // 13. A NULL EDITABLE comes back as null rather than false because isNull is tested before
        // getShort.
        Website entity = new Website( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // title
            cursor.getString(offset + 2), // url
            cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sort
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // editable
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // deleteable
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // bgColor
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // visit
            cursor.getShort(offset + 9) != 0, // addByUser
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // privacyId
            cursor.getShort(offset + 11) != 0, // isNew
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // reserved
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Website entity, int offset) {
        // Overwrites every field of an existing instance, including setting nullable ones back to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setUrl(cursor.getString(offset + 2));
        entity.setIcon(cursor.getString(offset + 3));
        entity.setSort(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEditable(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setDeleteable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setBgColor(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setVisit(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAddByUser(cursor.getShort(offset + 9) != 0);
        entity.setPrivacyId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsNew(cursor.getShort(offset + 11) != 0);
        entity.setReserved(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Website entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and gives an unbound id a
        // fresh number; copying it back here lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Website entity) {
        // Unlike hasKey, this accepts a null entity and returns a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Website entity) {
        // Calls getId directly, so the entity must be non-null; true means an id has been set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Tells the base class that entities may be modified, so it can write the key after an
        // insert and refill instances in place.
        return true;
    }
    
}
