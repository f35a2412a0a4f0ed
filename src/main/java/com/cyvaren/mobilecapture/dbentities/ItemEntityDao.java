/*
 * Maps ItemEntity to the ITEM_ENTITY table for greenDAO's AbstractDao. It creates and drops the
 * table and converts between entity fields and statement parameters or cursor columns. Each column
 * keeps one position throughout: Properties ordinal n, cursor column offset + n, and bind index n
 * + 1, because SQLite bind indexes start at 1. Dates travel as epoch milliseconds and the Boolean
 * as 0 or 1; a null field becomes SQL NULL and reads back as null. Entities that pass through
 * attachEntity get the DaoSession, so their page relation can resolve.
 */
package com.cyvaren.mobilecapture.dbentities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ITEM_ENTITY".
*/
public class ItemEntityDao extends AbstractDao<ItemEntity, Long> {

    public static final String TABLENAME = "ITEM_ENTITY";

    /**
     * Properties of entity ItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the offsets in readEntity. The
         * true flag marks the primary key.
         */
        public final static Property ItemId = new Property(0, Long.class, "itemId", true, "ITEM_ID");
        public final static Property ItemName = new Property(1, String.class, "itemName", false, "ITEM_NAME");
        public final static Property ItemTypeName = new Property(2, String.class, "itemTypeName", false, "ITEM_TYPE_NAME");
        public final static Property ItemCreatedTimeStamp = new Property(3, java.util.Date.class, "itemCreatedTimeStamp", false, "ITEM_CREATED_TIME_STAMP");
        public final static Property ServerId = new Property(4, String.class, "serverId", false, "SERVER_ID");
        public final static Property Hostname = new Property(5, String.class, "hostname", false, "HOSTNAME");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
        public final static Property IsOffline = new Property(7, Boolean.class, "isOffline", false, "IS_OFFLINE");
        public final static Property FieldName = new Property(8, String.class, "fieldName", false, "FIELD_NAME");
        public final static Property ItemSerializedData = new Property(9, byte[].class, "itemSerializedData", false, "ITEM_SERIALIZED_DATA");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * so attached entities get a null session and cannot load pages.
     */
    private DaoSession daoSession;


    public ItemEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on ITEM_ID lets an insert with a NULL key receive a new row id and never
        // reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "'ITEM_ENTITY' (" + //
                "'ITEM_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: itemId
                "'ITEM_NAME' TEXT," + // 1: itemName
                "'ITEM_TYPE_NAME' TEXT," + // 2: itemTypeName
                "'ITEM_CREATED_TIME_STAMP' INTEGER," + // 3: itemCreatedTimeStamp
                "'SERVER_ID' TEXT," + // 4: serverId
                "'HOSTNAME' TEXT," + // 5: hostname
                "'USER_ID' TEXT," + // 6: userId
                "'IS_OFFLINE' INTEGER," + // 7: isOffline
                "'FIELD_NAME' TEXT," + // 8: fieldName
                "'ITEM_SERIALIZED_DATA' BLOB);"); // 9: itemSerializedData
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ITEM_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemEntity entity) {
        // The statement is reused across entities, and bindings stay set until cleared. Without
        // this, a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, which means NULL, so on insert SQLite assigns the
        // key.
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(1, itemId);
        }

        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(2, itemName);
        }

        String itemTypeName = entity.getItemTypeName();
        if (itemTypeName != null) {
            stmt.bindString(3, itemTypeName);
        }

        java.util.Date itemCreatedTimeStamp = entity.getItemCreatedTimeStamp();
        if (itemCreatedTimeStamp != null) {
            // Stored as milliseconds since the epoch. readEntity rebuilds the Date from the same
            // number.
            stmt.bindLong(4, itemCreatedTimeStamp.getTime());
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(5, serverId);
        }

        String hostname = entity.getHostname();
        if (hostname != null) {
            stmt.bindString(6, hostname);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }

        Boolean isOffline = entity.getIsOffline();
        if (isOffline != null) {
            // Example: true binds 1 and false binds 0. Null binds nothing and stays NULL.
            stmt.bindLong(8, isOffline ? 1L: 0L);
        }

        String fieldName = entity.getFieldName();
        if (fieldName != null) {
            stmt.bindString(9, fieldName);
        }

        byte[] itemSerializedData = entity.getItemSerializedData();
        if (itemSerializedData != null) {
            stmt.bindBlob(10, itemSerializedData);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(ItemEntity entity) {
        super.attachEntity(entity);
        // Passes this DAO's session, which may be null, so ItemEntity.getPages can reach
        // PageEntityDao.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so a query can place
        // the key at any position. A NULL key reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 9 in Properties order, and each NULL column gives
        // a null field rather than 0 or an empty value. Example: with offset 0, column 3 holding
        // 1000 gives a Date one second after the epoch.
        ItemEntity entity = new ItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // itemId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemTypeName
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // itemCreatedTimeStamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // serverId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hostname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userId
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isOffline
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fieldName
            cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9) // itemSerializedData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemEntity entity, int offset) {
        // Overwrites every field of an existing instance. Fields whose column is NULL are set to
        // null rather than kept.
        entity.setItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItemCreatedTimeStamp(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setServerId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHostname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero stored value reads as true, so both 1 and 2 give true.
        entity.setIsOffline(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setFieldName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setItemSerializedData(cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemEntity entity, long rowId) {
        // Writes the SQLite row id back into the entity after insert. Its key is non-null from
        // then on, and later updates and getPages use it.
        entity.setItemId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ItemEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getItemId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO's update methods run for this type.
        return true;
    }

}
