/*
 * Maps Favourite objects to the FAVOURITE table for the greenDAO base class. createTable and
 * dropTable manage the table, bindValues writes an entity's fields into a statement, and readKey
 * and the readEntity methods build or refill entities from cursor columns. Column position links
 * all of these: the Properties ordinals, the CREATE TABLE order, the 1-based bind indexes and the
 * 0-based cursor offsets all follow id, user, host, server type, document types.
 * updateKeyAfterInsert writes the new row id back into the entity, which is how favouriteId goes
 * from null to set.
 */
package com.cyvaren.mobilecapture.dbentities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FAVOURITE".
*/
public class FavouriteDao extends AbstractDao<Favourite, Long> {

    public static final String TABLENAME = "FAVOURITE";

    /**
     * Properties of entity Favourite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must match the column order in createTable and the offsets in
         * readEntity. The true flag marks FavouriteId as the primary key.
         */
        public final static Property FavouriteId = new Property(0, Long.class, "favouriteId", true, "FAVOURITE_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property HostName = new Property(2, String.class, "hostName", false, "HOST_NAME");
        public final static Property ServerType = new Property(3, String.class, "serverType", false, "SERVER_TYPE");
        public final static Property DocumentTypes = new Property(4, String.class, "documentTypes", false, "DOCUMENT_TYPES");
    }

    private DaoSession daoSession;


    public FavouriteDao(DaoConfig config) {
        super(config);
    }
    
    public FavouriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted favourites.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FAVOURITE' (" + //
                "'FAVOURITE_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: favouriteId
                "'USER_NAME' TEXT," + // 1: userName
                "'HOST_NAME' TEXT," + // 2: hostName
                "'SERVER_TYPE' TEXT," + // 3: serverType
                "'DOCUMENT_TYPES' TEXT);"); // 4: documentTypes
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVOURITE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Favourite entity) {
        // Needed because null fields are skipped below. Without it, a reused statement would keep
        // the previous entity's value in that slot instead of binding NULL.
        stmt.clearBindings();

        Long favouriteId = entity.getFavouriteId();
        if (favouriteId != null) {
            // A null id leaves parameter 1 unbound, that is NULL, so SQLite assigns the next row
            // id on insert.
            stmt.bindLong(1, favouriteId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            // Bind indexes are 1-based, one above the property ordinal. For example, userName has
            // ordinal 1 and is bound at 2.
            stmt.bindString(2, userName);
        }

        String hostName = entity.getHostName();
        if (hostName != null) {
            stmt.bindString(3, hostName);
        }

        String serverType = entity.getServerType();
        if (serverType != null) {
            stmt.bindString(4, serverType);
        }

        String documentTypes = entity.getDocumentTypes();
        if (documentTypes != null) {
            stmt.bindString(5, documentTypes);
        }
    }


    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so a query with other columns
        // in front can still read it. The key is the first of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Favourite readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong and getString alone would not
        // keep the null. For example, a NULL id read with getLong would give 0 instead of a null
        // favouriteId.
        Favourite entity = new Favourite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // favouriteId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hostName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serverType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // documentTypes
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Favourite entity, int offset) {
        // Overwrites every field of an object the caller already holds, so that same instance
        // takes the row's current values.
        entity.setFavouriteId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHostName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServerType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocumentTypes(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Favourite entity, long rowId) {
        // Receives SQLite's row id after an insert. Since FAVOURITE_ID is an INTEGER PRIMARY KEY,
        // the row id is the id itself.
        entity.setFavouriteId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Favourite entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getFavouriteId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base class update and delete rows by key, which the table's primary key makes
        // possible.
        return true;
    }

}
