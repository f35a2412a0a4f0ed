/*
 * Maps SettingsEntity objects to rows of the SETTINGS_ENTITY table through greenDAO's AbstractDao.
 * bindValues writes an entity's fields into an insert or update statement by position, and
 * readEntity rebuilds or refills an entity from a cursor starting at a given column offset. Each
 * settings row carries a non-null USER_INFORMATION_ID linking it to a UserInformationEntity, whose
 * getSettings resolves its list through _queryUserInformationEntity_Settings. The deep-load
 * methods share one cached SELECT that left-joins USER_INFORMATION_ENTITY, read the settings
 * columns first and the user columns right after them, and attach the joined user to each settings
 * entity.
 */
package com.cyvaren.mobilecapture.dbentities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "SETTINGS_ENTITY".
*/
public class SettingsEntityDao extends AbstractDao<SettingsEntity, Long> {

    public static final String TABLENAME = "SETTINGS_ENTITY";

    /**
     * Properties of entity SettingsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is the cursor offset in readEntity and one less
         * than the bind index in bindValues. The true flag marks the primary key.
         */
        public final static Property SettingsId = new Property(0, Long.class, "settingsId", true, "SETTINGS_ID");
        public final static Property ReviewOriginalImage = new Property(1, String.class, "reviewOriginalImage", false, "REVIEW_ORIGINAL_IMAGE");
        public final static Property ReviewOriginalImageUserControl = new Property(2, String.class, "reviewOriginalImageUserControl", false, "REVIEW_ORIGINAL_IMAGE_USER_CONTROL");
        public final static Property ReviewProcessedImage = new Property(3, String.class, "reviewProcessedImage", false, "REVIEW_PROCESSED_IMAGE");
        public final static Property ReviewProcessedImageUserControl = new Property(4, String.class, "reviewProcessedImageUserControl", false, "REVIEW_PROCESSED_IMAGE_USER_CONTROL");
        public final static Property ShowGallery = new Property(5, String.class, "showGallery", false, "SHOW_GALLERY");
        public final static Property ShowGalleryUserControl = new Property(6, String.class, "showGalleryUserControl", false, "SHOW_GALLERY_USER_CONTROL");
        public final static Property ShowBatchMode = new Property(7, String.class, "showBatchMode", false, "SHOW_BATCH_MODE");
        public final static Property ShowBatchModeUserControl = new Property(8, String.class, "showBatchModeUserControl", false, "SHOW_BATCH_MODE_USER_CONTROL");
        public final static Property ReduceGlare = new Property(9, String.class, "reduceGlare", false, "REDUCE_GLARE");
        public final static Property ReduceGlareUserControl = new Property(10, String.class, "reduceGlareUserControl", false, "REDUCE_GLARE_USER_CONTROL");
        public final static Property GlareTolerance = new Property(11, String.class, "glareTolerance", false, "GLARE_TOLERANCE");
        public final static Property GlareToleranceUserControl = new Property(12, String.class, "glareToleranceUserControl", false, "GLARE_TOLERANCE_USER_CONTROL");
        /**
         * Declared as Boolean but stored in an INTEGER column as 1 or 0; see bindValues and
         * readEntity for the conversion.
         */
        public final static Property IsConsiderSettings = new Property(13, Boolean.class, "isConsiderSettings", false, "IS_CONSIDER_SETTINGS");
        /**
         * A primitive long, so it is never null and matches the NOT NULL column; it links each row
         * to its owning UserInformationEntity.
         */
        public final static Property UserInformationId = new Property(14, long.class, "userInformationId", false, "USER_INFORMATION_ID");
    }

    /**
     * Set only by the two-argument constructor. It is handed to each attached entity and used to
     * reach UserInformationEntityDao for the join.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call and then reused for every user id; guarded by this DAO's monitor.
     */
    private Query<SettingsEntity> userInformationEntity_SettingsQuery;

    /**
     * Cached text of the joined SELECT, built on the first call to getSelectDeep.
     */
    private String selectDeep;

    public SettingsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SettingsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating the table when it already exists fails with
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, because reads and binds go by
        // position. SETTINGS_ID as INTEGER PRIMARY KEY is an alias for the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "'SETTINGS_ENTITY' (" + //
                "'SETTINGS_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: settingsId
                "'REVIEW_ORIGINAL_IMAGE' TEXT," + // 1: reviewOriginalImage
                "'REVIEW_ORIGINAL_IMAGE_USER_CONTROL' TEXT," + // 2: reviewOriginalImageUserControl
                "'REVIEW_PROCESSED_IMAGE' TEXT," + // 3: reviewProcessedImage
                "'REVIEW_PROCESSED_IMAGE_USER_CONTROL' TEXT," + // 4: reviewProcessedImageUserControl
                "'SHOW_GALLERY' TEXT," + // 5: showGallery
                "'SHOW_GALLERY_USER_CONTROL' TEXT," + // 6: showGalleryUserControl
                "'SHOW_BATCH_MODE' TEXT," + // 7: showBatchMode
                "'SHOW_BATCH_MODE_USER_CONTROL' TEXT," + // 8: showBatchModeUserControl
                "'REDUCE_GLARE' TEXT," + // 9: reduceGlare
                "'REDUCE_GLARE_USER_CONTROL' TEXT," + // 10: reduceGlareUserControl
                "'GLARE_TOLERANCE' TEXT," + // 11: glareTolerance
                "'GLARE_TOLERANCE_USER_CONTROL' TEXT," + // 12: glareToleranceUserControl
                "'IS_CONSIDER_SETTINGS' INTEGER," + // 13: isConsiderSettings
                "'USER_INFORMATION_ID' INTEGER NOT NULL );"); // 14: userInformationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SETTINGS_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SettingsEntity entity) {
        // Clearing first makes every field skipped below bind as SQL NULL, rather than keep a
        // value from the statement's previous use.
        stmt.clearBindings();
 
        Long settingsId = entity.getSettingsId();
        // A null id leaves position 1 as NULL, so SQLite assigns the next AUTOINCREMENT key on
        // insert.
        if (settingsId != null) {
            stmt.bindLong(1, settingsId);
        }
 
        String reviewOriginalImage = entity.getReviewOriginalImage();
        if (reviewOriginalImage != null) {
            stmt.bindString(2, reviewOriginalImage);
        }
 
        String reviewOriginalImageUserControl = entity.getReviewOriginalImageUserControl();
        if (reviewOriginalImageUserControl != null) {
            stmt.bindString(3, reviewOriginalImageUserControl);
        }
 
        String reviewProcessedImage = entity.getReviewProcessedImage();
        if (reviewProcessedImage != null) {
            stmt.bindString(4, reviewProcessedImage);
        }
 
        String reviewProcessedImageUserControl = entity.getReviewProcessedImageUserControl();
        if (reviewProcessedImageUserControl != null) {
            stmt.bindString(5, reviewProcessedImageUserControl);
        }
 
        String showGallery = entity.getShowGallery();
        if (showGallery != null) {
            stmt.bindString(6, showGallery);
        }
 
        String showGalleryUserControl = entity.getShowGalleryUserControl();
        if (showGalleryUserControl != null) {
            stmt.bindString(7, showGalleryUserControl);
        }
 
        String showBatchMode = entity.getShowBatchMode();
        if (showBatchMode != null) {
            stmt.bindString(8, showBatchMode);
        }
 
        String showBatchModeUserControl = entity.getShowBatchModeUserControl();
        if (showBatchModeUserControl != null) {
            stmt.bindString(9, showBatchModeUserControl);
        }
 
        String reduceGlare = entity.getReduceGlare();
        if (reduceGlare != null) {
            stmt.bindString(10, reduceGlare);
        }
 
        String reduceGlareUserControl = entity.getReduceGlareUserControl();
        if (reduceGlareUserControl != null) {
            stmt.bindString(11, reduceGlareUserControl);
        }
 
        String glareTolerance = entity.getGlareTolerance();
        if (glareTolerance != null) {
            stmt.bindString(12, glareTolerance);
        }
 
        String glareToleranceUserControl = entity.getGlareToleranceUserControl();
        if (glareToleranceUserControl != null) {
            stmt.bindString(13, glareToleranceUserControl);
        }
 
        Boolean isConsiderSettings = entity.getIsConsiderSettings();
        if (isConsiderSettings != null) {
            // true is stored as 1 and false as 0; a null value skips the bind and stores NULL.
            stmt.bindLong(14, isConsiderSettings ? 1L: 0L);
        }
        // Always bound, since the getter returns a primitive long and the column is NOT NULL.
        stmt.bindLong(15, entity.getUserInformationId());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(SettingsEntity entity) {
        super.attachEntity(entity);
        // Passes this DAO's session to the entity once the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column after offset; a NULL value gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SettingsEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. The offset lets the same code read the
        // settings columns wherever they start in a row; loadCurrentDeep reads them from 0.
        SettingsEntity entity = new SettingsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // settingsId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // reviewOriginalImage
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // reviewOriginalImageUserControl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reviewProcessedImage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reviewProcessedImageUserControl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // showGallery
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // showGalleryUserControl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // showBatchMode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // showBatchModeUserControl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // reduceGlare
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // reduceGlareUserControl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // glareTolerance
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // glareToleranceUserControl
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isConsiderSettings
            cursor.getLong(offset + 14) // userInformationId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SettingsEntity entity, int offset) {
        // Refills an existing instance in place, using the same columns and offsets as the
        // constructor-based readEntity.
        entity.setSettingsId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReviewOriginalImage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReviewOriginalImageUserControl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReviewProcessedImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReviewProcessedImageUserControl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShowGallery(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShowGalleryUserControl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShowBatchMode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShowBatchModeUserControl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReduceGlare(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReduceGlareUserControl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGlareTolerance(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGlareToleranceUserControl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Any non-zero stored value reads as true, and NULL stays null rather than becoming false.
        entity.setIsConsiderSettings(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        // Read without a null check because the column is NOT NULL.
        entity.setUserInformationId(cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SettingsEntity entity, long rowId) {
        // SETTINGS_ID is the INTEGER PRIMARY KEY, so the insert's rowId is the new key. Writing it
        // back lets later update or delete calls find the row.
        entity.setSettingsId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SettingsEntity entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getSettingsId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "settings" to-many relationship of UserInformationEntity. */
    public List<SettingsEntity> _queryUserInformationEntity_Settings(long userInformationId) {
        synchronized (this) {
            // Checked inside the lock so that concurrent first calls build the query only once.
            if (userInformationEntity_SettingsQuery == null) {
                QueryBuilder<SettingsEntity> queryBuilder = queryBuilder();
                // eq(null) leaves a parameter slot, which each call fills with the user id below.
                queryBuilder.where(Properties.UserInformationId.eq(null));
                userInformationEntity_SettingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter does not
        // interfere with other threads that use the shared query.
        Query<SettingsEntity> query = userInformationEntity_SettingsQuery.forCurrentThread();
        query.setParameter(0, userInformationId);
        // Returns every settings row whose USER_INFORMATION_ID equals the given id, possibly an
        // empty list; UserInformationEntity.getSettings caches the result.
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Settings columns come first under alias T, then the user columns under T0.
            // loadCurrentDeep relies on this order to find the user columns at offset
            // getAllColumns().length.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserInformationEntityDao().getAllColumns());
            builder.append(" FROM SETTINGS_ENTITY T");
            // LEFT JOIN keeps settings rows that have no matching user row, with all T0 columns
            // NULL.
            builder.append(" LEFT JOIN USER_INFORMATION_ENTITY T0 ON T.'USER_INFORMATION_ID'=T0.'USER_INFORMATION_ID'");
            // The trailing space lets callers append WHERE directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected SettingsEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // Settings columns start at 0. The lock flag tells the base class whether to lock the
        // identity scope for this single row.
        SettingsEntity entity = loadCurrent(cursor, 0, lock);
        // With 15 settings columns, the user columns start at index 15.
        int offset = getAllColumns().length;

        UserInformationEntity userInformationEntity = loadCurrentOther(daoSession.getUserInformationEntityDao(), cursor, offset);
        // The relation is set only when a user entity was read from the joined columns.
        if (userInformationEntity != null) {
            entity.setUserInformationEntity(userInformationEntity);
        }

        return entity;    
    }

    public SettingsEntity loadDeep(Long key) {
        // Fails if the entity has more than one primary key column; here SETTINGS_ID is the only
        // one.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with a ? placeholder on T's key column, so the key binds as the
        // single argument below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text; SQLite converts it to a number to compare it with the INTEGER
        // key column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and a second row throws, since a key lookup must match at most
            // one row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this row is loaded alone, unlike the rows in the list
            // loader.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on every path, including the throw above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new SettingsEntity objects. */
    public List<SettingsEntity> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<SettingsEntity> list = new ArrayList<SettingsEntity>(count);
        
        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count entries,
            // which is why each row below passes lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Takes ownership of the cursor and closes it whether loading succeeds or throws.
     */
    protected List<SettingsEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SettingsEntity> queryDeep(String where, String... selectionArg) {
        // The where string is appended verbatim after the joined SELECT. It must begin with a
        // clause keyword such as WHERE and name columns with the T or T0 alias; selectionArg fills
        // its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
