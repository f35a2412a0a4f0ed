/*
 * Maps PageEntity to PAGE_ENTITY for greenDAO's AbstractDao. It creates and drops the table and
 * converts fields to statement parameters and cursor columns. Column n sits at Properties ordinal
 * n, cursor column offset + n and bind index n + 1. It also serves ItemEntity.getPages through
 * _queryItemEntity_Pages, which builds one parameterised query on first use and reuses it for
 * every item id. attachEntity passes the session to each page so that its parent relation and
 * update() work.
 */
package com.cyvaren.mobilecapture.dbentities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "PAGE_ENTITY".
*/
public class PageEntityDao extends AbstractDao<PageEntity, Long> {

    public static final String TABLENAME = "PAGE_ENTITY";

    /**
     * Properties of entity PageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property PageId = new Property(0, Long.class, "pageId", true, "PAGE_ID");
        /**
         * A plain INTEGER column with no constraint in createTable, so a page may hold no itemId,
         * or one with no matching item.
         */
        public final static Property ItemId = new Property(1, Long.class, "itemId", false, "ITEM_ID");
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public final static Property SequenceNumber = new Property(3, Integer.class, "sequenceNumber", false, "SEQUENCE_NUMBER");
        public final static Property ImageType = new Property(4, String.class, "imageType", false, "IMAGE_TYPE");
        public final static Property ImageFilePath = new Property(5, String.class, "imageFilePath", false, "IMAGE_FILE_PATH");
        public final static Property ProcessedImageFilePath = new Property(6, String.class, "processedImageFilePath", false, "PROCESSED_IMAGE_FILE_PATH");
        public final static Property ProcessingStatus = new Property(7, Long.class, "processingStatus", false, "PROCESSING_STATUS");
        public final static Property ImageLatitude = new Property(8, String.class, "imageLatitude", false, "IMAGE_LATITUDE");
        public final static Property ImageLongitude = new Property(9, String.class, "imageLongitude", false, "IMAGE_LONGITUDE");
    }

    /**
     * Null when the DAO is built without a session. Attached pages then cannot resolve their item
     * or call update().
     */
    private DaoSession daoSession;

    /**
     * Built lazily under this DAO's lock and shared afterwards. Parameters are set only on the
     * per-thread copies that forCurrentThread returns.
     */
    private Query<PageEntity> itemEntity_PagesQuery;


    public PageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ITEM_ID carries no foreign-key clause, so deleting an item does not remove or change its
        // pages at the SQL level.
        db.execSQL("CREATE TABLE " + constraint + "'PAGE_ENTITY' (" + //
                "'PAGE_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pageId
                "'ITEM_ID' INTEGER," + // 1: itemId
                "'DATE' INTEGER," + // 2: date
                "'SEQUENCE_NUMBER' INTEGER," + // 3: sequenceNumber
                "'IMAGE_TYPE' TEXT," + // 4: imageType
                "'IMAGE_FILE_PATH' TEXT," + // 5: imageFilePath
                "'PROCESSED_IMAGE_FILE_PATH' TEXT," + // 6: processedImageFilePath
                "'PROCESSING_STATUS' INTEGER," + // 7: processingStatus
                "'IMAGE_LATITUDE' TEXT," + // 8: imageLatitude
                "'IMAGE_LONGITUDE' TEXT);"); // 9: imageLongitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PAGE_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PageEntity entity) {
        // Bindings persist on the reused statement until cleared. Without this, a null field would
        // inherit the previous page's value.
        stmt.clearBindings();

        Long pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindLong(1, pageId);
        }

        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(2, itemId);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            // Example: a Date 1.5 seconds after the epoch binds 1500.
            stmt.bindLong(3, date.getTime());
        }

        Integer sequenceNumber = entity.getSequenceNumber();
        if (sequenceNumber != null) {
            // The Integer widens to a long for binding, and readEntity reads it back with getInt.
            stmt.bindLong(4, sequenceNumber);
        }

        String imageType = entity.getImageType();
        if (imageType != null) {
            stmt.bindString(5, imageType);
        }

        String imageFilePath = entity.getImageFilePath();
        if (imageFilePath != null) {
            stmt.bindString(6, imageFilePath);
        }

        String processedImageFilePath = entity.getProcessedImageFilePath();
        if (processedImageFilePath != null) {
            stmt.bindString(7, processedImageFilePath);
        }

        Long processingStatus = entity.getProcessingStatus();
        if (processingStatus != null) {
            stmt.bindLong(8, processingStatus);
        }

        String imageLatitude = entity.getImageLatitude();
        if (imageLatitude != null) {
            stmt.bindString(9, imageLatitude);
        }

        String imageLongitude = entity.getImageLongitude();
        if (imageLongitude != null) {
            stmt.bindString(10, imageLongitude);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(PageEntity entity) {
        super.attachEntity(entity);
        // Besides the session, this also sets the page's myDao, which update() depends on.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. A NULL key reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PageEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 9 in Properties order and turns each NULL into a null
        // field. The Date comes back from its stored milliseconds.
        PageEntity entity = new PageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pageId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // date
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sequenceNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageFilePath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // processedImageFilePath
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // processingStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageLatitude
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // imageLongitude
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PageEntity entity, int offset) {
        // Overwrites every field, setting null for NULL columns, and leaves the cached parent
        // untouched. getItemEntity reloads the parent if the new itemId differs from its resolved
        // key.
        entity.setPageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setSequenceNumber(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setImageType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProcessedImageFilePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProcessingStatus(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setImageLatitude(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImageLongitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PageEntity entity, long rowId) {
        // Copies the row id SQLite assigned into pageId so the entity can be updated afterwards.
        entity.setPageId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PageEntity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getPageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Enables the base DAO's update path, which PageEntity.update() uses.
        return true;
    }
    
    /** Internal query to resolve the "pages" to-many relationship of ItemEntity. */
    public List<PageEntity> _queryItemEntity_Pages(Long itemId) {
        // The lock guards only the one-time build of the shared query. Running the query happens
        // outside it.
        synchronized (this) {
            if (itemEntity_PagesQuery == null) {
                QueryBuilder<PageEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves the parameter slot. setParameter below supplies the real
                // item id on each call.
                queryBuilder.where(Properties.ItemId.eq(null));
                itemEntity_PagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not race with other threads using the same query.
        Query<PageEntity> query = itemEntity_PagesQuery.forCurrentThread();
        query.setParameter(0, itemId);
        // Returns every page whose ITEM_ID equals itemId, or an empty list if there are none. The
        // builder sets no ordering, so the list is not sorted by sequenceNumber.
        return query.list();
    }

}
